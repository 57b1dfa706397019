package ace.flight.physics;

import dev.ryanhcode.sable.companion.math.Pose3d;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Motion of a point mounted on a physics body. */
public final class MountedSailGeometry {
    private MountedSailGeometry() {}

    /**
     * Velocity of a body-frame point, in the body frame: the world velocity v + ω × (point − pose position),
     * rotated back by the inverse orientation. Velocities are in the world frame.
     */
    public static Vector3d pointVelocityBody(Pose3d pose, Vector3d bodyPoint, Vector3d linearVelocity,
                                             Vector3d angularVelocity) {
        if (!pose.position().isFinite() || !pose.orientation().isFinite() || !pose.rotationPoint().isFinite()
                || !pose.scale().isFinite()) {
            throw new IllegalArgumentException("Pose is not finite");
        }
        Vector3d arm = pose.transformPosition(bodyPoint, new Vector3d()).sub(pose.position());
        return new Vector3d(angularVelocity).cross(arm).add(linearVelocity)
                .rotate(pose.orientation().invert(new Quaterniond()));
    }
}
