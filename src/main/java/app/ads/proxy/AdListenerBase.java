/*
 * Decodes incoming binder calls for the IAdListener descriptor and forwards each one to the
 * matching AdListener method that a subclass implements. I6 switches on the call code, reads any
 * arguments from the request parcel, invokes the callback, and then writes the no-exception marker
 * into the reply.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class AdListenerBase extends nn implements AdListener {
    public AdListenerBase() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        int readInt;
        zze adError;
        // Codes map as follows: 1 loaded, 2 failed with an int, 3 paused, 4 opened, 5 left
        // application, 6 closed, 7 clicked, 8 loaded with an error object, 9 impression.
        switch (i) {
            case 1:
                onAdLoaded();
                break;
            case 2:
                readInt = parcel.readInt();
                on.c(parcel);
                onAdFailedToLoad(readInt);
                break;
            case 3:
                onAdPaused();
                break;
            case 4:
                onAdOpened();
                break;
            case 5:
                onAdLeftApplication();
                break;
            case 6:
                onAdClosed();
                break;
            case 7:
                onAdClicked();
                break;
            case 8:
                adError = on.a(parcel, zze.CREATOR);
                on.c(parcel);
                onAdLoadedWithResponse(adError);
                break;
            case 9:
                onAdImpression();
                break;
            // Unknown codes return false before writeNoException, so the reply is left untouched.
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
