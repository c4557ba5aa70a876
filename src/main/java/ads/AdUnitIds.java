/*
 * Maps string keys to ad unit ids kept as string resources, so callers choose an ad slot by key
 * rather than by resource. Each getter reads one resource through the given Context. If that
 * lookup throws, for example on a null context, the getter returns an empty string. The keyed
 * getters treat a null key, an empty key and any unknown key the same as their catch-all key. The
 * same key constants also select the per-slot fields of NativeAdCache, so one key picks both the
 * unit id to load and the cache slot the result lands in.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import com.hstech.photocollagemaker.R;

public class AdUnitIds {

    /**
     * The only banner-store key; getBannerStoreId gives the same resource for it as for any other
     * string.
     */
    public static final String BANNER_STORE_KEY = "BANNER_STORE";

    /**
     * Native keys; each has a case here in getNativeId and in NativeAdCache.getAdForKey and putAd.
     * A key added without a case in all three falls through to the NATIVE_ALL unit and the
     * defaultAd slot.
     */
    public static final String NATIVE_LANGUAGE_KEY = "NATIVE_LANGUAGE";
    public static final String NATIVE_HOME_KEY = "NATIVE_HOME";
    public static final String NATIVE_ALL_KEY = "NATIVE_ALL";
    public static final String NATIVE_COLLAGE_KEY = "NATIVE_COLLAGE";
    public static final String NATIVE_TEMPLATE_KEY = "NATIVE_TEMPLATE";
    public static final String NATIVE_EDITOR_KEY = "NATIVE_EDITOR";
    public static final String NATIVE_GALLERY_KEY = "NATIVE_GALLERY";
    public static final String NATIVE_SAVE_KEY = "NATIVE_SAVE";

    public static final String NATIVE_SPIRAL_KEY = "NATIVE_SPIRAL";
    public static final String NATIVE_CUTOUT_KEY = "NATIVE_CUTOUT";
    public static final String NATIVE_PORTRAIT_KEY = "NATIVE_PORTRAIT";
    public static final String NATIVE_SQUARE_KEY = "NATIVE_SQUARE";
    public static final String NATIVE_EXIT_KEY = "NATIVE_EXIT";
    public static final String NATIVE_INTRO_KEY = "NATIVE_INTRO";

    /**
     * Read by getCollapsibleBannerId, where only the studio key selects a different unit than
     * home.
     */
    public static final String COLLAPSIBLE_BANNER_HOME_KEY = "COLLAPSIBLE_BANNER_HOME";
    public static final String COLLAPSIBLE_BANNER_STUDIO_KEY = "COLLAPSIBLE_BANNER_STUDIO";


    /**
     * The key never changes the result: the empty-key branch, the BANNER_STORE case and the
     * default all read admob_banner_store_id.
     */
    public static String getBannerStoreId(Context context, String key) {
        try {
            if (TextUtils.isEmpty(key)) return context.getString(R.string.admob_banner_store_id);
            switch (key) {
                case BANNER_STORE_KEY:
                default:
                    return context.getString(R.string.admob_banner_store_id);
            }
        } catch (Exception e) {
            // The exception is swallowed so callers such as showBannerStore can pass the result
            // straight to setAdUnitId; they get an empty string when the resource can't be read.
            return "";
        }
    }

    /**
     * Example: "COLLAPSIBLE_BANNER_STUDIO" gives admob_collapsible_banner_studio, while null, "",
     * "COLLAPSIBLE_BANNER_HOME" or any other string gives admob_collapsible_banner_home.
     */
    public static String getCollapsibleBannerId(Context context, String key) {
        try {
            // This check must come before the switch, because switching on a null String throws
            // NullPointerException. The catch would then turn a null key into an empty string
            // instead of the home id.
            if (TextUtils.isEmpty(key))
                return context.getString(R.string.admob_collapsible_banner_home);
            switch (key) {
                case COLLAPSIBLE_BANNER_STUDIO_KEY:
                    return context.getString(R.string.admob_collapsible_banner_studio);
                case COLLAPSIBLE_BANNER_HOME_KEY:
                default:
                    return context.getString(R.string.admob_collapsible_banner_home);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes no key: every caller shares one full-screen unit.
     */
    public static String getFullScreenId(Context context) {
        try {
            return context.getString(R.string.admob_full_id);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: "NATIVE_SAVE" gives admob_native_save_id, while "NATIVE_ALL", "", null or an
     * unrecognised string such as "NATIVE_FOO" gives admob_native_all_id. AdViewHelper.loadNative
     * calls this with the same key it later caches the ad under.
     */
    public static String getNativeId(Context context, String key) {
        try {
            if (TextUtils.isEmpty(key)) return context.getString(R.string.admob_native_all_id);
            switch (key) {
                case NATIVE_LANGUAGE_KEY:
                    return context.getString(R.string.admob_native_language_id);
                case NATIVE_HOME_KEY:
                    return context.getString(R.string.admob_native_home_id);
                case NATIVE_SPIRAL_KEY:
                    return context.getString(R.string.admob_native_spiral_id);
                case NATIVE_COLLAGE_KEY:
                    return context.getString(R.string.admob_native_collage_id);
                case NATIVE_TEMPLATE_KEY:
                    return context.getString(R.string.admob_native_template_id);
                case NATIVE_EDITOR_KEY:
                    return context.getString(R.string.admob_native_editor_id);
                case NATIVE_GALLERY_KEY:
                    return context.getString(R.string.admob_native_gallery_id);
                case NATIVE_SAVE_KEY:
                    return context.getString(R.string.admob_native_save_id);
                case NATIVE_CUTOUT_KEY:
                    return context.getString(R.string.admob_native_cutout_id);
                case NATIVE_PORTRAIT_KEY:
                    return context.getString(R.string.admob_native_portrait_id);
                case NATIVE_SQUARE_KEY:
                    return context.getString(R.string.admob_native_square_id);
                case NATIVE_EXIT_KEY:
                    return context.getString(R.string.admob_native_exit_id);
                case NATIVE_INTRO_KEY:
                    return context.getString(R.string.admob_native_intro_id);
                case NATIVE_ALL_KEY:
                // The NATIVE_ALL case and the default share one body, so a misspelt key still
                // loads an ad, from the catch-all unit.
                default:
                    return context.getString(R.string.admob_native_all_id);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * App-open ids come as two units, resume here and splash below, each read without a key.
     */
    public static String getAppOpenResumeId(Context context) {
        try {
            return context.getString(R.string.admob_app_open_resume_id);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppOpenSplashId(Context context) {
        try {
            return context.getString(R.string.admob_app_open_splash_id);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Single rewarded unit; an empty string if the resource lookup fails.
     */
    public static String getRewardedId(Context context) {
        try {
            return context.getString(R.string.admob_rewarded_id);
        } catch (Exception e) {
            return "";
        }
    }
}
