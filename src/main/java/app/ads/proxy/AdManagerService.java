/*
 * Binder-facing interface for checking adapter and ad-type support, fetching per-unit responses
 * and content info, and loading a batch of ad managers with a preload callback.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.ads.z90;

import java.util.List;

public interface AdManagerService extends IInterface {
    void registerCallback(z90 adManagerParcel) throws RemoteException;

    boolean isAdapterEnabled(String adapterName) throws RemoteException;

    boolean isAdSupported(String adType) throws RemoteException;

    /**
     * Annotated nullable, as are getAdSupportInfo and getAdContentInfo, so callers must handle a
     * null result.
     */
    @Nullable
    AdManager getAdManagerResponse(String adUnitId) throws RemoteException;

    @Nullable
    hh0 getAdSupportInfo(String adUnitId) throws RemoteException;

    boolean isAdTypeSupported(String adType) throws RemoteException;

    void loadAds(List adManagers, AdPreloadCallback callback) throws RemoteException;

    @Nullable
    sp getAdContentInfo(String handle) throws RemoteException;
}
