// Stand-in for ML Kit common's internal event logger, as mlkit/remote/RemoteModelLoader calls it:
// writes the model download outcome to logcat.
package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

import com.google.mlkit.common.model.RemoteModel;

public class ni_2 {
    private final String library;

    public ni_2(String library) {
        this.library = library;
    }

    public void e(qi_2 event, RemoteModel model, boolean success, int reason) {
        // Ignores the event, which ML Kit's own logger records.
        Log.d("MlKitLogger", library + ": download of " + model.getModelName()
                + (success ? " succeeded" : " failed, reason " + reason));
    }
}
