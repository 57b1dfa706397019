/*
 * Binds screens on the client only: a second @Mod entry with dist CLIENT links each menu type held
 * in PlatformHooks to the constructor of its screen.
 */
package ace.flight.neoforge.client;

import ace.flight.neoforge.CreateFlightControlNeoForge;
import ace.flight.platform.PlatformHooks;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client entry: links the menu types to their screens. */
@Mod(value = CreateFlightControlNeoForge.MOD_ID, dist = Dist.CLIENT)
public final class CreateFlightControlClient {
    public CreateFlightControlClient(IEventBus modBus) {
        // The menu types are read when this event fires, after the common entry's registration has
        // stored them in PlatformHooks.
        modBus.addListener(RegisterMenuScreensEvent.class, event -> {
            event.register(PlatformHooks.INTEGRATED_SAIL_MENU_TYPE, IntegratedSailScreen::new);
            event.register(PlatformHooks.NAVIGATION_TERMINAL_MENU_TYPE, NavigationTerminalScreen::new);
        });
    }
}
