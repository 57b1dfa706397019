package ace.flight.platform;

import ace.flight.block.IntegratedSailMenu;
import ace.flight.block.NavigationTerminalMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Registered objects that common code needs; the NeoForge side fills them while registering.
 */
public final class PlatformHooks {
    public static BlockEntityType<?> INTEGRATED_SAIL_BE_TYPE;
    public static MenuType<IntegratedSailMenu> INTEGRATED_SAIL_MENU_TYPE;
    public static BlockEntityType<?> NAVIGATION_TERMINAL_BE_TYPE;
    public static MenuType<NavigationTerminalMenu> NAVIGATION_TERMINAL_MENU_TYPE;

    private PlatformHooks() {
    }
}
