package ace.flight.api;

import ace.flight.physics.SynaxisFlapAerodynamics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Flap-bearing side of the flight computer API. */
public interface IFCCFlapBearing {

    /** One flap surface in world space; aerodynamics is null when the flap has no model of its own. */
    record FlapSurface(BlockPos pos, ResourceLocation blockId, Vec3 center, Vec3 normal, double parallel,
                       double directionless, @Nullable SynaxisFlapAerodynamics.Sample aerodynamics) {
        public FlapSurface(BlockPos pos, ResourceLocation blockId, Vec3 center, Vec3 normal, double parallel,
                           double directionless) {
            this(pos, blockId, center, normal, parallel, directionless, null);
        }
    }

    /** A flap's current angle, rotation axis and pivot, with its surfaces. */
    record FlapGeometry(double angle, Vec3 axis, Vec3 pivot, List<FlapSurface> surfaces) {}
}
