package app.ads.proxy;

import android.os.Parcel;

/**
 * Helpers for reading binder-backed wrappers from reply parcels.
 */
public final class ParcelUtils {
    public static dynamic.ObjectWrapper readFromParcel(Parcel parcel) {
        dynamic.ObjectWrapper objectWrapper = dynamic.ObjectWrapper.ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        // This recycles the parcel, so callers must not touch it after this call.
        parcel.recycle();
        return objectWrapper;
    }
}
