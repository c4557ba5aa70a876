// Stand-in for the rewarded load callback (RewardedAdLoadCallback): a = failed, b = loaded.
package qc;

import tb.o_2;

public abstract class d_2 {
    public void a(o_2 loadAdError) {}

    public void b(c_2 ad) {}
}
