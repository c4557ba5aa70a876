// Stand-in for the Google Mobile Ads full-screen callback (FullScreenContentCallback), app-open.
package ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissed() {}

    public void onAdFailedToShow(AdError adError) {}

    public void onAdShowed() {}
}
