/*
 * Saves a bitmap as a PNG or JPEG photo off the main thread, records it in the local photo
 * database, and reports the outcome to a listener and the event bus. save() runs saveAndIndex on
 * an IO thread. saveBitmap chooses the file name and path and writes either to a plain file before
 * Android 10 or through a MediaStore entry from Android 10 on. It leaves saved, filePath, fileName
 * and savedUri for the main-thread observer to report. PNG is used when the user preference or
 * forcePng asks for it, JPEG otherwise.
 */
package app.collage.task;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.zenbetix.photocollagemaker.bean.ItemData;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.zenbetix.photocollagemaker.util.SavePhotoUtil;

import io.reactivex.annotations.NonNull;

import common.Common;

import database.PhotoDatabase;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class SavePhotoTask {

    public Context context;
    public Bitmap bitmap;
    public boolean forcePng;

    /**
     * Set on the IO thread by saveAndIndex and read by onComplete on the main thread.
     */
    public boolean saved;
    public Disposable disposable;
    public String filePath = "";
    /**
     * Only set from Android 10 on; stays null for file-based saves and is passed as null to
     * ItemData and onSaved.
     */
    public Uri savedUri = null;
    public String fileName = "";
    public String tag = "";

    public SaveCallback listener = null;

    public SavePhotoTask(Context context, Bitmap bitmap, boolean forcePng) {
        this.context = context;
        this.bitmap = bitmap;
        this.forcePng = forcePng;
    }

    private String saveAndIndex() throws Exception {
        saved = saveBitmap(bitmap);
        if (saved) {
            // Before Android 10 the image is a plain file, so it is registered with the content
            // provider and scanned to appear in the gallery; the MediaStore path registers itself
            // on insert.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                SavePhotoUtil.addImageToContentProvider(context, filePath);
                SavePhotoUtil.scanMedia(context, filePath);
            }
            // The database is opened and closed around each save; a row is added only when a file
            // exists at filePath, with its length truncated to int and the current time in
            // milliseconds.
            PhotoDatabase db = new PhotoDatabase(context);
            db.open();
            File file = new File(filePath);
            if (file.exists()) {
                ItemData item = new ItemData(file.getName(), filePath, savedUri, (int) file.length(),
                        System.currentTimeMillis(), false);
                db.insertItem(context, item);
            }
            db.close();
        }
        // The returned string is only a marker; onNext ignores it.
        return "Save Photo";
    }

    public final boolean shouldSavePng() {
        // Either flag alone is enough to choose PNG; saveBitmap calls this several times, once
        // each for the extension and the encoder.
        return PrefUtils.getPrefFormatPNG(context) || forcePng;
    }

    /**
     * Example: 5,000,000 bytes gives 4882 KB, which is over 1024, so it is divided again to about
     * 4.77 and formatted as "4.8 MB". Any size up to 1024 bytes returns "0 KB".
     */
    public static String formatFileSize(long size) {
        float sizeInKB = 0;
        String sizeSufix = " KB";
        DecimalFormat df = new DecimalFormat("###.#");
        if (size > 1024) {
            // size / 1024 is long division, so the fractional kilobyte is dropped before
            // conversion to float.
            sizeInKB = (size / 1024);
            if (sizeInKB > 1024) {
                sizeInKB = sizeInKB / 1024;
                if (sizeInKB > 1024) {
                    sizeInKB = sizeInKB / 1024;
                    sizeSufix = " GB";
                } else {
                    sizeSufix = " MB";
                }
            }
        }
        return df.format(sizeInKB) + sizeSufix;
    }

    public final boolean saveBitmap(Bitmap bmp) {
        String directory = Common.photoDirectory;
        File dir = new File(directory);
        if (!dir.exists()) {
            // Creates the photo directory, including any missing parents, on first use.
            dir.mkdirs();
        }

        Date now = new Date();
        // The milliseconds part now.getTime() % 1000 is zero-padded to three digits, so 42 ms
        // becomes "_042".
        fileName = "image_" + DateFormat.format("yyyy-MM-dd_HH-mm-ss", now)
                + String.format(Locale.US, "_%03d", now.getTime() % 1000);

        // Millisecond-resolution names with a 24-hour clock, so morning and evening saves differ.
        filePath = directory + fileName + (shouldSavePng() ? ".png" : ".jpg");
        File f = new File(filePath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Returns straight away; saveAndIndex then does the provider registration and media
            // scan for this branch.
            boolean saved = SavePhotoUtil.saveBitmapToFile(bmp, f.getAbsolutePath(), shouldSavePng());
            return saved;
        } else {
            // From Android 10 the image is written through MediaStore
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "HCollageMaker" + File.separator);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            // IS_PENDING=1 hides the new entry from other apps until the bytes are written; it is
            // cleared in the update below.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            // This content Uri is what onSaved later receives as saveUri.
            savedUri = context.getContentResolver().insert(collection, values);
            // try-with-resources closes the stream before the final update; on an IOException the
            // pending row is deleted so no empty entry is left behind.
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(savedUri, "w")) {
                // Quality 100 is the JPEG maximum; PNG is lossless and ignores it.
                bmp.compress(shouldSavePng() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                context.getContentResolver().delete(savedUri, null, null);
                return false;
            }
            values.clear();
            values.put(MediaStore.MediaColumns.SIZE, f.length());
            // Clearing IS_PENDING makes the finished image visible to the gallery and other apps.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // Success means exactly one MediaStore row was updated; a write error caught above
            // returns false before this point.
            return context.getContentResolver().update(savedUri, values, null, null) == 1;
        }
    }

    public void save() {
        // The write and database work run on an IO thread; the listener and event bus are called
        // back on the main thread.
        Observable.fromCallable(this::saveAndIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reached when saveAndIndex throws; no event bus post happens on this
                        // path.
                        if (disposable != null) disposable.dispose();
                        if (listener != null) listener.onSaveFailed();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) disposable.dispose();
                        // saved can be false without an exception, for example when the MediaStore
                        // write fails, so onComplete also has to report failure.
                        if (saved) {
                            if (listener != null) {
                                listener.onSaved(filePath, savedUri, fileName);
                            }
                        } else {
                            if (listener != null) listener.onSaveFailed();
                        }
                        // Posted after every completed run, whether saved is true or false, so
                        // subscribers refresh their view of saved photos.
                        EventBus.getDefault().post("EVENT_BUS_UPDATE_STUDIO");
                    }
                });
    }

    /**
     * Returns this so the listener can be set in the same chain before save().
     */
    public SavePhotoTask setListener(SaveCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both methods are called on the main thread by the observer in save().
     */
    public interface SaveCallback {
        void onSaved(String filePath, Uri saveUri, String fileName);
        void onSaveFailed();
    }

}
