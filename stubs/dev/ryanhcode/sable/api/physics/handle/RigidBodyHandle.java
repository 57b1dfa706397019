// Stand-in for Sable's dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle: velocities of a body and impulses on it.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Velocities are in the world frame; impulses are submitted in the body frame and kept in {@link #impulses()}. */
public class RigidBodyHandle {
    private final Pose3d pose;
    private final MassTracker mass;
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private final List<Impulse> impulses = new ArrayList<>();
    private boolean valid = true;

    public RigidBodyHandle(Pose3d pose, MassTracker mass) {
        this.pose = pose;
        this.mass = mass;
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidate() {
        valid = false;
    }

    public Vector3d getLinearVelocity(Vector3d dest) {
        return dest.set(linearVelocity);
    }

    public Vector3d getAngularVelocity(Vector3d dest) {
        return dest.set(angularVelocity);
    }

    public void setLinearVelocity(Vector3dc velocity) {
        linearVelocity.set(velocity);
    }

    public void setAngularVelocity(Vector3dc velocity) {
        angularVelocity.set(velocity);
    }

    /** Changes the velocities by a body-frame impulse at a body-frame point, levered about the pose position. */
    public void applyImpulseAtPoint(Vector3dc bodyPoint, Vector3dc bodyImpulse) {
        if (!valid) {
            throw new IllegalStateException("Rigid body handle is no longer valid");
        }
        Vector3d impulse = new Vector3d(bodyImpulse).rotate(pose.orientation());
        Vector3d arm = pose.transformPosition(bodyPoint, new Vector3d()).sub(pose.position());
        linearVelocity.fma(1.0 / mass.getMass(), impulse);
        angularVelocity.fma(1.0 / mass.getInertia(), arm.cross(impulse));
        impulses.add(new Impulse(new Vector3d(bodyPoint), new Vector3d(bodyImpulse)));
    }

    /** The submitted impulses, oldest first; the sub-level clears them at the start of each step. */
    public List<Impulse> impulses() {
        return impulses;
    }

    public record Impulse(Vector3d bodyPoint, Vector3d bodyImpulse) {}
}
