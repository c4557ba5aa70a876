// Stand-in for the Google Mobile Ads full-screen callback (FullScreenContentCallback) of
// interstitial and rewarded ads: b = dismissed, c = failed to show, e = showed.
package tb;

/**
 * Has no click or impression events, which the SDK's FullScreenContentCallback also has.
 */
public abstract class n_2 {
    public void b() {}

    public void c(b_2 adError) {}

    public void e() {}
}
