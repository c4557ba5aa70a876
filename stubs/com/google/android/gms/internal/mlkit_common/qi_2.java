// Stand-in for ML Kit common's internal log event builder, as mlkit/remote/RemoteModelLoader calls
// it.
package com.google.android.gms.internal.mlkit_common;

public class qi_2 {
    public static qi_2 f() {
        return new qi_2();
    }
}
