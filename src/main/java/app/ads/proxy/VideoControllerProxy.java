/*
 * Client-side Binder proxy for the remote IVideoController. Each method maps to a fixed
 * transaction code and writes any argument into the Parcel from n1. A call that reads nothing back
 * goes through K1. A call that needs a result goes through I1, and its reply is read and then
 * recycled. The codes match the switch in VideoControllerStub, so both sides must change together.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class VideoControllerProxy extends mn implements VideoController {
    public VideoControllerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IVideoController");
    }
    @Override
    public final float getAspectRatio() throws RemoteException
    {
        throw null;
    }

    @Override
    public final float getCurrentTime() throws RemoteException
    {
        throw null;
    }

    @Override
    public final int getPlaybackState() throws RemoteException {
        // Code 5 matches the stub's getPlaybackState case, which replies with a single int.
        Parcel reply = I1(5, n1());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void play() throws RemoteException {
        K1(2, n1());
    }

    @Override
    public final void pause() throws RemoteException {
        K1(1, n1());
    }

    @Override
    public final void stop() throws RemoteException {
        K1(13, n1());
    }

    @Override
    public final boolean isCustomControlsEnabled() throws RemoteException {
        // Code 12; the stub answers with an int, 1 for true and 0 for false.
        Parcel reply = I1(12, n1());
        boolean g = on.g(reply);
        reply.recycle();
        return g;
    }

    @Override
    public final void setLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException {
        Parcel data = n1();
        on.f(data, callbacks);
        K1(8, data);
    }

    @Override
    public final boolean isClickToExpandEnabled() throws RemoteException {
        Parcel reply = I1(10, n1());
        boolean g = on.g(reply);
        reply.recycle();
        return g;
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel reply = I1(4, n1());
        boolean g = on.g(reply);
        reply.recycle();
        return g;
    }

    @Override
    public final void setMuted(boolean muted) throws RemoteException {
        Parcel data = n1();
        int ignored = on.b;
        // The boolean is sent as an int, 1 for true and 0 for false, the same encoding the stub
        // uses for its boolean replies.
        n1WriteBoolean(data, muted);
        K1(3, data);
    }

    @Override
    public final float getDuration() throws RemoteException
    {
        throw null;
    }

    @Override
    public final VideoLifecycleCallbacks getLifecycleCallbacks() throws RemoteException {
        Parcel reply = I1(11, n1());
        // A null binder yields null callbacks; otherwise a binder from this process returns its
        // local object, and a remote binder is wrapped in VideoLifecycleCallbacksProxy.
        IBinder readStrongBinder = reply.readStrongBinder();
        VideoLifecycleCallbacks callbacks;
        if (readStrongBinder == null) {
            callbacks = null;
        } else {
            IInterface local = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
            callbacks = local instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) local : new VideoLifecycleCallbacksProxy(readStrongBinder);
        }
        reply.recycle();
        return callbacks;
    }

    private static void n1WriteBoolean(Parcel data, boolean value) {
        data.writeInt(value ? 1 : 0);
    }
}
