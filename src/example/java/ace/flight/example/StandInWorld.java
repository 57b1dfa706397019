package ace.flight.example;

import ace.flight.neoforge.CreateFlightControlNeoForge;
import ace.flight.neoforge.client.CreateFlightControlClient;

import afn.api.AfnMod;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/**
 * The stand-in host's side of a session: one server level with its client mirror, one connected
 * player, and what that player does with blocks and screens. Holds none of the mod's logic.
 */
public final class StandInWorld {
    private static boolean booted;
    public final ServerLevel level = new ServerLevel();
    public final ClientLevel clientLevel = new ClientLevel();
    public final Connection connection = new Connection();
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    public final Minecraft minecraft = Minecraft.getInstance();

    private StandInWorld() {
        level.setClientMirror(clientLevel);
        player = new ServerPlayer(level, connection);
        localPlayer = new LocalPlayer(clientLevel, connection);
        minecraft.player = localPlayer;
        minecraft.level = clientLevel;
        minecraft.setScreen(null);
    }

    /** Boots the mod once on a real event bus, as NeoForge's loader would, then opens a new session. */
    public static synchronized StandInWorld create() {
        if (!booted) {
            ModLoader.load(BusBuilder.builder().build(), Dist.CLIENT,
                    CreateFlightControlNeoForge.class, CreateFlightControlClient.class);
            booted = true;
        }
        return new StandInWorld();
    }

    /** Loads the AFN stand-in as a second mod, once; its channels come from VariableChannels.register. */
    public static synchronized void installAfn() {
        if (!ModList.get().isLoaded(AfnMod.MOD_ID)) {
            ModLoader.load(BusBuilder.builder().build(), Dist.CLIENT, AfnMod.class);
        }
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(CreateFlightControlNeoForge.id(id));
    }

    public static Item item(String id) {
        return BuiltInRegistries.ITEM.get(CreateFlightControlNeoForge.id(id));
    }

    /** Runs game ticks: the server, then the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            minecraft.tick();
        }
    }

    /** The player uses the stack against a face of the block at against. */
    public InteractionResult place(ItemStack stack, BlockPos against, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit(against, face)));
    }

    /** The player uses the block with an empty hand; the next ticks deliver what the server sent. */
    public InteractionResult use(BlockPos pos) {
        InteractionResult result = level.getBlockState(pos).useWithoutItem(level, player, hit(pos, Direction.UP));
        tick(1);
        return result;
    }

    /** The player breaks the block; returns what it drops. */
    public List<ItemStack> breakBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        List<ItemStack> drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos));
        level.removeBlock(pos, false);
        return drops;
    }

    /** Draws the open screen and returns what it drew, top to bottom. */
    public List<GuiGraphics.Drawn> render() {
        GuiGraphics graphics = new GuiGraphics();
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, -1, -1, 0.0F);
        }
        return graphics.drawn().stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Drawn::y).thenComparingInt(GuiGraphics.Drawn::x)).toList();
    }

    public String screenText() {
        return render().stream().map(GuiGraphics.Drawn::text).collect(Collectors.joining("\n"));
    }

    /** Clicks the button showing this label where it is drawn; false when no such button is drawn. */
    public boolean click(String label) {
        for (GuiGraphics.Drawn drawn : render()) {
            if (drawn.text().equals("[" + label + "]")) {
                return minecraft.screen.mouseClicked(drawn.x() + drawn.width() / 2.0, drawn.y() + 1, 0);
            }
        }
        return false;
    }

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
    }
}
