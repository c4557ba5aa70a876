// Stand-in for the interstitial load callback (InterstitialAdLoadCallback): a = failed, b = loaded.
package hc;

import tb.o_2;

public abstract class b_2 {
    public void a(o_2 loadAdError) {}

    public void b(a_2 ad) {}
}
