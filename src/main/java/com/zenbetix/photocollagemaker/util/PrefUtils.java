/*
 * Stores app settings and flags in one private SharedPreferences file, with a getter and a putter
 * for each key. Getters read synchronously and supply a default when the key is missing. Putters
 * use apply, which updates the in-memory copy at once and writes to disk in the background. Each
 * call looks up the file again from the passed context, which must be non-null.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class   PrefUtils {
    private static final String KEY_FORMAT_PNG = "KEY_FORMAT_PNG";
    private static final String KEY_FIRST_TIME_LAUNCH = "KEY_FIRST_TIME_LAUNCH";
    /**
     * The file name is shared by every accessor. Renaming it or any KEY_ constant makes previously
     * stored values unreadable, and the getters fall back to their defaults.
     */
    private static final String SHARE_PREFERENCES = "SHARE_PREFERENCES";
    private static final String KEY_DISPLAY_LANGUAGE = "KEY_DISPLAY_LANGUAGE";
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    private static final String KEY_SHOW_RATE_APP = "KEY_SHOW_RATE_APP";
    private static final String KEY_FIRST_EXIT_APP = "KEY_FIRST_EXIT_APP";

    private static final String KEY_CNT_OPEN_APP = "KEY_CNT_OPEN_APP";

    private static final String KEY_RESOLUTION = "KEY_RESOLUTION";
    private static final String KEY_PURCHASED = "KEY_PURCHASED";

    private static final String KEY_ITEM_SET_WATCHED_AD = "KEY_ITEM_SET_WATCHED_AD";

    public static boolean getPrefFormatPNG(Context context){
        // Mode 0 is Context.MODE_PRIVATE. The value defaults to true when it was never stored.
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        return prefs.getBoolean(KEY_FORMAT_PNG, true);
    }

    public static void putPrefFormatPNG(Context context,boolean isFormatPNG){
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putBoolean(KEY_FORMAT_PNG, isFormatPNG)
                .apply();
    }

    public static boolean getPrefIsFirstTimeLaunch(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // Defaults to true, so a fresh install reads as a first launch until false is stored
        // through putPrefIsFirstTimeLaunch.
        return prefs.getBoolean(KEY_FIRST_TIME_LAUNCH, true);
    }

    public static void putPrefIsFirstTimeLaunch(Context context, boolean firstTimeLaunch){
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putBoolean(KEY_FIRST_TIME_LAUNCH, firstTimeLaunch)
                .apply();
    }

    public static int getPrefCntOpenApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // Starts at 0. Nothing here increments it, so any counting is a read-modify-write by the
        // caller through putPrefCntOpenApp.
        return prefs.getInt(KEY_CNT_OPEN_APP, 0);
    }

    public static void putPrefCntOpenApp(Context context, int cnt) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putInt(KEY_CNT_OPEN_APP, cnt)
                .apply();
    }

    public static boolean getPrefShowRateApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        return prefs.getBoolean(KEY_SHOW_RATE_APP, true);
    }

    public static void putPrefShowRateApp(Context context, boolean canShowRate) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putBoolean(KEY_SHOW_RATE_APP, canShowRate)
                .apply();
    }

    public static boolean getPrefFirstExitApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        return prefs.getBoolean(KEY_FIRST_EXIT_APP, true);
    }

    public static void putPrefFirstExitApp(Context context, boolean isClick) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putBoolean(KEY_FIRST_EXIT_APP, isClick)
                .apply();
    }

    public static int getPrefResolution(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // With no saved value this returns HIGH_RESOLUTION (2880), which PlatformUtil uses for
        // large screens.
        return prefs.getInt(KEY_RESOLUTION, PlatformUtil.HIGH_RESOLUTION);
    }

    public static void putPrefResolution(Context context, int resolution) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putInt(KEY_RESOLUTION, resolution)
                .apply();
    }

    public static boolean getIsPurchased(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // Defaults to false when nothing has been stored.
        return prefs.getBoolean(KEY_PURCHASED, false);
    }

    public static void putIsPurchased(Context context, boolean cnt) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putBoolean(KEY_PURCHASED, cnt)
                .apply();
    }

    public static String getPrefLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // Falls back to "en" when no language has been saved.
        return prefs.getString(KEY_LANGUAGE, "en");
    }

    public static void putPrefLanguage(Context context, String language) {
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putString(KEY_LANGUAGE, language)
                .apply();
    }

    public static Set<String> getPrefItemSetWatchedAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCES, 0);
        // The default is a new empty HashSet. Don't modify the returned set in place: copy it, add
        // the item to the copy, and pass the copy to putPrefItemSetWatchedAd.
        return prefs.getStringSet(KEY_ITEM_SET_WATCHED_AD, new HashSet<>());
    }

    public static void putPrefItemSetWatchedAd(Context context, Set<String> language) {
        // The stored set replaces the previous one entirely. Pass a new set rather than the
        // instance read from getPrefItemSetWatchedAd, or the change may not be saved.
        context.getSharedPreferences(SHARE_PREFERENCES, 0)
                .edit()
                .putStringSet(KEY_ITEM_SET_WATCHED_AD, language)
                .apply();
    }
}
