// Stand-in for Sable's dev.ryanhcode.sable.api.physics.mass.MassTracker: a body's mass, scalar inertia and centre of mass.
package dev.ryanhcode.sable.api.physics.mass;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class MassTracker {
    private final double mass;
    private final double inertia;
    @Nullable
    private final Vector3d centerOfMass;

    public MassTracker(double mass, double inertia, @Nullable Vector3dc centerOfMass) {
        this.mass = mass;
        this.inertia = inertia;
        this.centerOfMass = centerOfMass == null ? null : new Vector3d(centerOfMass);
    }

    public double getMass() {
        return mass;
    }

    public double getInertia() {
        return inertia;
    }

    /** Body frame; null while the body has no mass yet. */
    @Nullable
    public Vector3dc getCenterOfMass() {
        return centerOfMass;
    }
}
