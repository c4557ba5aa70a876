package app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.zenbetix.photocollagemaker.bean.ItemData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import common.Common;
import database.PhotoDatabase;

/**
 * Shared setup for the job tests: photos with real pixels in a test MediaStore that GalleryUtils
 * queries, the intent HomeFragment sends to FunctionActivity, and a bounded wait for Rx work.
 */
public final class JobFixtures {

    private JobFixtures() {
    }

    /**
     * The "media" provider of a device, kept in memory: one row per image with its file on disk.
     * insert names the file from RELATIVE_PATH + DISPLAY_NAME as MediaStore does, delete removes
     * the file with its row.
     */
    public static class TestMediaStore extends ContentProvider {
        static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE};
        final List<ContentValues> rows = new ArrayList<>();
        long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        ContentValues row(Uri uri) {
            long id = ContentUris.parseId(uri);
            for (ContentValues row : rows) {
                if (row.getAsLong(MediaStore.Images.Media._ID) == id) return row;
            }
            return null;
        }

        List<ContentValues> select(Uri uri, String selection, String[] args) {
            List<ContentValues> out = new ArrayList<>();
            for (ContentValues row : rows) {
                boolean byId = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
                if (byId && row != row(uri)) continue;
                if (selection != null && selection.startsWith(MediaStore.Images.Media.DATA)
                        && !args[0].equals(row.getAsString(MediaStore.Images.Media.DATA))) continue;
                out.add(row);
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            List<ContentValues> found = select(uri, selection, args);
            found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED),
                    a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
            for (ContentValues row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            long id = nextId++;
            row.put(MediaStore.Images.Media._ID, id);
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                File dir = new File(storageRoot(),
                        values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
                dir.mkdirs();
                row.put(MediaStore.Images.Media.DATA,
                        new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
            }
            if (!row.containsKey(MediaStore.Images.Media.DATE_MODIFIED)) {
                row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            }
            rows.add(row);
            Uri rowUri = ContentUris.withAppendedId(uri, id);
            // the resolver's streams go to the file (a file descriptor cannot be closed on this JVM)
            File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerOutputStreamSupplier(rowUri, () -> open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(rowUri, () -> open(() -> new FileInputStream(file)));
            return rowUri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> found = select(uri, selection, args);
            for (ContentValues row : found) row.putAll(values);
            return found.size();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> found = select(uri, selection, args);
            for (ContentValues row : found) {
                new File(row.getAsString(MediaStore.Images.Media.DATA)).delete();
                rows.remove(row);
            }
            return found.size();
        }

        interface Opener<T> {
            T open() throws IOException;
        }

        static <T> T open(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            ContentValues row = row(uri);
            if (row == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.Media.DATA)),
                    ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The shared storage the public directories lie in. */
    static File storageRoot() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    /** Registers the test MediaStore under the "media" authority. */
    public static TestMediaStore installMediaStore() {
        // a static of the app, kept from an earlier test's storage
        Common.photoDirectory = new File(storageRoot(), "Pictures/HCollageMaker").getPath() + File.separator;
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a w x h PNG filled with the colour into DCIM/Camera and adds its MediaStore row, as
     * the camera would; returns the row's uri.
     */
    public static Uri addPhoto(TestMediaStore store, String name, int color, int w, int h) throws Exception {
        File dir = new File(storageRoot(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000 + store.nextId);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        return store.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
    }

    /** The intent HomeFragment.openFunction sends for a feature type. */
    public static Intent functionIntent(int type) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.zenbetix.photocollagemaker.ui.activity.FunctionActivity");
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        intent.putExtra("BUNDLE_EXTRA", bundle);
        return intent;
    }

    /** Runs the main looper, with short real sleeps for io work, until the condition holds (10 s). */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The studio's rows, as MyProjectFragment loads them. */
    public static List<ItemData> studioRows() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoDatabase db = new PhotoDatabase(context);
        db.open();
        List<ItemData> items = db.query(context);
        db.close();
        return items;
    }

    /** The colour of the centre pixel of an image file. */
    public static int centrePixel(File file) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static final int RED = Color.rgb(220, 30, 30);
    public static final int BLUE = Color.rgb(30, 30, 220);
}
