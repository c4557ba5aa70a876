// Stand-in for the measurement SDK's IMeasurementService binder interface, with the calls
// app/measurement/MeasurementServiceStub dispatches to.
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzon;

import java.util.List;

public interface MeasurementService extends IInterface {
    void logEvent(zzbf event, zzo appInfo) throws RemoteException;

    void setUserAttribute(zzon attribute, zzo appInfo) throws RemoteException;

    void handleAppInfo(zzo appInfo) throws RemoteException;

    void logEventWithSource(zzbf event, String appId, String origin) throws RemoteException;

    void deleteAppData(zzo appInfo) throws RemoteException;

    List<zzon> getUserAttributes(zzo appInfo, boolean includeInternal) throws RemoteException;

    byte[] getEventBytes(zzbf event, String appId) throws RemoteException;

    void setEventTime(long time, String name, String value, String appId) throws RemoteException;

    String getAppInstanceId(zzo appInfo) throws RemoteException;

    void addConditionalProperty(zzae property, zzo appInfo) throws RemoteException;

    void removeConditionalProperty(zzae property) throws RemoteException;

    List<zzon> getUserProperties(String origin, String name, boolean includeInternal, zzo appInfo) throws RemoteException;

    List<zzon> queryUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    List<zzae> getConditionalProperties(String origin, String name, zzo appInfo) throws RemoteException;

    List<zzae> queryConditionalProperties(String appId, String origin, String name) throws RemoteException;

    void recordAppStart(zzo appInfo) throws RemoteException;

    void setDefaultEventParameters(Bundle parameters, zzo appInfo) throws RemoteException;

    void endSession(zzo appInfo) throws RemoteException;

    zzaj getSessionInfo(zzo appInfo) throws RemoteException;

    List<?> queryTriggers(zzo appInfo, Bundle options) throws RemoteException;

    void resetAnalyticsData(zzo appInfo) throws RemoteException;

    void updateConsent(zzo appInfo) throws RemoteException;

    void disableAnalytics(zzo appInfo) throws RemoteException;

    void setConsentDefaults(Bundle consent, zzo appInfo) throws RemoteException;
}
