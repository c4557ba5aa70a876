// Stand-in for the measurement SDK's parcel codec helpers, as
// app/measurement/MeasurementServiceStub calls them.
package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class y0_2 {
    private y0_2() {
    }

    // Reads a value written with a presence flag; null when the flag is 0.
    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    // Fails when the caller wrote more than was read.
    public static void f(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    // Writes a value with a presence flag.
    public static void g(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    public static boolean h(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
