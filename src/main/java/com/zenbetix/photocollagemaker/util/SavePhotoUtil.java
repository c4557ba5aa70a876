/*
 * Saves bitmaps to disk and makes them visible to or removes them from the device media store.
 * saveBitmapToFile writes the file, addImageToContentProvider inserts a MediaStore row for an
 * existing path, scanMedia asks the scanner to index a file, and deleteImage rescans a path and
 * then removes its row. Each is a standalone static helper, and callers choose the order.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import media.MediaScanHelper;

public class SavePhotoUtil {
    public static Uri addImageToContentProvider(Context context, String path) {
        // Q and later address the external volume by name. Earlier versions use the legacy
        // external images URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is stored in seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the file is placed under Pictures/HCollageMaker/ and marked pending,
            // which keeps it hidden from other apps until IS_PENDING is cleared.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + "HCollageMaker" + File.separator);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            // Before Q the row points directly at the existing file through the DATA column.
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        try {
            // Returns the new row's URI, or null if insert gives none or a SecurityException is
            // thrown.
            Uri returnUri = context.getContentResolver().insert(uri, values);
            return returnUri;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void deleteImage(Context context, String filePath) {
        if (context == null) {
            return;
        }
        MediaScanHelper mediaScanConn = new MediaScanHelper(context);
        mediaScanConn.connect();
        mediaScanConn.scanFile(filePath);
        mediaScanConn.disconnect();
        // Rows are matched by their DATA column equal to filePath, so only entries recorded with
        // that exact path are removed.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{filePath});
    }
    public static boolean saveBitmapToFile(Bitmap image, String path, boolean isPng) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the maximum for JPEG; PNG is lossless and ignores it.
            image.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            // Forces the bytes to storage before closing. Any failure in writing, syncing or
            // closing returns false.
            out.getFD().sync();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void scanMedia(Context context, String path) {
        File file = new File(path);
        // A missing file is silently skipped. For an existing file, both the scanner connection
        // and the legacy scan broadcast are used, and the scan callback does nothing.
        if (file.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                    (path1, uri) -> {
                    });
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        }
    }
}
