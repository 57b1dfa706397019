/*
 * Checks that flap geometry captured from a kinematic contraption turns block-local surfaces into
 * world ones, using the contraption's pose at the given partial tick. The bearing angle comes from
 * a function of that tick, and the pivot is the transformed centre of mass. Capture throws for NaN
 * or a partial tick outside 0..1, and returns null when there is no mass tracker or no centre of
 * mass.
 */
package ace.flight.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ace.flight.api.IFCCFlapBearing;

import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.api.sublevel.KinematicContraption;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class MechanicalFlapGeometryTest {
    private static final MassTracker MASS = new MassTracker(10.0, 10.0, new Vector3d(0.5));

    /** Turned a quarter about +Y, scaled by 2, moving along +X by 4 per tick. */
    private static KinematicContraption contraption(MassTracker mass) {
        return new KinematicContraption() {
            @Override
            public MassTracker sable$getMassTracker() {
                return mass;
            }

            @Override
            public Pose3d sable$getLocalPose(Pose3d dest, double partialTick) {
                // Across the tick x goes from 8 to 12, so a partial tick of 0.5 puts the position
                // at (10, 64, 5).
                dest.position().set(8.0 + 4.0 * partialTick, 64.0, 5.0);
                dest.orientation().rotationY(Math.PI / 2);
                dest.rotationPoint().set(0.5);
                dest.scale().set(2.0);
                return dest;
            }
        };
    }

    private static void close(double x, double y, double z, Vec3 actual) {
        assertEquals(x, actual.x, 1e-9);
        assertEquals(y, actual.y, 1e-9);
        assertEquals(z, actual.z, 1e-9);
    }

    @Test
    void capturesWorldSurfacesAtThePartialTick() {
        // Worked surface centre: block (2, 0, -1) centres at (2.5, 0.5, -0.5); minus the rotation
        // point 0.5 gives (2, 0, -1), scale 2 gives (4, 0, -2), the quarter turn about Y gives
        // (-2, 0, -4), and adding (10, 64, 5) gives (8, 64, 1). The normal +X turns to -Z.
        MechanicalFlapGeometry flap = MechanicalFlapGeometry.capture(contraption(MASS), 0.5, tick -> 30.0 * tick,
                Direction.Axis.Y);
        IFCCFlapBearing.FlapSurface surface = flap.surface(new BlockPos(2, 0, -1),
                ResourceLocation.fromNamespaceAndPath("create", "sail"), new Vec3(1, 0, 0), 0.8, 0.2);
        close(8, 64, 1, surface.center());
        close(0, 0, -1, surface.normal());
        assertEquals(0.8, surface.parallel());
        assertEquals(0.2, surface.directionless());
        IFCCFlapBearing.FlapGeometry geometry = flap.finish(List.of(surface));
        // The angle function gives 30 × 0.5 = 15, and the centre of mass (0.5, 0.5, 0.5) sits on
        // the rotation point, so the pivot is the pose position.
        assertEquals(15.0, geometry.angle());
        assertEquals(new Vec3(0, 1, 0), geometry.axis());
        close(10, 64, 5, geometry.pivot());
        assertEquals(List.of(surface), geometry.surfaces());
    }

    @Test
    void rejectsInvalidPartialTickAndNeedsACentreOfMass() {
        for (double tick : new double[] {Double.NaN, -0.1, 1.1}) {
            assertThrows(IllegalArgumentException.class,
                    () -> MechanicalFlapGeometry.capture(contraption(MASS), tick, t -> 0.0, Direction.Axis.X));
        }
        assertNull(MechanicalFlapGeometry.capture(contraption(null), 0.5, t -> 0.0, Direction.Axis.X));
        assertNull(MechanicalFlapGeometry.capture(contraption(new MassTracker(1.0, 1.0, null)), 0.5, t -> 0.0,
                Direction.Axis.X));
    }
}
