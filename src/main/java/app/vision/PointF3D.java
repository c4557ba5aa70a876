/*
 * Immutable 3D float point with value equality based on the exact float bit patterns. It can
 * compare equal to any Point3D with the same coordinates.
 */
package app.vision;

public final class PointF3D extends Point3D {
    public final float x;
    public final float y;
    public final float z;

    public PointF3D(float x, float y, float z) {

        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final float getX() {
        return this.x;
    }

    @Override
    public final float getY() {
        return this.y;
    }

    @Override
    public final float getZ() {
        return this.z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Point3D)) {
            return false;
        }
        Point3D other = (Point3D) obj;
        // Comparing floatToIntBits means NaN equals NaN, while 0.0f and -0.0f are treated as
        // different.
        return Float.floatToIntBits(this.x) == Float.floatToIntBits(other.getX()) && Float.floatToIntBits(this.y) == Float.floatToIntBits(other.getY()) && Float.floatToIntBits(this.z) == Float.floatToIntBits(other.getZ());
    }

    @Override
    public final int hashCode() {
        // Mixes the three bit patterns with the constant 1000003. Because it uses the same bit
        // patterns as equals, equal points hash alike.
        return ((((Float.floatToIntBits(this.x) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.y)) * 1000003) ^ Float.floatToIntBits(this.z);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PointF3D{x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", z=");
        sb.append(this.z);
        sb.append("}");
        return sb.toString();
    }

}
