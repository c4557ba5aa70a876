package app.jobs;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.content.ContentValues;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import app.collage.task.SavePhotoTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class T2DebugTest {
    @Test
    public void debug() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SavePhotoTask task = new SavePhotoTask(RuntimeEnvironment.getApplication(), bitmap, true);
        boolean ok = task.saveBitmap(bitmap);
        System.out.println("DBG saved=" + ok + " uri=" + task.savedUri + " path=" + task.filePath + " exists=" + new File(task.filePath).exists() + " rows=" + store.rows);
    }
}
