/*
 * Server-side dispatcher for the IAdLoaderBuilder binder interface. I6 takes a transaction code
 * and reads that code's arguments from the incoming Parcel in a fixed order. It then calls the
 * matching AdLoaderBuilder method, which a subclass implements, and writes the no-exception header
 * to the reply. Codes 11 and 12, and any code outside 1 to 15, return false without touching the
 * reply.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.a20;
import com.google.android.gms.internal.ads.a70;
import com.google.android.gms.internal.ads.b20;
import com.google.android.gms.internal.ads.j10;
import com.google.android.gms.internal.ads.k10;
import com.google.android.gms.internal.ads.m10;
import com.google.android.gms.internal.ads.n10;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.p10;
import com.google.android.gms.internal.ads.r10;
import com.google.android.gms.internal.ads.t10;
import com.google.android.gms.internal.ads.u10;
import com.google.android.gms.internal.ads.x10;
import com.google.android.gms.internal.ads.y10;
import com.google.android.gms.internal.ads.z60;
import com.google.android.gms.internal.ads.zzbfl;
import com.google.android.gms.internal.ads.zzblz;

public abstract class AdLoaderBuilderStub extends nn implements AdLoaderBuilder {
    public AdLoaderBuilderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override 
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                RemoteAdLoader adLoader = getAdLoader();
                // The no-exception header must come before the loader in the reply, because the
                // reading side expects the header first.
                parcel2.writeNoException();
                on.f(parcel2, adLoader);
                return true;
            case 2:
                IBinder adListenerBinder = parcel.readStrongBinder();
                AdListener adListener = null;
                // A null binder leaves the listener null. A binder whose queryLocalInterface
                // returns an AdListener is used directly; any other binder is wrapped in a new
                // AdListenerProxy.
                if (adListenerBinder != null) {
                    IInterface queryLocalInterface = adListenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    if (queryLocalInterface instanceof AdListener) {
                        adListener = (AdListener) queryLocalInterface;
                    } else {
                        adListener = new AdListenerProxy(adListenerBinder);
                    }
                }
                // Every case calls on.c only after all of its arguments are read and before the
                // implementation method runs.
                on.c(parcel);
                setAdListener(adListener);
                parcel2.writeNoException();
                return true;
            case 3:
                // Codes 3, 4, 5, 10 and 14 pass the raw binder to a J6 factory, instead of the
                // inline queryLocalInterface lookup written out for codes 2 and 7.
                k10 adClickListener = j10.J6(parcel.readStrongBinder());
                on.c(parcel);
                setAdClickListener(adClickListener);
                parcel2.writeNoException();
                return true;
            case 4:
                n10 nativeAdListener = m10.J6(parcel.readStrongBinder());
                on.c(parcel);
                setNativeAdListener(nativeAdListener);
                parcel2.writeNoException();
                return true;
            case 5:
                // The read order is the string, then the first listener binder, then the second
                // listener binder. A sender that writes them in another order would pass the wrong
                // objects.
                String readString = parcel.readString();
                u10 firstListener = t10.J6(parcel.readStrongBinder());
                r10 secondListener = p10.J6(parcel.readStrongBinder());
                on.c(parcel);
                setNativeAdListeners(readString, firstListener, secondListener);
                parcel2.writeNoException();
                return true;
            case 6:
                // Parcelable arguments for codes 6, 8, 9, 13 and 15 are read through on.a with the
                // matching type's CREATOR.
                zzbfl nativeAdOptions = on.a(parcel, zzbfl.CREATOR);
                on.c(parcel);
                setNativeAdOptions(nativeAdOptions);
                parcel2.writeNoException();
                return true;
            case 7:
                IBinder providerBinder = parcel.readStrongBinder();
                CorrelationIdProvider correlationIdProvider = null;
                // This follows the same lookup as code 2, but a non-local binder is wrapped by
                // constructing CorrelationIdProvider itself rather than a separate proxy class.
                if (providerBinder != null) {
                    IInterface queryLocalInterface2 = providerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    if (queryLocalInterface2 instanceof CorrelationIdProvider) {
                        correlationIdProvider = (CorrelationIdProvider) queryLocalInterface2;
                    } else {
                        correlationIdProvider = new CorrelationIdProvider(providerBinder);
                    }
                }
                on.c(parcel);
                setCorrelationIdProvider(correlationIdProvider);
                parcel2.writeNoException();
                return true;
            case 8:
                // The listener binder comes before the zzs parcelable in the request, the same
                // order loadAd takes them.
                y10 loadListener = x10.J6(parcel.readStrongBinder());
                zzs loadParams = on.a(parcel, zzs.CREATOR);
                on.c(parcel);
                loadAd(loadListener, loadParams);
                parcel2.writeNoException();
                return true;
            case 9:
                PublisherAdViewOptions publisherAdViewOptions = on.a(parcel, PublisherAdViewOptions.CREATOR);
                on.c(parcel);
                setPublisherAdViewOptions(publisherAdViewOptions);
                parcel2.writeNoException();
                return true;
            case 10:
                b20 customTemplateAdListener = a20.J6(parcel.readStrongBinder());
                on.c(parcel);
                setCustomTemplateAdListener(customTemplateAdListener);
                parcel2.writeNoException();
                return true;
            // Codes 11 and 12 share the default branch, so they are rejected like any unknown
            // code.
            case 11:
            case 12:
            default:
                return false;
            case 13:
                // Code 13 reads a zzblz parcelable for setOptions.
                zzblz options = on.a(parcel, zzblz.CREATOR);
                on.c(parcel);
                setOptions(options);
                parcel2.writeNoException();
                return true;
            case 14:
                a70 customClickListener = z60.J6(parcel.readStrongBinder());
                on.c(parcel);
                setCustomClickListener(customClickListener);
                parcel2.writeNoException();
                return true;
            case 15:
                // Code 15 is the highest handled code; it reads AdManagerAdViewOptions through its
                // CREATOR.
                AdManagerAdViewOptions adManagerAdViewOptions = on.a(parcel, AdManagerAdViewOptions.CREATOR);
                on.c(parcel);
                setAdManagerAdViewOptions(adManagerAdViewOptions);
                parcel2.writeNoException();
                return true;
        }
    }
}
