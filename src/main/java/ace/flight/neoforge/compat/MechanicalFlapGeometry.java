/*
 * Captures a kinematic contraption's local pose and flap angle once for a given partial tick, then
 * turns block-local flap faces into pose-transformed surfaces. A caller obtains an instance from
 * capture, calls surface for each face, and passes the collected list to finish, which bundles it
 * with the sampled angle, the axis vector and the pivot.
 */
package ace.flight.neoforge.compat;

import ace.flight.api.IFCCFlapBearing;

import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.api.sublevel.KinematicContraption;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * Pivot, rotation axis and pose-aware surface transform for a kinematic flap contraption.
 */
public final class MechanicalFlapGeometry {

    private final Pose3d pose;
    private final double angle;
    private final Vec3 axis;
    private final Vec3 pivot;

    /**
     * The axis stays an untransformed unit vector along the chosen block axis, while the pivot is
     * the pose-transformed center of the block at local origin.
     */
    private MechanicalFlapGeometry(
            final Pose3d pose,
            final double angle,
            final Direction.Axis rotationAxis
    ) {
        this.pose = pose;
        this.angle = angle;
        this.axis = switch (rotationAxis) {
            case X -> new Vec3(1.0, 0.0, 0.0);
            case Y -> new Vec3(0.0, 1.0, 0.0);
            case Z -> new Vec3(0.0, 0.0, 1.0);
        };
        this.pivot = vec(pose.transformPosition(new Vector3d(0.5, 0.5, 0.5)));
    }

    @Nullable
    public static MechanicalFlapGeometry capture(
            final KinematicContraption contraption,
            final double partialTick,
            final AngleSampler angles,
            final Direction.Axis rotationAxis
    ) {
        // Rejects NaN, infinities and values outside 0 to 1 before any pose or angle is sampled.
        if (!Double.isFinite(partialTick) || partialTick < 0.0 || partialTick > 1.0) {
            throw new IllegalArgumentException("Invalid physics partial tick");
        }
        final MassTracker mass = contraption.sable$getMassTracker();
        // Without a mass tracker or a center of mass there is no geometry, and callers get null
        // instead of an exception.
        if (mass == null || mass.getCenterOfMass() == null) return null;
        final Pose3d pose = contraption.sable$getLocalPose(new Pose3d(), partialTick);
        return new MechanicalFlapGeometry(pose, angles.sample((float) partialTick), rotationAxis);
    }

    public IFCCFlapBearing.FlapSurface surface(
            final BlockPos position,
            final ResourceLocation blockId,
            final Vec3 normal,
            final double parallel,
            final double directionless
    ) {
        // Block centers sit half a block past the integer position, so position (2, 0, -1) maps
        // (2.5, 0.5, -0.5) through the pose.
        final Vector3d center = pose.transformPosition(new Vector3d(
                position.getX() + 0.5,
                position.getY() + 0.5,
                position.getZ() + 0.5
        ));
        // Normalizing after the transform keeps the world normal at unit length even if the pose
        // scales.
        final Vector3d worldNormal = pose.transformNormal(
                new Vector3d(normal.x, normal.y, normal.z)
        ).normalize();
        return new IFCCFlapBearing.FlapSurface(
                position,
                blockId,
                vec(center),
                vec(worldNormal),
                parallel,
                directionless
        );
    }

    public IFCCFlapBearing.FlapGeometry finish(
            final List<IFCCFlapBearing.FlapSurface> surfaces
    ) {
        return new IFCCFlapBearing.FlapGeometry(angle, axis, pivot, surfaces);
    }

    private static Vec3 vec(final Vector3d source) {
        return new Vec3(source.x, source.y, source.z);
    }

    @FunctionalInterface
    public interface AngleSampler {
        double sample(float partialTick);
    }
}
