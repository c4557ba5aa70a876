/*
 * Wraps android.util.Log debug, error and info calls, using either a shared tag or the caller's
 * tag, and logs only while show is true.
 */
package com.lib.collageview.helpers;

import android.util.Log;

public class Flog {
  private static String TAG = "CollageAppLib";
  /**
   * Private and never reassigned here, so every call is logged.
   */
  private static boolean show = true;

  public static void d(String msg) {
    if (show) {
      Log.d(TAG, msg);
    }
  }

  public static void e(String msg) {
    if (show) {
      Log.e(TAG, msg);
    }
  }

  public static void i(String msg) {
    if (show) {
      Log.i(TAG, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (show) {
      Log.d(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (show) {
      Log.e(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (show) {
      Log.i(tag, msg);
    }
  }
}
