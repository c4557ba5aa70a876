/*
 * Stand-in for the Google Mobile Ads entry point (MobileAds), under the names the app calls:
 * g = initialize, n = the flag the app passes its test mode to (nothing reads it offline).
 * Offline: nothing to start.
 */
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
    if (listener != null) StandIn.post(() -> listener.onInitializationComplete(null));
  }

  public static void n(boolean value) {}
}
