/*
 * Tests the navigation terminal's menu protocol through its screen. The client opens the terminal,
 * receives a snapshot, and sends config changes carrying the menu's container id and the config
 * revision it last saw; the server applies a change and raises the revision, or refuses it with a
 * reason the screen shows. Tests cover the default-enable toggle, AFN infinite-range settings with
 * and without AFN, stale revisions, wrong ids, closed menus, saving the config, and the task
 * block-reason text.
 */
package ace.flight.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ace.flight.example.StandInWorld;
import ace.flight.navigation.NavigationTaskDiagnosticText;
import ace.flight.navigation.NavigationTaskPhase;
import ace.flight.network.RequestNavigationTerminalSnapshotPayload;
import ace.flight.network.SetNavigationTerminalConfigPayload;
import ace.flight.network.SetNavigationTerminalConfigPayload.Operation;

import afn.api.ValueKind;
import afn.api.VariableChannel;
import afn.api.VariableChannels;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// AFN, once loaded, stays loaded in this JVM, so the test that needs it absent runs first.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NavigationTerminalTest {
    private static final BlockPos POS = new BlockPos(5, 64, 0);
    private final StandInWorld world = StandInWorld.create();
    private final NavigationTerminalBlockEntity terminal;

    NavigationTerminalTest() {
        world.player.setPos(5.5, 64.0, 1.5);
        world.place(new ItemStack(StandInWorld.item("navigation_terminal")), POS, Direction.UP);
        terminal = (NavigationTerminalBlockEntity) world.level.getBlockEntity(POS);
    }

    /**
     * The snapshot arrives a tick after use, so the container id is read once it has.
     */
    private int open() {
        world.use(POS);
        world.tick(1);
        return world.player.containerMenu.containerId;
    }

    /**
     * The payload reaches the server and its answer reaches the screen within one tick, so the
     * returned lines already show the result.
     */
    private List<String> send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        world.tick(1);
        return lines();
    }

    private List<String> lines() {
        return List.of(world.screenText().split("\n"));
    }

    /**
     * The fourth argument matches the screen's authentication label: fuel shows as authenticated
     * and gear as not.
     */
    private static void loadAfn() {
        StandInWorld.installAfn();
        VariableChannels.register(new VariableChannel("fuel", "Fuel", ValueKind.NUMBER, true));
        VariableChannels.register(new VariableChannel("gear", "Gear", ValueKind.BOOLEAN, false));
    }

    @Test
    @Order(0)
    void openingTheTerminalShowsItsSnapshotAndTogglesDefaultEnable() {
        world.use(POS);
        // Before the first tick the screen only waits for the snapshot.
        assertTrue(lines().contains("Waiting for the terminal..."));
        world.tick(1);
        assertTrue(lines().containsAll(List.of("Navigation is enabled", "Task: Idle", "Profile: None", "Ready")));
        assertTrue(world.click("Enabled by default: On"));
        // While the change is pending, the button still shows the old value and is marked
        // inactive.
        assertTrue(lines().contains("[Enabled by default: On] (inactive)"));
        world.tick(1);
        assertFalse(terminal.defaultEnabled());
        // One applied change moves the revision from 0 to 1.
        assertEquals(1L, terminal.configRevision());
        // The APPLIED answer ends the pending operation: the button is live again and shows the new value.
        assertTrue(lines().containsAll(List.of("[Enabled by default: Off]", "Navigation is disabled", "Ready")));
    }

    @Test
    @Order(1)
    void changesThatCannotApplyAreRejectedWithTheirReason() {
        // The three refusals that follow, for AFN absent, AFN not operational and an unknown
        // channel, all leave the revision at 0.
        int id = open();
        assertTrue(send(SetNavigationTerminalConfigPayload.afnAutoInfiniteRange(id, 0, true))
                .contains("AFN is not installed"));
        loadAfn();
        // The operational state is switched off only for this one send and is restored before the
        // assertions.
        VariableChannels.setOperational(false);
        List<String> notOperational = send(new SetNavigationTerminalConfigPayload(id, 0, Operation.AFN_INFINITE_RANGE, "fuel", true));
        VariableChannels.setOperational(true);
        assertTrue(notOperational.contains("AFN is not operational"));
        assertTrue(send(new SetNavigationTerminalConfigPayload(id, 0, Operation.AFN_INFINITE_RANGE, "radio", true))
                .contains("Unknown AFN channel"));
        assertEquals(0L, terminal.configRevision());
        // Turning on automatic infinite range is the one accepted change. A channel change sent at
        // the new revision 1 is then refused with the automatic-mode reason, so the revision stays
        // 1 and no channel is listed.
        send(SetNavigationTerminalConfigPayload.afnAutoInfiniteRange(id, 0, true));
        assertTrue(send(new SetNavigationTerminalConfigPayload(id, 1, Operation.AFN_INFINITE_RANGE, "fuel", false))
                .contains("Automatic infinite range is on"));
        assertEquals(1L, terminal.configRevision());
        assertTrue(terminal.autoAfnInfiniteRange() && terminal.afnInfiniteChannels().isEmpty());
    }

    @Test
    @Order(2)
    void aChannelIsSwitchedToInfiniteRangeThroughTheConfirmationAndSaved() {
        loadAfn();
        open();
        // The AFN page lists each channel with its kind, range and authentication.
        assertTrue(world.click("AFN"));
        assertTrue(lines().containsAll(List.of("[Fuel (number): local, authenticated]",
                "[Gear (on/off): local, not authenticated]", "Local range only")));
        assertTrue(world.click("Fuel (number): local, authenticated"));
        assertTrue(lines().contains("Channel Fuel gets infinite range."));
        // Nothing changes until the confirmation is answered with Yes and a tick passes.
        assertTrue(world.click("Yes"));
        world.tick(1);
        assertEquals(Set.of("fuel"), terminal.afnInfiniteChannels());
        assertTrue(lines().containsAll(List.of("[Fuel (number): infinite, authenticated]", "Infinite range active")));
        assertTrue(world.click("Automatic infinite range: Off"));
        assertTrue(world.click("Yes"));
        world.tick(1);
        // With automatic mode on, the unauthenticated gear channel is shown as infinite but
        // inactive.
        assertTrue(lines().containsAll(List.of("[Gear (on/off): infinite, not authenticated] (inactive)",
                "Infinite range needs authentication")));

        NavigationTerminalBlockEntity loaded = new NavigationTerminalBlockEntity(POS, terminal.getBlockState());
        loaded.loadWithComponents(terminal.saveWithoutMetadata(world.level.registryAccess()), world.level.registryAccess());
        // The two applied changes leave revision 2, and all four values survive a save and a load
        // into a new entity.
        assertEquals(List.of(true, true, Set.of("fuel"), 2L), List.of(loaded.defaultEnabled(),
                loaded.autoAfnInfiniteRange(), loaded.afnInfiniteChannels(), loaded.configRevision()));
    }

    @Test
    void oldRevisionsAreStaleAndClosedMenusNotReady() {
        int id = open();
        assertTrue(send(SetNavigationTerminalConfigPayload.defaultEnabled(id, 7, false))
                .contains("Changed elsewhere; try again"));
        send(SetNavigationTerminalConfigPayload.defaultEnabled(id + 1, 0, false));
        assertTrue(terminal.defaultEnabled());
        world.player.doCloseContainer();
        assertTrue(send(new RequestNavigationTerminalSnapshotPayload(id)).contains("The terminal is not ready"));
        assertTrue(send(SetNavigationTerminalConfigPayload.defaultEnabled(id, 0, false))
                .contains("The terminal is not ready"));
        assertTrue(terminal.defaultEnabled());
    }

    @Test
    void blockReasonsShowWhileATaskIsUnderWay() {
        // A reason is visible for a blocked task with a code, and hidden for an idle task or an
        // empty code. The summary adds the detail in parentheses, while the code text joins code
        // and detail with a slash and leaves the slash out when the detail is empty.
        assertTrue(NavigationTaskDiagnosticText.visible(NavigationTaskPhase.BLOCKED, "no_thrust"));
        assertFalse(NavigationTaskDiagnosticText.visible(NavigationTaskPhase.IDLE, "no_thrust"));
        assertFalse(NavigationTaskDiagnosticText.visible(NavigationTaskPhase.ACTIVE, ""));
        assertEquals("No usable thrust (2 thrusters idle)",
                NavigationTaskDiagnosticText.summary("no_thrust", "2 thrusters idle").getString());
        assertEquals("Code: no_thrust / 2 thrusters idle",
                NavigationTaskDiagnosticText.code("no_thrust", "2 thrusters idle").getString());
        assertEquals("Code: no_profile", NavigationTaskDiagnosticText.code("no_profile", "").getString());
    }
}
