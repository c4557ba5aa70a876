/*
 * Wraps an android.media.Image; getPlanes delegates straight to the wrapped image.
 */
package app.vision;

import android.media.Image;

public final class ImageProxy{
    public final Image image;

    public ImageProxy(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public Image.Plane[] getPlanes() {
        return image.getPlanes();
    }
}
