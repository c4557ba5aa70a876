/*
 * Receiving side of IAdPreloader: I6 maps transaction codes 1 to 8 onto the AdManagerService
 * methods that a subclass implements. Each case reads its arguments in the order AdPreloaderProxy
 * wrote them and passes data to on.c before calling the method. It then writes the no-exception
 * marker followed by any result. Booleans go out as the int 1 or 0, and interface results go out
 * through on.f. Codes outside 1 to 8 return false; every handled code returns true.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzft;
import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.z90;

import java.util.ArrayList;

public abstract class AdPreloaderStub extends nn implements AdManagerService {
    public AdPreloaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdPreloader");
    }

    @Override
    public final boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The request list is read before the callback binder, matching the write order in
                // AdPreloaderProxy.loadAds.
                ArrayList requests = data.createTypedArrayList(zzft.CREATOR);
                IBinder binder = data.readStrongBinder();
                AdPreloadCallback callback;
                // A null binder gives a null callback. A same-process object is used as is;
                // otherwise it is wrapped in AdPreloadCallbackProxy.
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdPreloadCallback");
                    callback = local instanceof AdPreloadCallback ? (AdPreloadCallback) local : new AdPreloadCallbackProxy(binder);
                }
                on.c(data);
                loadAds(requests, callback);
                // loadAds has no result, so only the no-exception marker is written.
                reply.writeNoException();
                break;
            }
            case 2: {
                String id = data.readString();
                on.c(data);
                boolean isAdTypeSupported = isAdTypeSupported(id);
                reply.writeNoException();
                // Codes 2, 4 and 6 all encode their boolean this way; for example, true is written
                // as 1.
                reply.writeInt(isAdTypeSupported ? 1 : 0);
                break;
            }
            case 3: {
                String id = data.readString();
                on.c(data);
                hh0 adSupportInfo = getAdSupportInfo(id);
                reply.writeNoException();
                // Codes 3, 5 and 7 return interfaces, written through on.f after the marker.
                on.f(reply, adSupportInfo);
                break;
            }
            case 4: {
                String id = data.readString();
                on.c(data);
                boolean isAdSupported = isAdSupported(id);
                reply.writeNoException();
                reply.writeInt(isAdSupported ? 1 : 0);
                break;
            }
            case 5: {
                String id = data.readString();
                on.c(data);
                sp adContentInfo = getAdContentInfo(id);
                reply.writeNoException();
                on.f(reply, adContentInfo);
                break;
            }
            case 6: {
                String id = data.readString();
                on.c(data);
                boolean isAdapterEnabled = isAdapterEnabled(id);
                reply.writeNoException();
                reply.writeInt(isAdapterEnabled ? 1 : 0);
                break;
            }
            case 7: {
                String id = data.readString();
                on.c(data);
                AdManager adManagerResponse = getAdManagerResponse(id);
                reply.writeNoException();
                on.f(reply, adManagerResponse);
                break;
            }
            case 8: {
                // Unlike case 1, the callback binder here is converted by y90.J6 instead of a
                // local-interface check in this method.
                z90 callback = y90.J6(data.readStrongBinder());
                on.c(data);
                registerCallback(callback);
                reply.writeNoException();
                break;
            }
            // Unknown codes write nothing to reply.
            default:
                return false;
        }
        return true;
    }
}
