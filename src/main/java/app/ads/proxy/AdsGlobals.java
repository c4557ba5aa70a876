/*
 * Process-wide holder for shared ad objects: one eagerly built INSTANCE owns a MainThreadHandler,
 * a ClientFactory wired with the creator holders, a session id, a VersionInfoParcel and a Random.
 * The static getters return those fields from INSTANCE, and because INSTANCE is created during
 * class initialization, every getter sees the same objects.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.m20;
import com.google.android.gms.internal.ads.n20;
import com.google.android.gms.internal.ads.uh0;
import com.google.android.gms.internal.ads.yd0;

import java.util.Random;

import util.MainThreadHandler;

public final class AdsGlobals {
    public static final int gmsCoreVersion = 0;
    
    public static final AdsGlobals INSTANCE = new AdsGlobals();

    public final MainThreadHandler tracker;
    public final ClientFactory factory;
    public final String sessionId;
    public final VersionInfoParcel versionInfo;
    public final Random random;

    public AdsGlobals() {
        this.tracker = new MainThreadHandler();
        this.factory = new ClientFactory(new AdManagerCreatorHolder(), new AdLoaderCreatorHolder(), new SettingsCreatorHolder(), new m20(), new uh0(), new yd0(), new n20(), new OverlayCreatorHolder());
        // The id is generated once in the constructor, so getSessionId returns the same value for
        // the life of INSTANCE.
        this.sessionId = MainThreadHandler.newSessionId();
        // Carries the same bundled client version number that the Binder proxies write into their
        // requests.
        this.versionInfo = new VersionInfoParcel(0, 244410000, true);
        this.random = new Random();
    }

    public static ClientFactory getFactory() {
        return INSTANCE.factory;
    }

    public static MainThreadHandler getTracker() {
        return INSTANCE.tracker;
    }

    public static VersionInfoParcel getVersionInfo() {
        return INSTANCE.versionInfo;
    }

    public static String getSessionId() {
        return INSTANCE.sessionId;
    }

    public static Random getRandom() {
        return INSTANCE.random;
    }
}
