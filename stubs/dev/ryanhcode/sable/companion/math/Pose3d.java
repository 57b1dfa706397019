// Stand-in for Sable's dev.ryanhcode.sable.companion.math.Pose3d: a body's pose (position, orientation, rotation point, scale).
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Body to world: position + orientation * (scale * (p - rotationPoint)). The accessors hand out the live values. */
public class Pose3d {
    private final Vector3d position = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();
    private final Vector3d rotationPoint = new Vector3d();
    private final Vector3d scale = new Vector3d(1.0);

    /** World position of the rotation point. */
    public Vector3d position() {
        return position;
    }

    public Quaterniond orientation() {
        return orientation;
    }

    /** Body-frame point that the position refers to. */
    public Vector3d rotationPoint() {
        return rotationPoint;
    }

    public Vector3d scale() {
        return scale;
    }

    public Pose3d set(Pose3d other) {
        position.set(other.position);
        orientation.set(other.orientation);
        rotationPoint.set(other.rotationPoint);
        scale.set(other.scale);
        return this;
    }

    public Vector3d transformPosition(Vector3d point) {
        return transformPosition(point, point);
    }

    public Vector3d transformPosition(Vector3dc point, Vector3d dest) {
        return point.sub(rotationPoint, dest).mul(scale).rotate(orientation).add(position);
    }

    /** Inverse scale, then rotation; the result is not renormalized. */
    public Vector3d transformNormal(Vector3d normal) {
        return normal.div(scale).rotate(orientation);
    }
}
