package ace.flight.physics;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Submits flight forces to Sable rigid bodies. */
public final class FlightPhysicsController {
    private FlightPhysicsController() {}

    /** Submits a body-frame impulse at a body-frame point; a failed submission names the force. */
    public static void applyPointForce(ServerSubLevel subLevel, RigidBodyHandle handle, Vector3d bodyPoint,
                                       Vector3d impulse, String label) {
        try {
            handle.applyImpulseAtPoint(bodyPoint, impulse);
        } catch (RuntimeException failure) {
            throw new IllegalStateException("Cannot submit " + label + " impulse to structure "
                    + PhysicsStructureIdentity.display(subLevel), failure);
        }
    }

    /** A copy of the body-frame centre of mass, or zero while the body has none. */
    public static Vector3d getMassCenter(ServerSubLevel subLevel) {
        Vector3dc center = subLevel.getMassTracker().getCenterOfMass();
        return center == null ? new Vector3d() : new Vector3d(center);
    }
}
