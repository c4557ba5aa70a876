/*
 * Binder-facing contract for global mobile ads settings. It covers initialization with an SDK
 * version string, app volume and mute state, store package, plugin name, user id, listeners for ad
 * events and ad inspector closing, ad config, and queries for the version string and the ad source
 * list. Every method declares RemoteException because an implementation may run in another
 * process.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.z90;

import java.util.List;

public interface MobileAdsSettings extends IInterface {
    void initialize(com.google.android.gms.dynamic.IObjectWrapper iObjectWrapper2, String gadSdkVer) throws RemoteException;

    void setAppVolume(float volume) throws RemoteException;

    void setAppMuted(boolean muted) throws RemoteException;

    void setPlayStorePackage(String pkg) throws RemoteException;

    void setOnAdEventListener(n60 listener) throws RemoteException;

    void setOutOfContextListener(z90 listener) throws RemoteException;

    float getAppVolume() throws RemoteException;

    String getVersionString() throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void clearState() throws RemoteException;

    void setPluginName(@androidx.annotation.Nullable String pluginName) throws RemoteException;

    boolean isAppMuted() throws RemoteException;

    void openDebugMenu(@androidx.annotation.Nullable String adUnitId, com.google.android.gms.dynamic.IObjectWrapper wrappedObject) throws RemoteException;

    void addAdListener(AdInspectorClosedListener listener) throws RemoteException;

    void setAdConfig(zzfv request) throws RemoteException;

    void setVideoMuted(boolean muted) throws RemoteException;

    /**
     * Returns a raw List, so the element type is not stated by this interface.
     */
    List getAdSourceList() throws RemoteException;

    void resetTracking() throws RemoteException;
}
