/*
 * Keeps records of saved images in one SQLite table. insertItem writes a record, and query reads
 * the records back while deleting those whose files no longer exist. A SQLiteOpenHelper creates
 * the table on first open, and on any version change it drops the table and creates it again, so
 * all rows are lost. The database handle lives between open and close, and insertItem and query
 * both use it directly, so they work only inside that window.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenbetix.photocollagemaker.bean.ItemData;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved works shown in the studio: one row per saved image with its title, file path,
 * content uri, size and save time. open() before use and close() after.
 */
public class PhotoDatabase {

    private static final String DATABASE_NAME = "photo_collage.db";
    /**
     * Raising this runs onUpgrade, which discards every saved row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PHOTO = "photo";
    /**
     * Autoincrement key. query also sorts on it to order rows that share a date.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_URI = "uri";
    private static final String COLUMN_SIZE = "size";
    private static final String COLUMN_DATE = "date";

    private final DatabaseHelper helper;
    /**
     * Null before open and again after close.
     */
    private SQLiteDatabase database;

    public PhotoDatabase(Context context) {
        // Only the application context is kept, so the helper holds no reference to an activity.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public void open() {
        // The first call creates the file and table, or upgrades them, through the helper.
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        database = null;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertItem(Context context, ItemData item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, item.getTitle());
        values.put(COLUMN_PATH, item.getData());
        // A null uri is stored as SQL NULL, and query turns it back into a null Uri.
        values.put(COLUMN_URI, item.getUri() != null ? item.getUri().toString() : null);
        values.put(COLUMN_SIZE, item.getSize());
        values.put(COLUMN_DATE, item.getDate());
        return database.insert(TABLE_PHOTO, null, values);
    }

    /**
     * The saved images, newest first. Rows whose file is gone (deleted from the studio or
     * elsewhere) are removed from the table and left out.
     */
    public ArrayList<ItemData> query(Context context) {
        ArrayList<ItemData> items = new ArrayList<>();
        ArrayList<String> missingIds = new ArrayList<>();
        Cursor cursor = database.query(TABLE_PHOTO,
                new String[]{COLUMN_ID, COLUMN_TITLE, COLUMN_PATH, COLUMN_URI, COLUMN_SIZE, COLUMN_DATE},
                null, null, null, null, COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                // Column positions follow the projection above: 0 id, 1 title, 2 path, 3 uri, 4
                // size, 5 date.
                String path = cursor.getString(2);
                if (path == null || !new File(path).exists()) {
                    // Stale ids are only collected here. They are deleted after the cursor is
                    // closed, so the table does not change while it is being read.
                    missingIds.add(String.valueOf(cursor.getLong(0)));
                    continue;
                }
                String uri = cursor.getString(3);
                items.add(new ItemData(cursor.getString(1), path, uri != null ? Uri.parse(uri) : null,
                        cursor.getInt(4), cursor.getLong(5), false));
            }
        } finally {
            cursor.close();
        }
        // Example: rows 7 and 9 point at deleted files, so both are removed here and neither
        // appears in the result.
        for (String id : missingIds) {
            database.delete(TABLE_PHOTO, COLUMN_ID + "=?", new String[]{id});
        }
        return items;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PHOTO + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TITLE + " TEXT, "
                    + COLUMN_PATH + " TEXT, "
                    + COLUMN_URI + " TEXT, "
                    + COLUMN_SIZE + " INTEGER, "
                    + COLUMN_DATE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change discards the data instead of migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTO);
            onCreate(db);
        }
    }
}
