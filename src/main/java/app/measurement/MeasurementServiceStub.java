/*
 * Receives remote calls for the measurement service and turns each one into a call on a
 * MeasurementService method that a concrete subclass supplies. n1 takes a transaction code, an
 * argument parcel and a reply parcel. Each case reads its arguments from the first parcel in a
 * fixed order, calls y0_2.f on it, invokes one abstract service method and then writes the reply.
 * Results go back as a typed list, a string, a byte array or through y0_2.g, and in every case
 * they follow writeNoException. The class declares no fields of its own.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzon;

import java.util.List;

public abstract class MeasurementServiceStub extends z0_2 implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    // Dispatches an incoming transaction by its code; unknown codes are left unhandled.
    @Override
    public final boolean n1(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // i is the transaction code, parcel holds the caller's arguments and parcel2 receives the
        // reply; codes 3, 8, 22 and 23 have no case here, so they reach default like any other
        // unlisted code.
        switch (i) {
            case 1: {
                // Arguments must be read in the order the caller wrote them, here the event and
                // then appInfo; swapping these reads would hand each creator the other object's
                // bytes.
                zzbf event = y0_2.a(parcel, zzbf.CREATOR);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                // In every case y0_2.f runs after the last argument is read and before the service
                // method is called.
                y0_2.f(parcel);
                logEvent(event, appInfo);
                // The reply starts with the no-exception marker, which the caller reads before any
                // result; a void method like this one sends nothing after it.
                parcel2.writeNoException();
                return true;
            }
            case 2: {
                zzon attribute = y0_2.a(parcel, zzon.CREATOR);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                setUserAttribute(attribute, appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                handleAppInfo(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 5: {
                zzbf event = y0_2.a(parcel, zzbf.CREATOR);
                // The two strings follow the event in the parcel, and readString returns null for
                // either one if the caller wrote null.
                String str = parcel.readString();
                String str2 = parcel.readString();
                y0_2.f(parcel);
                logEventWithSource(event, str, str2);
                parcel2.writeNoException();
                return true;
            }
            case 6: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                deleteAppData(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 7: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                // The flag comes after appInfo here; cases 7, 14 and 15 all read their boolean
                // through y0_2.h.
                boolean flag = y0_2.h(parcel);
                y0_2.f(parcel);
                List userAttributes = getUserAttributes(appInfo, flag);
                parcel2.writeNoException();
                // writeTypedList writes the element count and then each element, or -1 as the
                // count when the list is null.
                parcel2.writeTypedList(userAttributes);
                return true;
            }
            case 9: {
                zzbf event = y0_2.a(parcel, zzbf.CREATOR);
                String str = parcel.readString();
                y0_2.f(parcel);
                byte[] eventBytes = getEventBytes(event, str);
                parcel2.writeNoException();
                // writeByteArray writes -1 as the length when eventBytes is null, so a null result
                // still produces a readable reply.
                parcel2.writeByteArray(eventBytes);
                return true;
            }
            case 10: {
                // Case 10 reads no parcelable objects: the long comes first, then three strings in
                // that order.
                long time = parcel.readLong();
                String str = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                y0_2.f(parcel);
                setEventTime(time, str, str2, str3);
                parcel2.writeNoException();
                return true;
            }
            case 11: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                String appInstanceId = getAppInstanceId(appInfo);
                parcel2.writeNoException();
                // The id goes after the marker, and writeString also accepts a null id.
                parcel2.writeString(appInstanceId);
                return true;
            }
            case 12: {
                zzae property = y0_2.a(parcel, zzae.CREATOR);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                addConditionalProperty(property, appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 13: {
                zzae property = y0_2.a(parcel, zzae.CREATOR);
                y0_2.f(parcel);
                // Unlike case 12, removal reads no appInfo, so the property is the only argument
                // in the parcel.
                removeConditionalProperty(property);
                parcel2.writeNoException();
                return true;
            }
            case 14: {
                String str = parcel.readString();
                String str2 = parcel.readString();
                // Here the flag sits between the two strings and appInfo, a different position
                // from the flag in case 7.
                boolean flag = y0_2.h(parcel);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                List userProperties = getUserProperties(str, str2, flag, appInfo);
                parcel2.writeNoException();
                parcel2.writeTypedList(userProperties);
                return true;
            }
            case 15: {
                String str = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                // Case 15 has no appInfo: the three strings and the flag make up its whole
                // argument list.
                boolean flag = y0_2.h(parcel);
                y0_2.f(parcel);
                List queryUserProperties = queryUserProperties(str, str2, str3, flag);
                parcel2.writeNoException();
                parcel2.writeTypedList(queryUserProperties);
                return true;
            }
            case 16: {
                String str = parcel.readString();
                String str2 = parcel.readString();
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                List conditionalProperties = getConditionalProperties(str, str2, appInfo);
                parcel2.writeNoException();
                parcel2.writeTypedList(conditionalProperties);
                return true;
            }
            case 17: {
                String str = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                y0_2.f(parcel);
                List queryConditionalProperties = queryConditionalProperties(str, str2, str3);
                parcel2.writeNoException();
                parcel2.writeTypedList(queryConditionalProperties);
                return true;
            }
            case 18: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                recordAppStart(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 19: {
                Bundle bundle = y0_2.a(parcel, Bundle.CREATOR);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                setDefaultEventParameters(bundle, appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 20: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                endSession(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 21: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                zzaj sessionInfo = getSessionInfo(appInfo);
                parcel2.writeNoException();
                // The session info is a single object rather than a list, so it is written through
                // y0_2.g instead of writeTypedList.
                y0_2.g(parcel2, sessionInfo);
                return true;
            }
            case 24: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                // Case 24 reads appInfo before the bundle, the reverse of the order in cases 19
                // and 28.
                Bundle bundle = y0_2.a(parcel, Bundle.CREATOR);
                y0_2.f(parcel);
                List queryTriggers = queryTriggers(appInfo, bundle);
                parcel2.writeNoException();
                parcel2.writeTypedList(queryTriggers);
                return true;
            }
            case 25: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                resetAnalyticsData(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 26: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                updateConsent(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 27: {
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                disableAnalytics(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 28: {
                Bundle bundle = y0_2.a(parcel, Bundle.CREATOR);
                zzo appInfo = y0_2.a(parcel, zzo.CREATOR);
                y0_2.f(parcel);
                setConsentDefaults(bundle, appInfo);
                parcel2.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
