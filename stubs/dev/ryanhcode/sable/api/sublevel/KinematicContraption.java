// Stand-in for Sable's dev.ryanhcode.sable.api.sublevel.KinematicContraption: a Create contraption moved by Sable.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.companion.math.Pose3d;

import org.jetbrains.annotations.Nullable;

public interface KinematicContraption {
    @Nullable
    MassTracker sable$getMassTracker();

    /** Writes the contraption's pose at the partial tick into dest and returns it. */
    Pose3d sable$getLocalPose(Pose3d dest, double partialTick);
}
