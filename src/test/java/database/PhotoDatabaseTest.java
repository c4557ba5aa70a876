/*
 * Checks that PhotoDatabase keeps ItemData rows across a close and reopen, and returns them by
 * date, newest first. It also checks that query leaves out rows whose file no longer exists. Each
 * row is backed by a real empty file in a JUnit temporary folder, so that the deletion check can
 * remove one. Rows are inserted out of date order so that the sorting shows.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.zenbetix.photocollagemaker.bean.ItemData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Saved works come back from the table newest first, as the studio lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoDatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes a row for a new empty file with the given name. The path is the file's path, the size
     * is its length (0 here), the date also forms the last segment of a media content URI, and the
     * final flag is false.
     */
    private ItemData saved(String name, long date) throws Exception {
        File file = folder.newFile(name);
        return new ItemData(name, file.getPath(), Uri.parse("content://media/external/images/media/" + date),
                (int) file.length(), date, false);
    }

    @Test
    public void queryReturnsTheInsertedRowsNewestFirstAndDropsDeletedFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Dates 1000, 3000 and 2000 are inserted in that order, so newest first reads b, c, a
        // rather than insertion order.
        ItemData older = saved("a.jpg", 1000L);
        ItemData newest = saved("b.png", 3000L);
        ItemData middle = saved("c.jpg", 2000L);

        PhotoDatabase db = new PhotoDatabase(context);
        db.open();
        db.insertItem(context, older);
        db.insertItem(context, newest);
        db.insertItem(context, middle);
        db.close();

        // A fresh instance reads back what the first one stored after it closed.
        db = new PhotoDatabase(context);
        db.open();
        ArrayList<ItemData> items = db.query(context);
        assertEquals(3, items.size());
        assertEquals("b.png", items.get(0).getTitle());
        assertEquals("c.jpg", items.get(1).getTitle());
        assertEquals("a.jpg", items.get(2).getTitle());
        // Path, URI and date must come back unchanged for the newest row.
        assertEquals(newest.getData(), items.get(0).getData());
        assertEquals(newest.getUri(), items.get(0).getUri());
        assertEquals(3000L, items.get(0).getDate());

        // A file deleted from the studio no longer shows.
        new File(middle.getData()).delete();
        // The same open instance is queried again. The deleted c.jpg drops out, and b and a keep
        // their order.
        items = db.query(context);
        db.close();
        assertEquals(2, items.size());
        assertEquals("b.png", items.get(0).getTitle());
        assertEquals("a.jpg", items.get(1).getTitle());
    }
}
