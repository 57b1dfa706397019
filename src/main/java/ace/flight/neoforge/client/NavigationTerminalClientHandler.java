/*
 * Runs the client side of a snapshot reply: when the open screen is a navigation terminal screen,
 * the payload goes to it, and otherwise the reply is dropped.
 */
package ace.flight.neoforge.client;

import ace.flight.network.SyncNavigationTerminalSnapshotPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Hands navigation terminal snapshots to the open terminal screen. */
public final class NavigationTerminalClientHandler {
    private NavigationTerminalClientHandler() {
    }

    public static void handle(SyncNavigationTerminalSnapshotPayload payload, IPayloadContext context) {
        // No container id is compared here, so the payload goes to whichever terminal screen is
        // open.
        if (Minecraft.getInstance().screen instanceof NavigationTerminalScreen screen) {
            screen.applyServerSnapshot(payload);
        }
    }
}
