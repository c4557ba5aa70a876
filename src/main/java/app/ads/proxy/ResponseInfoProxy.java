/*
 * Read-only view of ad response details over an IBinder. Each getter passes an empty parcel from
 * n1() with its own integer to I1, reads exactly one value from the reply, recycles the reply and
 * returns the value. No state is kept between calls, so every getter makes a fresh round trip.
 */
package app.ads.proxy;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

import java.util.ArrayList;
import java.util.List;

public final class ResponseInfoProxy extends mn implements AdResponseInfo {
    public ResponseInfoProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IResponseInfo");
    }

    @Override
    public final Bundle getExtras() throws RemoteException {
        Parcel parcel = I1(5, n1());
        // The Bundle.CREATOR is passed to on.a along with the reply to read the Bundle.
        Bundle bundle = on.a(parcel, Bundle.CREATOR);
        parcel.recycle();
        return bundle;
    }

    @Override
    public final zzw getAdapterResponse() throws RemoteException {
        Parcel parcel = I1(4, n1());
        // Reads a single zzw. getAvailableAdapters below reads a whole list of the same type.
        zzw entry = on.a(parcel, zzw.CREATOR);
        parcel.recycle();
        return entry;
    }

    @Override
    public final String getErrorMessage() throws RemoteException {
        Parcel parcel = I1(6, n1());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final List getAvailableAdapters() throws RemoteException {
        Parcel parcel = I1(3, n1());
        // createTypedArrayList can return null rather than an empty list when the reply encodes a
        // negative length.
        ArrayList list = parcel.createTypedArrayList(zzw.CREATOR);
        parcel.recycle();
        return list;
    }

    @Override
    public final String getCreativeId() throws RemoteException {
        // Uses integer 1, the lowest in this class; the string getters differ from each other only
        // in this integer.
        Parcel parcel = I1(1, n1());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final String getMediationAdapter() throws RemoteException {
        Parcel parcel = I1(2, n1());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }
}
