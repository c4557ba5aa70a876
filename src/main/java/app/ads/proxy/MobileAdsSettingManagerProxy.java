/*
 * Implements MobileAdsSettings over an IBinder handed to the superclass along with an interface
 * descriptor string. Each setter gets a parcel from n1(), writes its arguments in a fixed order
 * and passes the parcel with a fixed integer to K1. Each getter passes an empty parcel with its
 * integer to I1, reads one value from the reply and recycles the reply before returning. The
 * integers and the write order are the only things that tell one call from another here, so they
 * must stay unchanged.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;
import com.google.android.gms.internal.ads.zzbln;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsSettingManagerProxy extends mn implements MobileAdsSettings {
    public MobileAdsSettingManagerProxy(IBinder binder) {
        // The descriptor string is fixed per class and must match the interface the binder serves.
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void setAppVolume(float volume) throws RemoteException {
        Parcel parcel = n1();
        // The volume goes in as a raw float, with no range check on this side.
        parcel.writeFloat(volume);
        K1(2, parcel);
    }

    @Override
    public final void initialize(com.google.android.gms.dynamic.IObjectWrapper wrapper, String str) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, wrapper);
        parcel.writeString(str);
        K1(5, parcel);
    }

    @Override
    public final void setAppMuted(boolean muted) throws RemoteException {
        Parcel parcel = n1();
        int flag = on.b;
        // The boolean is written as an int, 1 for true and 0 for false. For example, muted=true
        // writes 1 and is passed with integer 4.
        parcel.writeInt(muted ? 1 : 0);
        K1(4, parcel);
    }

    @Override
    public final void setPlayStorePackage(String str) throws RemoteException {
        Parcel parcel = n1();
        parcel.writeString(str);
        K1(18, parcel);
    }

    @Override
    public final void setOnAdEventListener(n60 handler) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, handler);
        K1(12, parcel);
    }

    @Override
    public final void setOutOfContextListener(z90 provider) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, provider);
        K1(11, parcel);
    }

    @Override
    public final float getAppVolume() throws RemoteException {
        // The reply is read before it is recycled; reading after recycle() would use a released
        // parcel.
        Parcel parcel = I1(7, n1());
        float volume = parcel.readFloat();
        parcel.recycle();
        return volume;
    }

    @Override
    public final String getVersionString() throws RemoteException {
        Parcel parcel = I1(9, n1());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    // Always throws.
    @Override
    public final void setUserId(String str) throws RemoteException {
        throw null;
    }

    @Override
    public final void clearState() throws RemoteException {
        // No arguments, so the parcel from n1() is passed on unchanged with integer 1 and no reply
        // is read.
        K1(1, n1());
    }

    @Override
    public final void setPluginName(String str) throws RemoteException {
        Parcel parcel = n1();
        parcel.writeString(str);
        K1(10, parcel);
    }

    @Override
    public final boolean isAppMuted() throws RemoteException {
        Parcel parcel = I1(8, n1());
        // isAppMuted reads its boolean through on.g, while the setters above write booleans
        // themselves as 0 or 1.
        boolean muted = on.g(parcel);
        parcel.recycle();
        return muted;
    }

    // The string argument is not sent; a null string is written in its place.
    @Override
    public final void openDebugMenu(String str, com.google.android.gms.dynamic.IObjectWrapper wrapper) throws RemoteException {
        Parcel parcel = n1();
        parcel.writeString(null);
        on.f(parcel, wrapper);
        K1(6, parcel);
    }

    @Override
    public final void addAdListener(AdInspectorClosedListener adInspectorClosedListener) throws RemoteException {
        Parcel parcel = n1();
        // The listener is written through on.f, the same helper used for the wrapper and handler
        // objects above.
        on.f(parcel, adInspectorClosedListener);
        K1(16, parcel);
    }

    @Override
    public final void setAdConfig(zzfv settings) throws RemoteException {
        Parcel parcel = n1();
        // The settings object is written through on.d rather than on.f, which the object-typed
        // arguments in the other setters use.
        on.d(parcel, settings);
        K1(14, parcel);
    }

    @Override
    public final void setVideoMuted(boolean muted) throws RemoteException {
        Parcel parcel = n1();
        int flag = on.b;
        parcel.writeInt(muted ? 1 : 0);
        K1(17, parcel);
    }

    @Override
    public final List getAdSourceList() throws RemoteException {
        Parcel parcel = I1(13, n1());
        // The list elements are built with zzbln.CREATOR. Android's createTypedArrayList returns
        // null if the reply encodes a negative length, so callers may receive null instead of an
        // empty list.
        ArrayList list = parcel.createTypedArrayList(zzbln.CREATOR);
        parcel.recycle();
        return list;
    }

    @Override
    public final void resetTracking() throws RemoteException {
        K1(15, n1());
    }
}
