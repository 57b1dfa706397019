/*
 * Drives the integrated sail's menu and screen through three cases. Toggling and confirming must
 * change the sail on the server and close both the screen and the container menu. A menu that has
 * no server data keeps Confirm inactive and sends nothing. The server-side applyDefaultEnabled
 * must refuse players who may not build, stand too far away or have another menu open.
 */
package ace.flight.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ace.flight.example.StandInWorld;
import ace.flight.neoforge.client.IntegratedSailScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class IntegratedSailMenuTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private final StandInWorld world = StandInWorld.create();
    private final IntegratedSailBlockEntity sail;

    IntegratedSailMenuTest() {
        // The player stands 1.5 blocks from the sail on x and z, near enough for the edit checks
        // to pass.
        world.player.setPos(1.5, 64.0, 1.5);
        world.place(new ItemStack(StandInWorld.item("integrated_sail_i")), POS, Direction.UP);
        sail = (IntegratedSailBlockEntity) world.level.getBlockEntity(POS);
    }

    @Test
    void toggleAndConfirmChangeTheSailOnTheServer() {
        world.use(POS);
        assertTrue(world.screenText().contains("The sail is enabled"));
        assertTrue(world.click("Enabled by default: On"));
        assertTrue(world.click("Confirm"));
        // One tick carries the confirmation to the server.
        world.tick(1);
        assertFalse(sail.getDefaultEnabled());
        assertTrue(world.minecraft.screen == null && world.player.containerMenu == null);
    }

    @Test
    void confirmBeforeServerDataSendsNothing() {
        world.use(POS);
        int id = world.player.containerMenu.containerId;
        // A menu built from the inventory alone has no sail data, as before the server's data
        // arrives.
        IntegratedSailMenu empty = new IntegratedSailMenu(id, world.localPlayer.getInventory());
        world.localPlayer.containerMenu = empty;
        world.minecraft.setScreen(new IntegratedSailScreen(empty, world.localPlayer.getInventory(), Component.empty()));
        Button confirm = (Button) world.minecraft.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals("Confirm")).findFirst().orElseThrow();
        assertFalse(confirm.active);
        confirm.onPress();
        // Two ticks leave room for any packet to arrive; the sail must stay enabled and the screen
        // must stay open.
        world.tick(2);
        assertTrue(sail.getDefaultEnabled());
        assertTrue(world.minecraft.screen instanceof IntegratedSailScreen);
    }

    @Test
    void applyIsRefusedForPlayersWhoMayNotEdit() {
        world.use(POS);
        IntegratedSailMenu menu = (IntegratedSailMenu) world.player.containerMenu;
        // Three attempts are refused in turn: build rights removed, the player 20 blocks away, and
        // a different menu open. Each condition is restored before the next attempt, and only the
        // final call, with this menu open again, disables the sail.
        world.player.getAbilities().mayBuild = false;
        menu.applyDefaultEnabled(world.player, false);
        world.player.getAbilities().mayBuild = true;
        world.player.setPos(20.0, 64.0, 0.0);
        menu.applyDefaultEnabled(world.player, false);
        world.player.setPos(1.5, 64.0, 1.5);
        AbstractContainerMenu other = new IntegratedSailMenu(99, world.player.getInventory(), sail);
        world.player.containerMenu = other;
        menu.applyDefaultEnabled(world.player, false);
        assertTrue(sail.getDefaultEnabled());
        world.player.containerMenu = menu;
        menu.applyDefaultEnabled(world.player, false);
        assertFalse(sail.getDefaultEnabled());
    }
}
