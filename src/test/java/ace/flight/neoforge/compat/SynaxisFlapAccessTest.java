/*
 * Tests SynaxisFlapAccess against a compact flap: binding and readiness, the geometry and
 * aerodynamic sample its snapshot gives, and the normal helper. A flap is ready only when its
 * submitted physics config belongs to the body it currently has, and not for a body without an id.
 * Other block entities neither bind nor give snapshots.
 */
package ace.flight.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ace.flight.api.IFCCFlapBearing;
import ace.flight.physics.SynaxisFlapAerodynamics;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.Test;

import synaxis.content.flap.CompactFlapBlockEntity;
import synaxis.content.flap.CompactFlapBlockEntity.BodyId;
import synaxis.content.flap.CompactFlapBlockEntity.PhysicsConfig;

class SynaxisFlapAccessTest {
    private static final BlockPos POS = new BlockPos(3, 70, -2);
    private static final BlockEntityType<BlockEntity> TYPE = new BlockEntityType<>(null, Set.of(Blocks.AIR), null);

    /**
     * Each flap starts ready: it has a server level, a physics config submitted for its body, and
     * angles 20 and 90.
     */
    private static CompactFlapBlockEntity flap() {
        CompactFlapBlockEntity flap = new CompactFlapBlockEntity(TYPE, POS, Blocks.AIR.defaultBlockState());
        flap.setLevel(new ServerLevel());
        flap.physicsConfig = new PhysicsConfig(true, 10.0, new Vector3d(1, 0, 0), new Vector3d(0, 0, 1),
                new Vector3d(0, 1, 0), new Vector3d(0.5, 0.25, 0.5), 1.2, 0.3, false);
        flap.setBody(new BodyId(UUID.randomUUID()));
        flap.submit();
        flap.setAngles(20.0, 90.0);
        return flap;
    }

    private static void close(double x, double y, double z, Vec3 actual) {
        assertEquals(x, actual.x, 1e-9);
        assertEquals(y, actual.y, 1e-9);
        assertEquals(z, actual.z, 1e-9);
    }

    @Test
    void snapshotGivesFlapGeometryAndAerodynamics() {
        CompactFlapBlockEntity flap = flap();
        assertTrue(SynaxisFlapAccess.bind(flap));
        assertTrue(SynaxisFlapAccess.ready(flap));
        IFCCFlapBearing.FlapGeometry geometry = SynaxisFlapAccess.snapshot(flap).geometry(POS);
        // The angle is the first of the two set angles; the axis and pivot match the config's
        // fifth and sixth vectors.
        assertEquals(20.0, geometry.angle());
        close(0, 1, 0, geometry.axis());
        close(0.5, 0.25, 0.5, geometry.pivot());
        IFCCFlapBearing.FlapSurface surface = geometry.surfaces().get(0);
        // The single surface sits at the flap's own block and is centred on the pivot.
        assertEquals(POS, surface.pos());
        assertEquals("synaxis:compact_flap", surface.blockId().toString());
        assertEquals(geometry.pivot(), surface.center());
        // The normal is the unit vector 30 degrees from −X toward +Z, about (−0.866, 0, 0.5).
        close(-Math.cos(Math.PI / 6), 0, 0.5, surface.normal());
        // Lift 1.2, drag 0.3 and the legacy flag false are copied from the config into the sample.
        assertEquals(new SynaxisFlapAerodynamics.Sample(1.2, 0.3, false), surface.aerodynamics());
    }

    @Test
    void notReadyForAnotherOrGroundBodyAndFallsBackWithoutPhysicsConfig() {
        CompactFlapBlockEntity flap = flap();
        // A new body id without a new submit leaves the flap not ready and its snapshot null.
        flap.setBody(new BodyId(UUID.randomUUID()));
        assertFalse(SynaxisFlapAccess.ready(flap));
        assertNull(SynaxisFlapAccess.snapshot(flap));
        // A body with a null id stays not ready even after submitting.
        flap.setBody(new BodyId(null));
        flap.submit();
        assertFalse(SynaxisFlapAccess.ready(flap));

        // A plain block entity is not a compact flap, so it does not bind, is not ready and yields
        // no snapshot.
        BlockEntity other = new BlockEntity(TYPE, POS, Blocks.AIR.defaultBlockState()) {};
        other.setLevel(new ServerLevel());
        assertFalse(SynaxisFlapAccess.bind(other));
        assertFalse(SynaxisFlapAccess.ready(other));
        assertNull(SynaxisFlapAccess.snapshot(other));
    }

    @Test
    void normalTurnsAboutAngleAxisBeforeTilt() {
        // The helper takes plain vectors and angles, so the result here depends only on the order
        // of its two turns.
        Vector3dc x = new Vector3d(1, 0, 0);
        Vector3dc y = new Vector3d(0, 1, 0);
        // Tilt first would leave (0, 0, 1).
        Vector3d normal = SynaxisFlapAccess.normal(y, x, y, 60.0, 90.0, 30.0);
        close(1, 0, 0, new Vec3(normal.x, normal.y, normal.z));
    }
}
