package common;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants.
 */
public class Common {
    /**
     * Folder the saved photos go to (Pictures/HCollageMaker, the same folder the MediaStore rows
     * name). It ends in a separator, so callers append the file name directly.
     */
    public static String photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "HCollageMaker" + File.separator;
}
