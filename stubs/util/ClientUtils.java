// Stand-in for play-services-ads' client utilities, as app/ads/proxy calls them: the main-thread
// handler, the hashed device id that test device lists hold, and the first app class on the stack.
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class ClientUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ClientUtils() {
    }

    // Upper-case MD5 of the Android id ("emulator" when there is none).
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "emulator";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(androidId.getBytes());
            return String.format(Locale.US, "%032X", new BigInteger(1, md5.digest()));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // The class name of the first stack frame inside the given package, or null.
    public static String getCallerNameFromStack(StackTraceElement[] stack, String packageName) {
        if (packageName == null) {
            return null;
        }
        for (StackTraceElement frame : stack) {
            String className = frame.getClassName();
            if (className != null && className.startsWith(packageName)) {
                return className;
            }
        }
        return null;
    }
}
