// Stand-in for the Google Mobile Ads entry point (MobileAds), named as the app calls it: g =
// initialize (nothing to start offline), n = takes the app's test-mode flag (unused offline).
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

public class MobileAds {
    /** Listener of {@link #g}; the status carries nothing offline. */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    /** Initializes the SDK; the listener is called on the next main-loop turn. */
    public static void g(Context context, OnInitializationCompleteListener listener) {
        // The status is always null here, while the real SDK passes a status that holds each
        // adapter's state.
        if (listener != null) StandIn.post(() -> listener.onInitializationComplete(null));
    }

    public static void n(boolean value) {}
}
