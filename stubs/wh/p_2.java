// Stand-in for Firebase Remote Config (t getInstance, M settings, O defaults, o fetchAndActivate, w
// getLong, q getBoolean): offline the fetch fails; values come from the defaults XML.
package wh;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import vf.h_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class p_2 {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static p_2 instance;

    private final h_2 app;
    private final Map<String, String> defaults = new HashMap<>();

    private p_2(h_2 app) {
        this.app = app;
    }

    public static synchronized p_2 t() {
        if (instance == null) instance = new p_2(h_2.getInstance());
        return instance;
    }

    /**
     * Ignores the settings, while FirebaseRemoteConfig.setConfigSettingsAsync stores them for
     * later fetches.
     */
    public Task<Void> M(v_2 settings) {
        return Tasks.forResult(null);
    }

    /** Reads the defaults ({@code <defaultsMap><entry><key/><value/>}); a missing key reads 0 / false. */
    public Task<Void> O(int xmlResId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) read.put(key.trim(), value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults resource", e);
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** No server is reachable offline, so the fetch fails and the defaults stay in force. */
    public Task<Boolean> o() {
        return Tasks.forException(new IllegalStateException("No server is reachable"));
    }

    public long w(String key) {
        String value = value(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean q(String key) {
        String value = value(key);
        return value != null && TRUE.matcher(value).matches();
    }

    private String value(String key) {
        synchronized (defaults) {
            return defaults.get(key);
        }
    }
}
