/*
 * Receiving side of the IVideoController Binder interface: a subclass supplies the VideoController
 * methods, and I6 decodes each incoming transaction code. For each code it reads any arguments
 * from data, calls the matching method, and writes a no-exception header followed by the result to
 * reply. asInterface gives callers either the local object or a VideoControllerProxy. The codes
 * here and in VideoControllerProxy form one protocol, so a change on either side needs the same
 * change on the other.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class VideoControllerStub extends nn implements VideoController {
    public VideoControllerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    public static VideoController asInterface(IBinder binder) {
        // Null stays null, and a local implementation is returned without Binder wrapping, so
        // calls within one process skip parceling.
        if (binder == null) return null;
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
        if (iface instanceof VideoController) {
            return (VideoController) iface;
        }
        return new VideoControllerProxy(binder);
    }

    // Dispatches incoming transaction codes to the local implementation.
    @Override
    public final boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Returning true tells Binder the code was handled. writeNoException must come before
            // any result so the reply starts with the status header that Binder callers read
            // first.
            case 1: {
                pause();
                reply.writeNoException();
                return true;
            }
            case 2: {
                play();
                reply.writeNoException();
                return true;
            }
            case 3: {
                // The argument is read before the method is called, in the same order the proxy
                // wrote it.
                boolean muted = on.g(data);
                on.c(data);
                setMuted(muted);
                reply.writeNoException();
                return true;
            }
            case 4: {
                boolean muted = isMuted();
                reply.writeNoException();
                int ignored = on.b;
                // Booleans are replied as int 1 or 0.
                reply.writeInt(muted ? 1 : 0);
                return true;
            }
            case 5: {
                int state = getPlaybackState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            }
            // Codes 6, 7 and 9 each reply with a single float.
            case 6: {
                float duration = getDuration();
                reply.writeNoException();
                reply.writeFloat(duration);
                return true;
            }
            case 7: {
                float time = getCurrentTime();
                reply.writeNoException();
                reply.writeFloat(time);
                return true;
            }
            case 8: {
                // Same conversion as asInterface: null stays null, a local binder gives its own
                // object, and a remote binder becomes a VideoLifecycleCallbacksProxy.
                IBinder binder = data.readStrongBinder();
                VideoLifecycleCallbacks callbacks;
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    callbacks = local instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) local : new VideoLifecycleCallbacksProxy(binder);
                }
                on.c(data);
                setLifecycleCallbacks(callbacks);
                reply.writeNoException();
                return true;
            }
            case 9: {
                float ratio = getAspectRatio();
                reply.writeNoException();
                reply.writeFloat(ratio);
                return true;
            }
            case 10: {
                boolean expand = isClickToExpandEnabled();
                reply.writeNoException();
                int ignored = on.b;
                reply.writeInt(expand ? 1 : 0);
                return true;
            }
            case 11: {
                VideoLifecycleCallbacks callbacks = getLifecycleCallbacks();
                reply.writeNoException();
                on.f(reply, callbacks);
                return true;
            }
            case 12: {
                boolean controls = isCustomControlsEnabled();
                reply.writeNoException();
                int ignored = on.b;
                reply.writeInt(controls ? 1 : 0);
                return true;
            }
            case 13: {
                stop();
                reply.writeNoException();
                return true;
            }
            // An unknown code returns false, leaving the transaction unhandled by this switch.
            default:
                return false;
        }
    }
}
