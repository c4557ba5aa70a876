/*
 * Helpers the job tests share for setting up a phone-like environment and driving screens.
 * installMediaStore sets memory, free storage and app statics, and registers TestMediaStore, an
 * in-memory MediaStore whose rows point at real files; addPhoto writes PNGs into that store for
 * the gallery to read back. The navigation helpers find FunctionActivity's top fragment or an
 * editor's panel, and tap list items after forcing a layout. Every wait goes through idleUntil, so
 * each await helper gives up after ten seconds, either with an AssertionError or by returning
 * false. The image checks decode saved files and look for colours.
 */
package app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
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
import android.os.SystemClock;
import android.provider.MediaStore;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.bean.ItemData;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.WatchAdDialog;
import app.editor.photo.PhotoEditorFragment;
import app.gallery.GalleryFragment;
import app.manager.WatchedAdManager;
import app.store.ui.StoreFragment;
import app.ui.fragment.SaveResultFragment;
import sticker.fragment.StickerCategoryFragment;
import sticker.fragment.StickerTabFragment;
import common.Common;
import database.PhotoDatabase;

/**
 * Shared setup for the job tests: photos with real pixels in a test MediaStore that GalleryUtils
 * queries, the intent HomeFragment sends to FunctionActivity, and a bounded wait for Rx work.
 */
public final class JobFixtures {

    /**
     * A holder of static helpers; it is never instantiated.
     */
    private JobFixtures() {
    }

