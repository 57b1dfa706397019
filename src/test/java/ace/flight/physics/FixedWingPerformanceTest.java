/*
 * Tests takeoff estimates for fixed-wing layouts and their per-tick cache. Wings placed
 * symmetrically about the centre give READY, with v1 no greater than vr and zero lift-centre
 * offset. No wings gives NO_WINGS and an off-centre wing gives NO_TRIM. A forward vector that is
 * tilted or not unit length gives UNAVAILABLE.
 */
package ace.flight.physics;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class FixedWingPerformanceTest {
    private static final Vector3d UP = new Vector3d(0, 1, 0);
    private static final Vector3d FORWARD = new Vector3d(0, 0, 1);
    private static final FixedWingPerformance.FlapModel NO_FLAPS =
            (index, angle, speed) -> new SymmetricSailFlapAllocation.Wrench(new Vector3d(), new Vector3d());

    private static FixedWingPerformance.Wing wing(double x) {
        return new FixedWingPerformance.Wing(new Vector3d(x, 0, 0), UP, 2, 1.225);
    }

    /**
     * No flap ranges and a flap model that returns zero vectors leave only the wings' own
     * contribution.
     */
    private static FixedWingPerformance.Estimate estimate(List<FixedWingPerformance.Wing> wings, Vector3d forward) {
        return FixedWingPerformance.estimate(wings, List.of(), NO_FLAPS, forward, 100.0);
    }

    @Test
    void symmetricSailsAreReadyForTakeoff() {
        FixedWingPerformance.Estimate estimate = estimate(List.of(wing(-2), wing(2)), FORWARD);
        assertEquals(FixedWingPerformance.Status.READY, estimate.status());
        assertTrue(estimate.v1() > 0 && estimate.v1() <= estimate.vr(), estimate::toString);
        assertEquals(0.0, estimate.liftCenterOffset(), 1e-9);
    }

    @Test
    void statusesAndCachedExpiry() {
        assertEquals(FixedWingPerformance.Status.NO_WINGS, estimate(List.of(), FORWARD).status());
        // A single wing just 0.035 off centre is enough to give NO_TRIM.
        assertEquals(FixedWingPerformance.Status.NO_TRIM, estimate(List.of(wing(0.035)), FORWARD).status());
        assertEquals(FixedWingPerformance.Status.UNAVAILABLE, estimate(List.of(wing(-2), wing(2)), new Vector3d(0, 0.6, 0.8)).status());
        assertEquals(FixedWingPerformance.Status.UNAVAILABLE, estimate(List.of(wing(-2), wing(2)), new Vector3d(0, 0, 2)).status());

        FixedWingPerformance.Estimate ready = new FixedWingPerformance.Estimate(FixedWingPerformance.Status.READY, 5, 6, 0);
        FixedWingPerformance.CachedEstimate cached = new FixedWingPerformance.CachedEstimate(ready, 1000);
        // Cached at tick 1000, the estimate comes back as is through tick 1099 and is replaced by
        // a not-ready one at 1100 or before 1000.
        assertSame(ready, cached.atGameTick(1099));
        assertFalse(cached.atGameTick(1100).ready());
        assertFalse(cached.atGameTick(999).ready());
        // Even 50 ticks after a Long.MIN_VALUE stamp, the cache reports not ready.
        assertFalse(new FixedWingPerformance.CachedEstimate(ready, Long.MIN_VALUE).atGameTick(Long.MIN_VALUE + 50).ready());
    }
}
