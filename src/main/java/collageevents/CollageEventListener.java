/*
 * Callback contract for collage cells; the two touch callbacks default to doing nothing, so an
 * implementer must only handle photo selection, change and deletion.
 */
package collageevents;

/**
 * Events of the collage cells. A cell (CollageImageItem) reports touches on itself; the collage
 * view reports selection, change and removal of a photo.
 */
public interface CollageEventListener {

    default void onItemTouchDown(int index) {
    }

    default void onItemTouchUp(int index) {
    }

    void onPhotoSelected(int photoIndex);

    void onPhotoChanged(int photoIndex);

    void onPhotoDeleted(int photoIndex);
}
