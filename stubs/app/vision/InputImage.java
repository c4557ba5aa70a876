// Stand-in for ML Kit's input image (InputImage), made from a bitmap.
package app.vision;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** An image of the bitmap, which is shown turned clockwise by the given degrees. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Keeps any rotation as given; ML Kit's fromBitmap rejects all but 0, 90, 180 and 270.
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
