/*
 * Reads one interval and three feature switches by key from the object returned by p_2.t(). init
 * runs h_2.x first, then passes settings, a defaults XML resource and a completion listener to
 * that object. Each accessor wraps its read in try/catch and returns a fixed fallback if the read
 * throws. The fetch result is only logged, so the accessors read whatever values the object holds
 * when they are called.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.hstech.photocollagemaker.R;

import java.util.Random;

import vf.h_2;

import wh.p_2;
import wh.v_2;

import com.google.android.gms.tasks.Task;

public class RemoteConfigUtil {
    public static final String TAG = "RemoteConfig";

    // ====== KEY =========
    public static final String KEY_AD_INTERVAL_TIME = "ad_interval_time";
    public static final String KEY_IS_USE_NATIVE_HOME = "is_use_native_home";
    public static final String KEY_IS_USE_COLLAPSIBLE_BANNER_HOME = "is_use_collapsible_banner_home";
    public static final String KEY_IS_USE_NATIVE_LANGUAGE_NORMAL = "is_use_native_language_normal";


    public static final Random random = new Random();

    public static void init(Activity activity) {
        h_2.x(activity);
        p_2 remoteConfig = p_2.t();

        // The builder gets 60 through g before c produces the settings, which are then applied
        // with M.
        v_2 configSettings = new v_2.b_2()
                .g(60) // Thời gian tối thiểu giữa 2 lần fetch (giây)
                .c();
        remoteConfig.M(configSettings);

        remoteConfig.O(R.xml.remote_config_defaults);

        // The listener is tied to the activity, so the Tasks API removes it when that activity
        // stops, and a result arriving later is not logged.
        remoteConfig.o().addOnCompleteListener(activity, RemoteConfigUtil::onFetchComplete);
    }

    public static void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d(TAG, "Fetch and activate succeeded");
            // Remote config đã được activate, có thể đọc values ngay
        } else {
            Log.e(TAG, "Fetch failed");
        }
    }

    // ====== Remote Config value accessors ======
    public static long getAdIntervalTime() {
        try {
            return p_2.t().w(KEY_AD_INTERVAL_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback of 20 is used only when the read throws, not when the key is merely absent.
        return 20;
    }

    public static boolean isNativeHomeEnabled() {
        try {
            return p_2.t().q(KEY_IS_USE_NATIVE_HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each boolean accessor falls back to false, which leaves its feature off when the read
        // fails.
        return false;
    }

    public static boolean isNativeLanguageNormalEnabled() {
        try {
            return p_2.t().q(KEY_IS_USE_NATIVE_LANGUAGE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isCollapsibleBannerHomeEnabled() {
        try {
            return p_2.t().q(KEY_IS_USE_COLLAPSIBLE_BANNER_HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }




}
