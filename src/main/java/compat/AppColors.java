/*
 * Thin static wrappers over ContextCompat that turn colour and drawable resource ids into values.
 * Every nested class forwards to getColor, getThemeColor or getDrawable at the top level, so a
 * change to how a colour or drawable is resolved needs to be made only in those three methods.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colour and drawable look-ups through ContextCompat. The nested classes are the same look-ups
 * under the names different callers use.
 */
public class AppColors {

    /**
     * Returns the packed ARGB int, not the id. ContextCompat uses the theme-aware lookup where the
     * platform has one.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * ContextCompat.getDrawable is nullable, so callers must be ready for a null result.
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * The colour resource as resolved against the context's theme.
     */
    public static int getThemeColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static class Compat {
        public static int getColor(Context context, int colorRes) {
            return AppColors.getColor(context, colorRes);
        }
    }

    public static class ColorApi {
        public static int getColor(Context context, int colorRes) {
            return AppColors.getColor(context, colorRes);
        }
    }

    public static class ColorResolver {
        public static int getColor(Context context, int colorRes) {
            return AppColors.getColor(context, colorRes);
        }

        public static int resolve(Context context, int colorRes) {
            return AppColors.getColor(context, colorRes);
        }
    }

    /**
     * Goes through getThemeColor rather than getColor, although both end in the same ContextCompat
     * call.
     */
    public static class ThemeColors {
        public static int getColor(Context context, int colorRes) {
            return AppColors.getThemeColor(context, colorRes);
        }
    }

    /**
     * Despite its name, this class hands out drawables by forwarding to AppColors.getDrawable.
     */
    public static class ColorRes {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return AppColors.getDrawable(context, drawableRes);
        }
    }

    /**
     * Same forwarding as ColorRes.
     */
    public static class DrawableApi {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return AppColors.getDrawable(context, drawableRes);
        }
    }
}
