/*
 * Binder callback interface with one method for a successful preload and one for a failed preload,
 * each receiving a zzft value.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzft;

public interface AdPreloadCallback extends IInterface {
	public void onAdLoaded(zzft response) throws RemoteException;
	
	public void onAdFailedToLoad(zzft response) throws RemoteException;
}
