// Stand-in for play-services-ads' client utilities object kept by app/ads/proxy/AdsGlobals: a
// main-thread handler and a new session id.
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MainThreadHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }
}
