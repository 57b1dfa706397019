package ace.flight.block;

import ace.flight.platform.PlatformHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** The navigation terminal's menu; its data travels in snapshot payloads, not data slots. */
public final class NavigationTerminalMenu extends AbstractContainerMenu {
    private final NavigationTerminalBlockEntity terminal;

    /** Constructs the client side. */
    public NavigationTerminalMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    /** Constructs the server side, bound to the terminal it was opened on. */
    public NavigationTerminalMenu(int containerId, Inventory inventory, NavigationTerminalBlockEntity terminal) {
        super(PlatformHooks.NAVIGATION_TERMINAL_MENU_TYPE, containerId);
        this.terminal = terminal;
    }

    /** The terminal of the player's open server menu with that id, or null when no such menu is open. */
    public static NavigationTerminalBlockEntity openTerminal(Player player, int containerId) {
        return player.containerMenu instanceof NavigationTerminalMenu menu && menu.containerId == containerId
                ? menu.terminal : null;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** The server menu stays open while its terminal is the live one at its position and within reach. */
    @Override
    public boolean stillValid(Player player) {
        if (terminal == null) {
            return true;
        }
        BlockPos position = terminal.getBlockPos();
        // 64 is the square of an 8-block reach measured to the block centre.
        return !terminal.isRemoved() && player.level().getBlockEntity(position) == terminal
                && player.distanceToSqr(position.getX() + 0.5, position.getY() + 0.5, position.getZ() + 0.5) <= 64.0;
    }
}
