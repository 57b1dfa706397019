/*
 * Drives the navigation terminal through a scripted player session and prints what it sees. It
 * registers two AFN channels, places and opens a terminal, then clicks buttons by their drawn
 * labels, printing each click result and the rendered screen. The ticks between clicks run the
 * server and then the client, so the next printed screen shows the applied change. The last step
 * turns AFN off before asking for automatic range, to show the screen's answer in that state.
 */
package ace.flight.example;

import afn.api.ValueKind;
import afn.api.VariableChannel;
import afn.api.VariableChannels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/**
 * The navigation terminal part of the stand-in run: the player places a terminal and uses its screen.
 */
final class NavigationTerminalRun {
    private NavigationTerminalRun() {
    }

    static void run(StandInWorld world, BlockPos terminal) {
        StandInRun.section("navigation terminal screen");
        // AFN is loaded before any channel is registered, because AfnCompat reports no channels
        // while the AFN mod is not loaded.
        StandInWorld.installAfn();
        // The clicked labels rely on the last flag: Cruise altitude is expected to show as
        // authenticated and Gear down as not authenticated.
        VariableChannels.register(new VariableChannel("cruise_altitude", "Cruise altitude", ValueKind.NUMBER, true));
        VariableChannels.register(new VariableChannel("gear_down", "Gear down", ValueKind.BOOLEAN, false));
        System.out.println("place terminal: " + world.place(new ItemStack(StandInWorld.item("navigation_terminal")), terminal, Direction.UP));
        world.use(terminal);
        show(world, "opened, before the first snapshot");
        world.tick(1);
        show(world, "first snapshot");
        // click returns false when no button with exactly this label is drawn, so the printed
        // value shows whether the label matched.
        System.out.println("click default enable: " + world.click("Enabled by default: On"));
        world.tick(2);
        show(world, "after the toggle");
        System.out.println("click AFN page: " + world.click("AFN"));
        show(world, "AFN page");
        System.out.println("click Cruise altitude: " + world.click("Cruise altitude (number): local, authenticated"));
        show(world, "confirmation");
        System.out.println("click Yes: " + world.click("Yes"));
        world.tick(2);
        show(world, "channel switched");
        System.out.println("click the automatic switch: " + world.click("Automatic infinite range: Off") + ", then Yes: " + world.click("Yes"));
        world.tick(2);
        show(world, "automatic range on");
        System.out.println("click Gear down while automatic range is on: " + world.click("Gear down (on/off): infinite, not authenticated"));
        System.out.println("click the automatic switch off: " + world.click("Automatic infinite range: On"));
        world.tick(2);
        // From here AfnCompat.operational() reports false while AFN stays installed.
        VariableChannels.setOperational(false);
        System.out.println("AFN stops; click the automatic switch: " + world.click("Automatic infinite range: Off")
                + ", then Yes: " + world.click("Yes"));
        world.tick(2);
        show(world, "answer while AFN is not operational");
    }

    private static void show(StandInWorld world, String when) {
        System.out.println("-- " + when + ":");
        // indent(2) also appends a newline, which stripTrailing removes again.
        System.out.println(world.screenText().indent(2).stripTrailing());
    }
}
