/*
 * Reads the pixel size of the default display and maps it to a target output width in pixels,
 * using either a slot count or the saved resolution preference. A screen width at or above
 * MEDIUM_RESOLUTION counts as a large screen, which may use the saved preference.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class PlatformUtil {
    public static final int MEDIUM_RESOLUTION = 1080;
    public static final int REGULAR_RESOLUTION = 1920;
    public static final int HIGH_RESOLUTION = 2880;

    public static int[] getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[]{width, height};
    }

    /**
     * Fewer slots allow a larger width. A 1440px-wide screen returns 1080 with 5 slots and 640
     * with 10, and a 720px screen returns 640 with 7 slots. A null context falls back to
     * MEDIUM_RESOLUTION.
     */
    public static int getScreenWidthResolution(Context context, int slotCount) {
        if (context == null)
            return MEDIUM_RESOLUTION;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;

        if (width >= MEDIUM_RESOLUTION) {
            if (slotCount <= 4) {
                return 1440;
            } else {
                if (slotCount <= 9) {
                    return 1080;
                } else {
                    return 640;
                }
            }
        } else {
            if (slotCount <= 6) {
                return 1080;
            } else {
                return 640;
            }
        }
    }

    /**
     * Screens 1080 wide or more use the saved preference (HIGH_RESOLUTION if none is saved),
     * screens up to 720 get 720, and widths from 721 to 1079 get 1080.
     */
    public static int getWidthResolution(Context context) {
        int width = getScreenResolution(context)[0];
        if (width >= MEDIUM_RESOLUTION) {
            return PrefUtils.getPrefResolution(context);
        } else if (width <= 720) {
            return 720;
        }
        return MEDIUM_RESOLUTION;
    }

    public static int getWidthResolutionPickImage(Context context) {
        int width = getScreenResolution(context)[0];
        if (width >= MEDIUM_RESOLUTION) {
            // Here the saved preference is raised to at least REGULAR_RESOLUTION, so a saved 1080
            // yields 1920 for picked images.
            return Math.max(PrefUtils.getPrefResolution(context), REGULAR_RESOLUTION);
        } else if (width <= 720) {
            return 720;
        }
        return MEDIUM_RESOLUTION;
    }
}
