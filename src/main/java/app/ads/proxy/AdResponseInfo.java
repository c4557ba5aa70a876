package app.ads.proxy;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzw;

import java.util.List;

/**
 * Read-only view of an ad response exposed over Binder. Each getter may throw RemoteException, and
 * getAdapterResponse and getErrorMessage are marked as possibly returning null.
 */
public interface AdResponseInfo extends IInterface {
    String getCreativeId() throws RemoteException;

    String getMediationAdapter() throws RemoteException;

    List getAvailableAdapters() throws RemoteException;

    @androidx.annotation.Nullable
    zzw getAdapterResponse() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    @androidx.annotation.Nullable
    String getErrorMessage() throws RemoteException;
}
