/*
 * Tests the fixed-wing maneuver estimate built from wings, flap ranges and a flap model, and the
 * tick-and-key cache that holds it. The first test checks that the estimate is ready, with
 * positive roll acceleration, finite drag that grows with bank angle, and a bounded roll time. The
 * second checks cache expiry and forward acceleration taken from a thrust snapshot.
 */
package ace.flight.physics;

import static org.junit.jupiter.api.Assertions.*;

import ace.flight.navigation.NavigationThrustSnapshot;
import ace.flight.navigation.NavigationThrustSnapshot.Thruster;

import java.util.List;
import java.util.Set;

import org.joml.Matrix3d;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class FixedWingManeuverModelTest {
    private static final Vector3d FORWARD = new Vector3d(0, 0, 1);

    @Test
    void sailsAndFlapGiveDragAndRollTime() {
        List<FixedWingPerformance.Wing> wings = List.of(
                new FixedWingPerformance.Wing(new Vector3d(-2, 0, 0), new Vector3d(0, 1, 0), 2, 1.225),
                new FixedWingPerformance.Wing(new Vector3d(2, 0, 0), new Vector3d(0, 1, 0), 2, 1.225));
        // The first vector is -0.01 * speed along z and the second is angle * speed about z; the
        // test reads these as drag and roll.
        FixedWingPerformance.FlapModel flap = (index, angle, speed) -> new SymmetricSailFlapAllocation.Wrench(
                new Vector3d(0, 0, -0.01 * speed), new Vector3d(0, 0, angle * speed));
        FixedWingManeuverModel.Estimate model = FixedWingManeuverModel.estimate(wings,
                List.of(new FixedWingPerformance.AngleRange(-20, 20)), flap, FORWARD,
                new Matrix3d().scaling(4000), 100, 9.81, 20);
        assertTrue(model.ready());
        assertTrue(model.rollAcceleration() > 0);
        double level = model.drag(20, 0);
        assertTrue(Double.isFinite(level) && level > 0, () -> "drag " + level);
        // The second argument is a bank angle in radians, and 60 degrees must cost more drag than
        // level flight.
        assertTrue(model.drag(20, Math.toRadians(60)) > level);
        double roll = model.rollTime(20, 1.0);
        assertTrue(roll > 0.5 && roll < 20, () -> "roll " + roll);
    }

    @Test
    void cacheExpiryAndForwardAcceleration() {
        FixedWingManeuverModel.Estimate model = FixedWingManeuverModel.Estimate.unavailable().withAerodynamicSlots(Set.of(1));
        FixedWingManeuverModel.Cached cached = new FixedWingManeuverModel.Cached(model, 1000, 7, 3);
        // The entry holds from tick 1000 up to 1099. Tick 1100, an earlier tick, or a change in
        // either key gives a fresh estimate instead of the cached one.
        assertSame(model, cached.read(1099, 7, 3));
        for (FixedWingManeuverModel.Estimate stale : List.of(cached.read(1100, 7, 3), cached.read(999, 7, 3),
                cached.read(1050, 8, 3), cached.read(1050, 7, 4))) {
            assertNotSame(model, stale);
        }

        List<Thruster> thrusters = List.of(new Thruster(0, 0, 0, 1, 0, 10), new Thruster(0, 0, 0, 1, 0, 30),
                new Thruster(1, 0, 0, 1, 0, 50), new Thruster(2, 0, 0, 1, 0, 4));
        assertEquals(17.0, FixedWingManeuverModel.forwardAcceleration(
                new NavigationThrustSnapshot(true, false, thrusters, 0.5), FORWARD, model), 1e-9);
        assertTrue(Double.isNaN(FixedWingManeuverModel.forwardAcceleration(
                new NavigationThrustSnapshot(true, true, thrusters, 0.5), FORWARD, model)));
    }
}
