/*
 * Runs the integrated sail block entity on a physics body and checks several behaviours: the lift
 * and drag impulses it applies each tick, the cases that suppress them, and how a linked flight
 * control computer's allocated force sets its throttle only while under control. It also covers
 * relinking and what survives save, load and the client packet. The constructor places a tier II
 * sail facing up at POS, adds POS to the body's plot and sets a velocity along the sail's chord,
 * so each test starts with the sail carried by a moving body.
 */
package ace.flight.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ace.flight.example.StandInWorld;
import ace.flight.physics.FixedWingPerformance;

import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class IntegratedSailBlockEntityTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private final StandInWorld world = StandInWorld.create();
    private final IntegratedSailBlockEntity sail;
    private final ServerSubLevel body = subLevel();
    private final RigidBodyHandle handle = body.getRigidBodyHandle();

    IntegratedSailBlockEntityTest() {
        world.place(new ItemStack(StandInWorld.item("integrated_sail_ii")), POS, Direction.UP);
        sail = (IntegratedSailBlockEntity) world.level.getBlockEntity(POS);
        body.getPlot().add(POS);
        // Flying along the sail's chord (north for an upward-facing sail).
        handle.setLinearVelocity(new Vector3d(0.0, 0.0, -20.0));
    }

    private ServerSubLevel subLevel() {
        // The mass tracker's point is the centre of block POS, where the impulses are later
        // expected to act.
        ServerSubLevel created = new ServerSubLevel(world.level, UUID.randomUUID(), new MassTracker(100.0, 50.0, new Vector3d(0.5, 64.5, 0.5)));
        created.logicalPose().position().set(0.5, 100.5, 0.5);
        return created;
    }

    @Test
    void movingSailGetsLiftAlongItsNormalAndDragAgainstTheFlow() {
        // One tick of 0.05 must give exactly two impulses, lift first and drag second.
        body.physicsTick(0.05);
        List<RigidBodyHandle.Impulse> impulses = handle.impulses();
        assertEquals(2, impulses.size());
        Vector3d lift = impulses.get(0).bodyImpulse();
        Vector3d drag = impulses.get(1).bodyImpulse();
        // With the velocity along −Z, lift must lie only on +Y, the sail's normal, and drag only
        // on +Z, against the velocity; the 1e-9 bound leaves room for rounding alone.
        assertTrue(lift.y > 0.0 && Math.abs(lift.x) + Math.abs(lift.z) < 1e-9, "lift " + lift);
        assertTrue(drag.z > 0.0 && Math.abs(drag.x) + Math.abs(drag.y) < 1e-9, "drag " + drag);
        assertEquals(new Vector3d(0.5, 64.5, 0.5), impulses.get(0).bodyPoint());
        // The debug force is the lift impulse divided by the tick, so an impulse of L over 0.05
        // reads as 20 × L.
        assertEquals(lift.length() / 0.05, sail.getFCCDebugAppliedForceMagnitude(), 1e-6);
        // The same flow from the east, across the face's other chord, lifts the same (the body has risen a little).
        handle.setLinearVelocity(new Vector3d(20.0, 0.0, 0.0));
        body.physicsTick(0.05);
        assertEquals(lift.y, impulses.get(0).bodyImpulse().y, lift.y * 1e-3);
    }

    @Test
    void noImpulseWhenDisabledInvalidStaleOrWithoutTime() {
        // Each call in this group must add nothing: apply for a sub-level other than the prepared
        // one, apply with zero time, a second apply without a fresh prepare, and apply with NaN
        // time.
        sail.prepare(body, handle);
        sail.apply(subLevel(), handle, 0.05);
        sail.prepare(body, handle);
        sail.apply(body, handle, 0.0);
        sail.apply(body, handle, 0.05);
        sail.prepare(body, handle);
        sail.apply(body, handle, Double.NaN);
        assertTrue(handle.impulses().isEmpty());
        // A sail disabled by default applies nothing through a full physics tick.
        sail.setDefaultEnabled(false);
        body.physicsTick(0.05);
        assertTrue(handle.impulses().isEmpty());
        sail.setDefaultEnabled(true);
        // An invalidated handle also suppresses the impulse and leaves the reported maximum thrust
        // at 0.
        handle.invalidate();
        body.physicsTick(0.05);
        assertTrue(handle.impulses().isEmpty());
        assertEquals(0.0f, sail.getFCCMaxThrust());
    }

    @Test
    void allocatedForceIsProjectedOntoMaximumLiftOnlyUnderControl() {
        // Linking alone leaves the sail uncontrolled: its throttle stays 1 and the allocated force
        // reads 0 on y.
        FlightControlComputerBlockEntity computer = computer(new BlockPos(0, 64, 4));
        computer.linkThruster(POS);
        sail.prepare(body, handle);
        double maxLift = sail.getFCCMaxThrust();
        sail.setFCCAllocatedForce(new double[]{0.0, 0.25 * maxLift, 30.0});
        assertEquals(1.0f, sail.getFCCDebugThrottle());
        assertFalse(sail.isFCCDebugControlActive());
        assertEquals(0.0, sail.getFCCDebugAllocatedForce()[1]);

        sail.setFCCControlActive(true);
        sail.prepare(body, handle);
        sail.setFCCAllocatedForce(new double[]{0.0, 0.25 * maxLift, 30.0});
        // Under control the throttle is the y part over maximum lift, 0.25 × maxLift / maxLift =
        // 0.25, so the 30 on z does not change it.
        assertEquals(0.25f, sail.getFCCDebugThrottle(), 1e-6);
        assertTrue(sail.isFCCDebugControlActive());
        assertEquals(0.25 * maxLift, sail.getFCCDebugAllocatedForce()[1], 1e-3);
        sail.apply(body, handle, 0.05);
        // The applied lift impulse is the allocated force times the tick, 0.25 × maxLift × 0.05.
        assertEquals(0.25 * maxLift * 0.05, handle.impulses().get(0).bodyImpulse().y, 1e-3);
    }

    @Test
    void relinkingTellsThePreviousComputerAndDisablingDropsItsEstimate() {
        FlightControlComputerBlockEntity first = computer(new BlockPos(0, 64, 4));
        FlightControlComputerBlockEntity second = computer(new BlockPos(4, 64, 0));
        // Linking to the second computer takes the sail out of the first computer's list.
        first.linkThruster(POS);
        second.linkThruster(POS);
        assertEquals(List.of(), List.copyOf(first.linkedThrusters()));
        assertEquals(List.of(POS), List.copyOf(second.linkedThrusters()));
        assertEquals(new BlockPos(4, 64, 0), sail.getFCCLinkedComputerPos());
        second.cacheIntegratedSailEstimate(new FixedWingPerformance.CachedEstimate(
                new FixedWingPerformance.Estimate(FixedWingPerformance.Status.READY, 10.0, 12.0, 0.0), 0L));
        // Disabling the sail must make the second computer's cached estimate, stored as READY at
        // tick 0, read as not ready.
        sail.setDefaultEnabled(false);
        assertFalse(second.integratedSailEstimate().atGameTick(0L).ready());
    }

    @Test
    void saveAndClientPacketRoundTrips() {
        assertFalse(sail.getBlockState().getValue(IntegratedSailBlock.MIRRORED));
        computer(new BlockPos(0, 64, 4)).linkThruster(POS);
        IntegratedSailGeometry geometry = new IntegratedSailGeometry(true, 1, 6, 2, 3);
        sail.setGeometry(geometry);
        // The tick gives the sail an applied force value for sendData to carry to the client copy.
        body.physicsTick(0.05);
        sail.sendData();
        IntegratedSailBlockEntity client = (IntegratedSailBlockEntity) world.clientLevel.getBlockEntity(POS);
        assertEquals(geometry, client.geometry());
        assertEquals(sail.getFCCDebugAppliedForceMagnitude(), client.getFCCDebugAppliedForceMagnitude());

        sail.setDefaultEnabled(false);
        CompoundTag saved = sail.saveWithoutMetadata(world.level.registryAccess());
        // The applied lift is left out of the saved tag, while geometry, the disabled flag and the
        // linked computer are kept.
        assertFalse(saved.contains("SailLift"));
        IntegratedSailBlockEntity loaded = new IntegratedSailBlockEntity(POS, sail.getBlockState());
        loaded.loadWithComponents(saved, world.level.registryAccess());
        assertEquals(geometry, loaded.geometry());
        assertFalse(loaded.getDefaultEnabled());
        assertEquals(new BlockPos(0, 64, 4), loaded.getFCCLinkedComputerPos());
        // After disabling, the client copy's applied force reads 0.
        assertEquals(0.0, ((IntegratedSailBlockEntity) world.clientLevel.getBlockEntity(POS)).getFCCDebugAppliedForceMagnitude());
    }

    @Test
    void goggleTooltipShowsGeometryOnlyWhileSneaking() {
        List<String> plain = GoggleOverlayRenderer.tooltipFor(world.localPlayer, POS).stream().map(Component::getString).toList();
        // Without sneaking the tooltip has five lines; sneaking adds the geometry line at index 5.
        assertEquals(List.of("Integrated Sail:", "Tier II", "Enabled", "Lift ratio: 100.0%", "Computer control: No"), plain);
        world.localPlayer.setShiftKeyDown(true);
        List<Component> sneaking = GoggleOverlayRenderer.tooltipFor(world.localPlayer, POS);
        assertEquals("Panel, thickness 2 px, edges 0/0 px", sneaking.get(5).getString());
    }

    private FlightControlComputerBlockEntity computer(BlockPos pos) {
        // Registering the computer in the level puts it at pos, where the tests link the sail to
        // it.
        FlightControlComputerBlockEntity computer = new FlightControlComputerBlockEntity(null, pos, Blocks.AIR.defaultBlockState());
        world.level.setBlockEntity(computer);
        return computer;
    }
}
