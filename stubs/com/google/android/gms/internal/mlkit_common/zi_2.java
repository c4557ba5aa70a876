// Stand-in for ML Kit common's internal logger factory (one event logger per library), as
// mlkit/remote/RemoteModelLoader calls it.
package com.google.android.gms.internal.mlkit_common;

public final class zi_2 {
    private zi_2() {
    }

    public static ni_2 b(String library) {
        return new ni_2(library);
    }
}
