// Stand-in for play-services-ads' IVideoController binder interface, with the calls
// app/ads/proxy/VideoControllerProxy and VideoControllerStub make.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface VideoController extends IInterface {
    float getAspectRatio() throws RemoteException;

    float getCurrentTime() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    boolean isCustomControlsEnabled() throws RemoteException;

    void setLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException;

    boolean isClickToExpandEnabled() throws RemoteException;

    boolean isMuted() throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    float getDuration() throws RemoteException;

    VideoLifecycleCallbacks getLifecycleCallbacks() throws RemoteException;
}
