/*
 * Abstract 3D float point; create always returns a PointF3D holding the given coordinates.
 */
package app.vision;

import androidx.annotation.NonNull;

public abstract class Point3D {

    @NonNull
    public static Point3D create(float x, float y, float z) {
        return new PointF3D(x, y, z);
    }

    public abstract float getX();

    public abstract float getY();

    public abstract float getZ();
}
