package blur;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurHelperH5TmpTest {
    @Test
    public void blurs() {
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) src.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
        Bitmap out = BlurHelper.blur(RuntimeEnvironment.getApplication(), src, 10);
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
        int mid = Color.red(out.getPixel(20, 10));
        System.out.println("H5 mid=" + mid + " left=" + Color.red(out.getPixel(0, 10)) + " right=" + Color.red(out.getPixel(39, 10)) + " alpha=" + Color.alpha(out.getPixel(20,10)));
        assertTrue(mid > 40 && mid < 215);
        Bitmap tiny = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertNotNull(BlurHelper.blur(null, tiny, 100));
    }
}
