// Stand-in for play-services-ads' IVideoLifecycleCallbacks binder stub (1 video started, 2 opened,
// 3 closed, 4 video ended, 5 mute changed), as app/ads/proxy/AdListenerAdapter2 extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class AdListenerAdapter extends nn implements VideoLifecycleCallbacks {
    public AdListenerAdapter() {
        super("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onVideoStarted();
                break;
            case 2:
                onAdOpened();
                break;
            case 3:
                onAdClosed();
                break;
            case 4:
                onVideoEnded();
                break;
            case 5:
                boolean muted = on.g(data);
                on.c(data);
                onVideoMuted(muted);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    public abstract void onAdOpened();

    public abstract void onAdClosed();

    public abstract void onVideoMuted(boolean muted);

    public abstract void onVideoStarted();

    public abstract void onVideoEnded();
}
