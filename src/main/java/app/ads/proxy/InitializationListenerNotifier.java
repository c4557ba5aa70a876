/*
 * Completes initialization when o0 receives a list. Holding the manager's lock, it clears the
 * initializing flag, sets initialized, and moves the pending listeners into a local copy. It then
 * converts the list once and passes the same InitializationStatus to each copied listener outside
 * the lock.
 */
package app.ads.proxy;

import initialization.InitializationListener;
import initialization.InitializationStatus;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.m60;

import java.util.ArrayList;
import java.util.List;

public final class InitializationListenerNotifier extends m60 {
    public final MobileAdsManager manager;

    /**
     * The token is accepted but not stored.
     */
    public InitializationListenerNotifier(MobileAdsManager mobileAdsManager, ManagerAccessToken token) {
        this.manager = mobileAdsManager;
    }

    @Override 
    public final void o0(List list) throws RemoteException {
        ArrayList arrayList;
        synchronized (MobileAdsManager.getLock(this.manager)) {
            MobileAdsManager mobileAdsManager = this.manager;
            mobileAdsManager.initializing = false;
            mobileAdsManager.initialized = true;
            // Copying and clearing under the same lock as the flag changes means each pending
            // listener is taken exactly once, and other code holding that lock sees the flags and
            // the queue change together.
            arrayList = new ArrayList(this.manager.pendingListeners);
            this.manager.pendingListeners.clear();
        }
        InitializationStatus initializationStatus = MobileAdsManager.toInitializationStatus(list);
        // Listeners run after the lock is released, so slow callbacks do not block other threads
        // waiting on it.
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((InitializationListener) arrayList.get(i)).onInitializationComplete(initializationStatus);
        }
    }
}
