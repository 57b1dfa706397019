/*
 * Runs the mod end to end in one shared world. It boots the mod, places a tier II sail and puts it
 * on a physics body, then prints the impulses at two speeds. It links the sail to a flight control
 * computer and commands a force, and reads the goggle tooltip. It drives the settings screen,
 * breaks and re-places the sail to show the saved data, and then hands the world to
 * NavigationTerminalRun. The steps share the sail, the body and the handle, so their order
 * matters: the impulse count after Confirm depends on the flag that the screen set just before.
 */
package ace.flight.example;

import ace.flight.block.FlightControlComputerBlockEntity;
import ace.flight.block.IntegratedSailBlockEntity;
import ace.flight.block.IntegratedSailGeometry;

import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3d;

/**
 * Starts the mod on the stand-in host and uses its parts as a player would, printing what comes back.
 */
public final class StandInRun {
    /**
     * COMPUTER is three blocks south of SAIL and TERMINAL three blocks east; both sit at the same
     * height.
     */
    private static final BlockPos SAIL = new BlockPos(0, 64, 0);
    private static final BlockPos COMPUTER = new BlockPos(0, 64, 3);
    private static final BlockPos TERMINAL = new BlockPos(3, 64, 0);

    private StandInRun() {
    }

    public static void main(String[] args) {
        StandInWorld world = StandInWorld.create();
        // The player stands near both blocks. The squared distance to the terminal centre (3.5,
        // 64.5, 0.5) is 4 + 0.25 + 1 = 5.25, well inside the 64 reach limit of the terminal menu.
        world.player.setPos(1.5, 64.0, 1.5);
        section("mod start");
        System.out.println("registered: " + StandInWorld.block("integrated_sail_i") + ", " + StandInWorld.block("integrated_sail_ii")
                + ", " + StandInWorld.block("integrated_sail_iii") + ", " + StandInWorld.block("navigation_terminal"));

        section("sail on a physics body");
        // The clicked face is UP, so getStateForPlacement gives the sail FACING UP as its lift
        // normal.
        System.out.println("place tier II sail on its top face: " + world.place(new ItemStack(StandInWorld.item("integrated_sail_ii")), SAIL, Direction.UP));
        IntegratedSailBlockEntity sail = (IntegratedSailBlockEntity) world.level.getBlockEntity(SAIL);
        System.out.println("state: " + world.level.getBlockState(SAIL));
        // A name-based UUID from a fixed string gives the body the same id on every run.
        ServerSubLevel body = new ServerSubLevel(world.level, UUID.nameUUIDFromBytes("example".getBytes()),
                new MassTracker(400.0, 200.0, new Vector3d(0.5, 64.5, 0.5)));
        body.logicalPose().position().set(0.5, 120.5, 0.5);
        body.getPlot().add(SAIL);
        RigidBodyHandle handle = body.getRigidBodyHandle();
        // Negative z is north. Angular velocity is zeroed each pass so that only forward speed
        // feeds the sail for the single 0.05 s step.
        for (double speed : new double[]{15.0, 30.0}) {
            handle.setLinearVelocity(new Vector3d(0.0, 0.0, -speed));
            handle.setAngularVelocity(new Vector3d());
            body.physicsTick(0.05);
            System.out.printf(Locale.ROOT, "flying north at %.0f m/s for 0.05 s:%n", speed);
            handle.impulses().forEach(impulse -> System.out.println("  impulse " + vector(impulse.bodyImpulse()) + " at " + vector(impulse.bodyPoint())));
        }

        section("sail flight-computer API");
        // Built directly with a null type, then put into the level, because linkThruster does
        // nothing while the computer has no level.
        FlightControlComputerBlockEntity computer = new FlightControlComputerBlockEntity(null, COMPUTER, Blocks.AIR.defaultBlockState());
        world.level.setBlockEntity(computer);
        computer.linkThruster(SAIL);
        sail.setFCCControlActive(true);
        System.out.println("linked to " + sail.getFCCLinkedComputerPos() + ", computer holds " + computer.linkedThrusters());
        handle.setLinearVelocity(new Vector3d(0.0, 0.0, -30.0));
        // prepare runs with the body at 30 m/s before max thrust and direction are read.
        sail.prepare(body, handle);
        System.out.printf(Locale.ROOT, "max lift %.1f N along %s%n", sail.getFCCMaxThrust(), vector(sail.getFCCForceDirection()));
        // The commanded force asks for a quarter of the max thrust on y (for a 1000 N max that is
        // 250 N) plus 40 on z.
        sail.setFCCAllocatedForce(new double[]{0.0, 0.25 * sail.getFCCMaxThrust(), 40.0});
        // Clearing first leaves only the impulses from this apply call to print.
        handle.impulses().clear();
        sail.apply(body, handle, 0.05);
        System.out.printf(Locale.ROOT, "commanded: throttle %.2f, controlled %s, allocated %s, applied %.1f N%n", sail.getFCCDebugThrottle(),
                sail.isFCCDebugControlActive(), vector(sail.getFCCDebugAllocatedForce()), sail.getFCCDebugAppliedForceMagnitude());
        handle.impulses().forEach(impulse -> System.out.println("  impulse " + vector(impulse.bodyImpulse())));

        section("sail goggle tooltip");
        // One tick lets the client receive the sail's synced data before the tooltip reads it on
        // the client side.
        world.tick(1);
        goggles(world, false);
        goggles(world, true);

        section("sail settings screen");
        world.use(SAIL);
        System.out.println(world.screenText());
        // The toggle changes only the screen; the server flag printed after Cancel shows whether
        // Cancel discarded it.
        System.out.println("click the toggle: " + world.click("Enabled by default: On"));
        world.tick(1);
        System.out.println("click Cancel: " + world.click("Cancel") + "; screen open: " + (world.minecraft.screen != null));
        world.tick(2);
        System.out.println("server flag after Cancel: " + sail.getDefaultEnabled());
        // The screen is reopened and toggled again, this time to be kept with Confirm.
        world.use(SAIL);
        world.click("Enabled by default: On");
        System.out.println("click Confirm: " + world.click("Confirm"));
        world.tick(2);
        System.out.println("server flag after Confirm: " + sail.getDefaultEnabled() + "; screen open: " + (world.minecraft.screen != null));
        // The body ticks again after the sail was disabled by default, and the impulse count shows
        // its effect.
        body.physicsTick(0.05);
        System.out.println("impulses from the disabled sail: " + handle.impulses().size());
        goggles(world, false);

        section("sail save, sync and item");
        sail.setGeometry(new IntegratedSailGeometry(true, 1, 6, 2, 3));
        // Cycling MIRRORED flips it. Flag 3 updates neighbours and sends the change to clients, so
        // the client copy can be printed next.
        world.level.setBlock(SAIL, world.level.getBlockState(SAIL).cycle(ace.flight.block.IntegratedSailBlock.MIRRORED), 3);
        System.out.println("client mirror geometry: " + ((IntegratedSailBlockEntity) world.clientLevel.getBlockEntity(SAIL)).geometry());
        // Drops are collected while the block entity still exists, before the block is removed.
        List<ItemStack> drops = world.breakBlock(SAIL);
        System.out.println("broken; drops: " + drops);
        drops.forEach(drop -> drop.getComponents().forEach((type, value) -> System.out.println("  " + type.name() + ": " + value)));
        BlockPos placed = new BlockPos(0, 64, -2);
        // This takes the first drop and needs at least one; an empty list would throw here.
        System.out.println("placed again: " + world.place(drops.get(0), placed, Direction.UP));
        IntegratedSailBlockEntity again = (IntegratedSailBlockEntity) world.level.getBlockEntity(placed);
        System.out.println("state: " + world.level.getBlockState(placed));
        System.out.println("geometry " + again.geometry() + ", enabled " + again.getDefaultEnabled());

        NavigationTerminalRun.run(world, TERMINAL);
    }

    /**
     * The sneaking flag is set on the client player, and the tooltip is built for it at SAIL.
     */
    private static void goggles(StandInWorld world, boolean sneaking) {
        world.localPlayer.setShiftKeyDown(sneaking);
        System.out.println(sneaking ? "goggles, sneaking:" : "goggles:");
        for (Component line : GoggleOverlayRenderer.tooltipFor(world.localPlayer, SAIL)) {
            System.out.println("  " + line.getString());
        }
    }

    /**
     * Package-private so that NavigationTerminalRun prints its headings the same way.
     */
    static void section(String name) {
        System.out.println();
        System.out.println("== " + name + " ==");
    }

    private static String vector(Vector3d v) {
        // Locale.ROOT keeps the decimal point a '.' whatever the default locale is.
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }

    /**
     * Reads only the first three elements, so the array needs at least three.
     */
    private static String vector(double[] v) {
        return vector(new Vector3d(v[0], v[1], v[2]));
    }
}