    /**
     * The "media" provider of a device, kept in memory: one row per image with its file on disk.
     * insert names the file from RELATIVE_PATH + DISPLAY_NAME as MediaStore does, delete removes
     * the file with its row.
     */
    public static class TestMediaStore extends ContentProvider {
        /**
         * The columns returned when a query passes a null projection.
         */
        static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE};
        /**
         * Rows kept in insertion order. Ids start at 1, grow by one with each insert, and are not
         * reused after a delete.
         */
        final List<ContentValues> rows = new ArrayList<>();
        long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns the row whose _ID equals the uri's trailing id, or null. ContentUris.parseId
         * throws NumberFormatException when the last segment is not a number, and openFile calls
         * this with the uri it is given.
         */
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
                // A uri that ends in digits addresses one row; a collection uri such as the
                // external images uri matches every row.
                boolean byId = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
                if (byId && row != row(uri)) continue;
                // The only selection understood is one that starts with the DATA column, in which
                // case args[0] must equal the row's path exactly; any other selection is ignored
                // and every row passes.
                if (selection != null && selection.startsWith(MediaStore.Images.Media.DATA)
                        && !args[0].equals(row.getAsString(MediaStore.Images.Media.DATA))) continue;
                out.add(row);
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A requested column that a row lacks comes out as null in the cursor.
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            List<ContentValues> found = select(uri, selection, args);
            // Sorts newest first by DATE_MODIFIED whatever sortOrder asks for; insert always sets
            // that column, so every row has it.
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
            // The copy keeps later changes to the caller's ContentValues out of the stored row.
            ContentValues row = new ContentValues(values);
            long id = nextId++;
            row.put(MediaStore.Images.Media._ID, id);
            // A caller that gives no DATA path gets one built under the storage root, e.g.
            // RELATIVE_PATH Pictures/A/ with DISPLAY_NAME b.png becomes <root>/Pictures/A/b.png.
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                File dir = new File(storageRoot(),
                        values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
                dir.mkdirs();
                row.put(MediaStore.Images.Media.DATA,
                        new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
            }
            if (!row.containsKey(MediaStore.Images.Media.DATE_MODIFIED)) {
                // In seconds, the unit MediaStore uses for DATE_MODIFIED.
                row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            }
            rows.add(row);
            // Appends the id to the collection uri, e.g. id 3 gives …/images/media/3, the
            // single-row form that select and row recognise.
            Uri rowUri = ContentUris.withAppendedId(uri, id);
            // the resolver's streams go to the file (a file descriptor cannot be closed on this JVM)
            File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // Each openOutputStream on the row's uri opens the file again, and FileOutputStream
            // truncates it. The IOException is rethrown unchecked, because the supplier cannot
            // throw it.
            resolver.registerOutputStreamSupplier(rowUri, () -> open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(rowUri, () -> open(() -> new FileInputStream(file)));
            return rowUri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> found = select(uri, selection, args);
            // putAll overwrites the keys that are given and keeps the rest; the count of matched
            // rows is returned.
            for (ContentValues row : found) row.putAll(values);
            return found.size();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> found = select(uri, selection, args);
            for (ContentValues row : found) {
                // select builds a new list, so removing from rows inside this loop is allowed; the
                // result of the file delete is not used.
                new File(row.getAsString(MediaStore.Images.Media.DATA)).delete();
                rows.remove(row);
            }
            return found.size();
        }

        interface Opener<T> {
            T open() throws IOException;
        }

        /**
         * Wraps IOException in UncheckedIOException, so an opening step can run inside a lambda
         * that cannot throw checked exceptions.
         */
        static <T> T open(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only single-row uris resolve here; a missing id gives FileNotFoundException, and
            // parseMode turns mode strings such as "r" or "rw" into flags.
            ContentValues row = row(uri);
            if (row == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.Media.DATA)),
                    ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The shared storage the public directories lie in. */
    static File storageRoot() {
        // Robolectric's external storage directory for the current test.
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Sets up the phone the jobs run on: free memory and storage, empty app caches, and the test
     * MediaStore registered under the "media" authority (returned).
     */
    public static TestMediaStore installMediaStore() {
        // a device's free memory (the editors size their undo caches from it; 0 by default here)
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB available out of 4 GiB in total.
        memory.availMem = 1024L * 1024 * 1024;
        memory.totalMem = 4 * memory.availMem;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // free space on the shared storage (none by default here): 1 GB
        ShadowStatFs.registerStats(storageRoot(), 262144, 262144, 262144);
        // the app's album cache lives in a singleton, kept from an earlier test
        WatchedAdManager.getInstance().getAlbumList().clear();
        // public folders inside the shared storage, as on a device (/storage/emulated/0/Pictures)
        ShadowEnvironment.setExternalStoragePublicDirectory(storageRoot().toPath());
        // a static of the app, kept from an earlier test's storage
        Common.photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "HCollageMaker" + File.separator;
        // Creates a new provider instance on every call, so each job test starts with no rows and
        // ids from 1.
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a w x h PNG filled with the colour into DCIM/Camera and adds its MediaStore row, as
     * the camera would; returns the row's uri.
     */
    public static Uri addPhoto(TestMediaStore store, String name, int color, int w, int h) throws Exception {
        // A centre in the same colour makes a flat single-colour picture.
        return addPhoto(store, name, color, w, h, color);
    }

    /** As above, with the middle third of the picture in the centre colour. */
    public static Uri addPhoto(TestMediaStore store, String name, int color, int w, int h, int centre) throws Exception {
        File dir = new File(storageRoot(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Fills the middle third, e.g. for 90 × 90 the rectangle runs from 30 to 60 on both axes.
        new android.graphics.Canvas(bitmap).drawRect(w / 3f, h / 3f, 2 * w / 3f, 2 * h / 3f, paint(centre));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // Adds nextId seconds to the file's time, so each photo added later sorts newer. For
        // example, red.png and then blue.png written in the same second get +1 and +2, and
        // blue.png comes first in the gallery.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000 + store.nextId);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // DATA is already set, so insert keeps this path instead of building one.
        return store.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
    }

    static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    /** The intent HomeFragment.openFunction sends for a feature type. */
    public static Intent functionIntent(int type) {
        // The type sits inside a Bundle stored under BUNDLE_EXTRA, not as a direct extra of the
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        intent.putExtra("BUNDLE_EXTRA", bundle);
        return intent;
    }

    /** FunctionActivity started with that intent, shown on the screen. */
    public static FunctionActivity startFunction(Intent intent) {
        // setup takes the activity through its start-up lifecycle to resumed, so its first
        // fragment is added before the call returns.
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().visible().get();
    }

    /** The screen on top of FunctionActivity. */
    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.function_container);
    }

    /** Waits until the top screen is of the class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T awaitTop(FragmentActivity activity, Class<T> type) {
        // The view must exist as well, because callers look up child views at once.
        if (!idleUntil(() -> type.isInstance(top(activity)) && top(activity).getView() != null)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + top(activity));
        }
        // The unchecked cast holds because the wait has just checked isInstance.
        return (T) top(activity);
    }

    /** Taps the item at the position of a list, as the user does. */
    public static void clickItem(RecyclerView list, int position) {
        clickItem(list, position, 0);
    }

    /** Taps the view with the id inside the item at the position (0: the item itself). */
    public static void clickItem(RecyclerView list, int position, int viewId) {
        View item = laidOutItem(list, position);
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        // Idles the main looper, so whatever the tap posted runs before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the centre of the view with the id inside the item as a finger does: the touch goes
     * through the item, so a view lying over that one gets it.
     */
    public static void touchItem(RecyclerView list, int position, int viewId) {
        View item = laidOutItem(list, position);
        View view = item.findViewById(viewId);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Starts from the view's centre and adds each parent's left and top up to the item, giving
        // the point in the item's coordinates; the item then routes the touch to the topmost child
        // under that point.
        for (View v = view; v != item; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item at the position, once the list is laid out on a phone's screen with it shown. */
    static View laidOutItem(RecyclerView list, int position) {
        // Waits until the adapter holds at least position + 1 items, e.g. 3 items for position 2.
        if (!idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position)) {
            throw new AssertionError("list has no item " + position);
        }
        // Forces a 1080 × 1920 layout whatever the list's real size, so view holders exist even
        // for a list that was never laid out on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Scrolls and idles so that a position beyond the first screen gets bound; a position that
        // is still not bound gives a null holder, and the next line then throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The gallery on top of the activity: taps the photos at the positions of its grid. */
    public static GalleryFragment pickPhotos(FunctionActivity activity, int... positions) {
        GalleryFragment gallery = awaitTop(activity, GalleryFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.rv_photo);
        // With no positions, nothing is tapped and the gallery is returned once it is on top.
        for (int position : positions) clickItem(grid, position);
        return gallery;
    }

    /**
     * Home's editor button: FunctionActivity(2) → gallery → the first photo → PhotoEditorFragment,
     * returned once the photo is loaded.
     */
    public static PhotoEditorFragment openEditor(FunctionActivity activity) {
        pickPhotos(activity, 0);
        PhotoEditorFragment editor = awaitTop(activity, PhotoEditorFragment.class);
        View progress = editor.getView().findViewById(R.id.layout_progress);
        // The editor hides layout_progress once the photo has loaded.
        if (!idleUntil(() -> progress.getVisibility() != View.VISIBLE)) throw new AssertionError("photo not loaded");
        return editor;
    }

    /** The editor's sticker button → the sticker panel, turned to the pack in that folder. */
    public static StickerCategoryFragment openStickerPack(PhotoEditorFragment editor, String folder) {
        editor.getView().findViewById(R.id.btn_sticker).performClick();
        // The panel fills its categories after it opens, so the wait needs both the panel and at
        // least one category.
        if (!idleUntil(() -> panel(editor) instanceof StickerCategoryFragment
                && ((StickerCategoryFragment) panel(editor)).categories.size() > 0)) {
            throw new AssertionError("no sticker panel");
        }
        StickerCategoryFragment panel = (StickerCategoryFragment) panel(editor);
        for (int i = 0; i < panel.categories.size(); i++) {
            // There is no break, so with duplicate folders the last match wins; an unknown folder
            // leaves the pager where it was.
            if (folder.equals(panel.categories.get(i).category_folder)) panel.viewPager.setCurrentItem(i);
        }
        // Gives the pager time to create the page for the new current item.
        idleUntil(() -> currentStickerTab(panel) != null && currentStickerTab(panel).getView() != null);
        return panel;
    }

    /** The sticker tab on screen in the panel. */
    public static StickerTabFragment currentStickerTab(StickerCategoryFragment panel) {
        // The tag follows the name FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>; the result is null until that page has been created.
        return (StickerTabFragment) panel.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + panel.viewPager.getId() + ":" + panel.viewPager.getCurrentItem());
    }

    /** The store's tab on screen. */
    public static Fragment storeTab(StoreFragment store) {
        return store.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + store.viewPager.getId() + ":" + store.viewPager.getCurrentItem());
    }

    /** The watch-ad dialog that a tap brought: its watch button pressed, returned once it closed. */
    public static Dialog watchAdDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is some other dialog, e.g. when the tapped item was not
        // behind an ad.
        if (!(dialog instanceof WatchAdDialog)) throw new AssertionError("no watch-ad dialog: " + dialog);
        dialog.findViewById(R.id.btn_watch_video).performClick();
        // Waits for the dialog to close after the watch button is pressed.
        idleUntil(() -> !dialog.isShowing());
        return dialog;
    }

    /** The panel an editor shows in its tool area. */
    public static Fragment panel(Fragment editor) {
        // The child in the editor's my_fragment container, or null while no tool is open.
        return editor.getChildFragmentManager().findFragmentById(R.id.my_fragment);
    }

    /**
     * A feature started from Home with one photo: FunctionActivity(type) → gallery → the first
     * photo → the screen of that class, returned once its progress view is gone.
     */
    public static <T extends Fragment> T openWithPhoto(FunctionActivity activity, Class<T> screen) {
        pickPhotos(activity, 0);
        T fragment = awaitTop(activity, screen);
        awaitIdle(fragment);
        return fragment;
    }

    /** Waits until the screen's progress view is hidden. */
    public static void awaitIdle(Fragment screen) {
        View progress = screen.getView().findViewById(R.id.layout_progress);
        // A screen without a layout_progress view counts as idle at once.
        if (progress != null && !idleUntil(() -> progress.getVisibility() != View.VISIBLE)) {
            throw new AssertionError(screen + " still busy");
        }
    }

    /** A photo with a subject: a red square in the middle of a white field. */
    public static Uri addSubjectPhoto(TestMediaStore store, String name) throws Exception {
        // A 90 × 90 white picture with a red 30 × 30 square from 30 to 60.
        return addPhoto(store, name, Color.WHITE, 90, 90, JobFixtures.RED);
    }

    /** True when the image file holds a pixel near the colour (each channel within 40). */
    public static boolean hasColour(File file, int colour) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Samples every 8th pixel on both axes, e.g. 12 × 12 = 144 samples for 90 × 90, so a patch
        // of colour narrower than 8 px can be missed.
        for (int y = 0; y < bitmap.getHeight(); y += 8) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) {
                int p = bitmap.getPixel(x, y);
                // Each channel must differ by less than 40, and alpha is not compared. For
                // example, RED (220, 30, 30) matches (200, 50, 10), where every difference is 20.
                if (Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.green(p) - Color.green(colour)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 40) return true;
            }
        }
        return false;
    }

    /** Waits for the save to end on the result screen, and returns the saved file. */
    public static File awaitSaved(FunctionActivity activity) {
        SaveResultFragment result = awaitTop(activity, SaveResultFragment.class);
        // The result screen saves after it appears, so savedPath is read only after saving has
        // turned false.
        if (!idleUntil(() -> !result.saving)) throw new AssertionError("not saved");
        return new File(result.savedPath);
    }

    /** Runs the main looper, with short real sleeps for io work, until the condition holds (10 s). */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The deadline uses the real clock, so a condition that never holds returns false after
        // about 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // the main-loop clock moves with the real one, so posted frames and delays run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed.
                return false;
            }
        }
    }

    /** The studio's rows, as MyProjectFragment loads them. */
    public static List<ItemData> studioRows() {
        Context context = RuntimeEnvironment.getApplication();
        // A new database handle is opened and closed around the query, reading the rows the app
        // saved.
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
        // Integer division picks the lower-right middle pixel for even sizes, e.g. (40, 30) for 80
        // × 60.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Strong colours far from white and from each other, so hasColour's tolerance of 40 tells them
     * apart.
     */
    public static final int RED = Color.rgb(220, 30, 30);
    public static final int BLUE = Color.rgb(30, 30, 220);
}
