// Stand-in for Firebase Analytics (FirebaseAnalytics): offline, events are written to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("Logging event: ").append(name);
        if (params != null) {
            line.append(" {");
            for (String key : params.keySet()) line.append(' ').append(key).append('=').append(params.get(key));
            line.append(" }");
        }
        // Only writes to logcat, whereas Firebase Analytics records the event for upload.
        Log.i(TAG, line.toString());
    }
}
