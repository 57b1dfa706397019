/*
 * Checks that the flap command clamps its target to plus or minus 45, keeps the last value on NaN,
 * and counts as active from the activation tick through the next two ticks.
 */
package ace.flight.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SynaxisFlapCommandTest {
    @Test
    void clampsTargetAndHoldsRenewalForTwoTicks() {
        SynaxisFlapCommand command = new SynaxisFlapCommand();
        command.target(60.0);
        assertEquals(45.0, command.target());
        command.target(-60.0);
        // NaN leaves the earlier clamped -45 in place.
        command.target(Double.NaN);
        assertEquals(-45.0, command.target());

        command.activate(true, 100L);
        assertFalse(command.active(99L));
        assertTrue(command.active(100L));
        assertTrue(command.active(102L));
        assertFalse(command.active(103L));
        // While active, effective gives the target rather than the 7.0 passed in.
        assertEquals(-45.0, command.effective(7.0, 101L));
        assertEquals(7.0, command.effective(7.0, 103L));
        command.activate(false, 101L);
        assertFalse(command.active(101L));
    }
}
