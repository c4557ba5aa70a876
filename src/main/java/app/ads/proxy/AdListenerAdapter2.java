/*
 * Passes the five ad and video lifecycle callbacks it overrides from AdListenerAdapter straight
 * through to the AdVideoEvents.Listener given at construction, with the mute flag unchanged. A
 * null listener throws NullPointerException at the first callback.
 */
package app.ads.proxy;

import callbacks.AdVideoEvents;

public final class AdListenerAdapter2 extends AdListenerAdapter {
    public final AdVideoEvents.Listener listener;

    public AdListenerAdapter2(AdVideoEvents.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdOpened() {
        listener.onAdOpened();
    }

    @Override
    public final void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public final void onVideoMuted(boolean b) {
        listener.onVideoMuted(b);
    }

    @Override
    public final void onVideoStarted() {
        listener.onVideoStarted();
    }

    @Override
    public final void onVideoEnded() {
        listener.onVideoEnded();
    }
}
