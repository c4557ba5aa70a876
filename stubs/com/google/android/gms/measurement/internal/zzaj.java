// Stand-in for the measurement SDK's zzaj parcelable (the session info); app/measurement only
// passes it through.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks the real class's CREATOR, so it cannot be unparcelled.
 */
public class zzaj implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
