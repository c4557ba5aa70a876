/*
 * Checks free storage before a save and shares saved images through a content uri, either through
 * a chooser or straight to one app. A missing handler is caught and only logged.
 */
package com.zenbetix.photocollagemaker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    /**
     * Free space below this on the photo storage counts as full.
     */
    private static final long MIN_FREE_BYTES = 2L * 1024 * 1024;

    /**
     * True when less than 2 MB is free on the external storage the photos are saved to. Callers
     * show the "no space left" message and skip saving when it returns true.
     */
    public static boolean isStorageLow() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts only the space this app may use, which can be less than the
        // total free space.
        return statFs.getAvailableBytes() < MIN_FREE_BYTES;
    }

    /**
     * A content uri for the file through the app's FileProvider (authority "PACKAGE.provider").
     */
    private static Uri getContentUri(Activity activity, File file) {
        // The authority must match the provider the app declares. FileProvider.getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    private static Intent createShareIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app read the content uri without any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void shareFile(Activity activity, File file) {
        shareFileByUri(activity, getContentUri(activity, file));
    }

    /**
     * Sends the image to an app the user picks from the chooser.
     */
    public static void shareFileByUri(Activity activity, Uri uri) {
        Intent chooser = Intent.createChooser(createShareIntent(uri), null);
        try {
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void chooserIntentSharePic(String packageName, Activity activity, File file) {
        chooserIntentSharePicByUri(packageName, activity, getContentUri(activity, file));
    }

    /**
     * Sends the image straight to the app with the given package.
     */
    public static void chooserIntentSharePicByUri(String packageName, Activity activity, Uri uri) {
        Intent intent = createShareIntent(uri);
        // Only that package may handle the intent. When it is not installed, the exception is
        // caught and nothing is shown.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
