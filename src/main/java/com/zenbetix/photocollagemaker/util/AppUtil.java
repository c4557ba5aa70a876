/*
 * Starts other apps for the user: web links, the store page, a text share of the store address and
 * a mail chooser for feedback. Each start catches ActivityNotFoundException, so a missing handler
 * only logs. isMultiClick keeps one static timestamp that every caller shares, so clicks on
 * different buttons throttle each other.
 */
package com.zenbetix.photocollagemaker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

public class AppUtil {

    private static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Zero at start, so the first call is accepted once elapsedRealtime passes the interval. After
     * that it holds the time of the last accepted click.
     */
    private static long lastClickTime = 0;

    /**
     * True when this call comes less than interval ms after the last accepted one; callers then
     * drop the click. Only accepted clicks restart the interval.
     */
    public static boolean isMultiClick(long interval) {
        // elapsedRealtime counts from boot and ignores wall-clock changes. With interval 500, a
        // click is accepted at 1000. A call at 1300 gives 300 < 500 and returns true. A call at
        // 1600 is accepted and becomes the new mark.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The platform refuses to start an activity from a non-Activity context unless the intent
        // asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's store page in the market app, or in the browser when no market app is
     * installed.
     */
    public static void openMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Falls back to the web address. openLink catches its own failure, so this path never
            // throws ActivityNotFoundException.
            openLink(activity, PLAY_STORE_LINK + packageName);
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_LINK + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the mail app chooser with a feedback subject naming the package.
     */
    public static void showFeedbackDialog(Activity activity, String packageName) {
        // SENDTO with a bare mailto uri limits the handlers to mail apps; no recipient is set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + packageName);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
