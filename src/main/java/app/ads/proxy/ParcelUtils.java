/*
 * Reads one IObjectWrapper from a Parcel and then recycles that Parcel, so callers must not use
 * the Parcel afterwards.
 */
package app.ads.proxy;

import android.os.Parcel;

public final class ParcelUtils {
    public static com.google.android.gms.dynamic.IObjectWrapper readFromParcel(Parcel parcel) {
        com.google.android.gms.dynamic.IObjectWrapper objectWrapper = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }
}
