package ace.flight.physics;

import org.joml.Vector3d;

public final class SymmetricSailFlapAllocation {
    private SymmetricSailFlapAllocation() {}

    /** Force and torque about the body origin. */
    public record Wrench(Vector3d force, Vector3d torque) {}
}
