/*
 * Wires the mod into NeoForge when the mod is constructed. Two listeners go on the mod event bus,
 * one for registry content and one for network payloads. The item and block entity steps read the
 * SAILS list and the navigationTerminal field that the block step fills, so they rely on the block
 * registry being handled before them. Each block entity type and menu type is stored in
 * PlatformHooks as it is built, and the client entry reads the menu types from there.
 */
package ace.flight.neoforge;

import ace.flight.block.IntegratedSailBlock;
import ace.flight.block.IntegratedSailBlockEntity;
import ace.flight.block.IntegratedSailMenu;
import ace.flight.block.NavigationTerminalBlock;
import ace.flight.block.NavigationTerminalBlockEntity;
import ace.flight.block.NavigationTerminalMenu;
import ace.flight.neoforge.client.NavigationTerminalClientHandler;
import ace.flight.network.RequestNavigationTerminalSnapshotPayload;
import ace.flight.network.SetIntegratedSailDefaultEnabledPayload;
import ace.flight.network.SetNavigationTerminalConfigPayload;
import ace.flight.network.SyncNavigationTerminalSnapshotPayload;
import ace.flight.platform.PlatformHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Mod entry: registers the integrated sail tiers, the navigation terminal, their block entity and
 * menu types and the network payloads, and fills PlatformHooks.
 */
@Mod(CreateFlightControlNeoForge.MOD_ID)
public final class CreateFlightControlNeoForge {
    public static final String MOD_ID = "create_flight_control";
    /**
     * Id suffixes indexed by tier minus one; the array's length sets how many sail tiers are
     * registered as blocks, items and valid blocks of the sail block entity type.
     */
    private static final String[] SAIL_TIERS = {"i", "ii", "iii"};
    /**
     * Sail blocks in tier order, filled by the block step and read by the item and block entity
     * steps; index tier - 1 holds that tier's block.
     */
    private static final List<Block> SAILS = new ArrayList<>();
    /**
     * Null until the block step runs, after which the item and block entity steps read it.
     */
    private static Block navigationTerminal;

    /**
     * NeoForge passes in the mod bus; only listeners are attached here, and the registering
     * happens when the events fire.
     */
    public CreateFlightControlNeoForge(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, CreateFlightControlNeoForge::register);
        modBus.addListener(RegisterPayloadHandlersEvent.class, CreateFlightControlNeoForge::registerPayloads);
    }

    /**
     * Builds an id in the mod namespace; for example, id("navigation_terminal") gives
     * create_flight_control:navigation_terminal.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void register(RegisterEvent event) {
        event.register(Registries.BLOCK, helper -> {
            // Clearing first keeps exactly one entry per tier if this step runs again, so the tier
            // - 1 lookups below stay valid.
            SAILS.clear();
            for (int tier = 1; tier <= SAIL_TIERS.length; tier++) {
                // Tiers are 1-based, so tiers 1, 2 and 3 pair with suffixes i, ii and iii and give
                // the ids integrated_sail_i to integrated_sail_iii.
                Block sail = new IntegratedSailBlock(BlockBehaviour.Properties.of(), tier);
                SAILS.add(sail);
                helper.register(id("integrated_sail_" + SAIL_TIERS[tier - 1]), sail);
            }
            navigationTerminal = new NavigationTerminalBlock(BlockBehaviour.Properties.of());
            helper.register(id("navigation_terminal"), navigationTerminal);
        });
        event.register(Registries.ITEM, helper -> {
            for (int tier = 1; tier <= SAIL_TIERS.length; tier++) {
                // Each sail item takes the same id as its block, found at the same tier - 1 index.
                helper.register(id("integrated_sail_" + SAIL_TIERS[tier - 1]), new BlockItem(SAILS.get(tier - 1), new Item.Properties()));
            }
            helper.register(id("navigation_terminal"), new BlockItem(navigationTerminal, new Item.Properties()));
        });
        event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
            // One block entity type serves every sail tier, so it lists all the blocks in SAILS;
            // build(null) passes no data-fixer type.
            PlatformHooks.INTEGRATED_SAIL_BE_TYPE = BlockEntityType.Builder.of(IntegratedSailBlockEntity::new,
                    SAILS.toArray(Block[]::new)).build(null);
            helper.register(id("integrated_sail"), PlatformHooks.INTEGRATED_SAIL_BE_TYPE);
            PlatformHooks.NAVIGATION_TERMINAL_BE_TYPE = BlockEntityType.Builder.of(NavigationTerminalBlockEntity::new,
                    navigationTerminal).build(null);
            helper.register(id("navigation_terminal"), PlatformHooks.NAVIGATION_TERMINAL_BE_TYPE);
        });
        event.register(Registries.MENU, helper -> {
            PlatformHooks.INTEGRATED_SAIL_MENU_TYPE = new MenuType<>(IntegratedSailMenu::new, FeatureFlags.VANILLA_SET);
            helper.register(id("integrated_sail"), PlatformHooks.INTEGRATED_SAIL_MENU_TYPE);
            PlatformHooks.NAVIGATION_TERMINAL_MENU_TYPE = new MenuType<>(NavigationTerminalMenu::new, FeatureFlags.VANILLA_SET);
            helper.register(id("navigation_terminal"), PlatformHooks.NAVIGATION_TERMINAL_MENU_TYPE);
        });
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides register under this version string. Three payloads go from client to server,
        // and the snapshot reply goes from server to client.
        event.registrar("1")
                .playToServer(SetIntegratedSailDefaultEnabledPayload.TYPE, SetIntegratedSailDefaultEnabledPayload.STREAM_CODEC,
                        SetIntegratedSailDefaultEnabledPayload::handle)
                .playToServer(RequestNavigationTerminalSnapshotPayload.TYPE, RequestNavigationTerminalSnapshotPayload.STREAM_CODEC,
                        RequestNavigationTerminalSnapshotPayload::handle)
                .playToServer(SetNavigationTerminalConfigPayload.TYPE, SetNavigationTerminalConfigPayload.STREAM_CODEC,
                        SetNavigationTerminalConfigPayload::handle)
                // The client handler is only linked when a snapshot arrives, so servers never load it.
                .playToClient(SyncNavigationTerminalSnapshotPayload.TYPE, SyncNavigationTerminalSnapshotPayload.STREAM_CODEC,
                        (payload, context) -> NavigationTerminalClientHandler.handle(payload, context));
    }
}
