/*
 * Stores the navigation terminal's config: a default-enabled flag, an automatic AFN infinite-range
 * flag, a set of channel ids with infinite range, and a revision counter. apply changes one
 * setting per operation and then raises the revision. saveAdditional and loadAdditional round-trip
 * all four through NBT. As a MenuProvider it opens a server-side NavigationTerminalMenu bound to
 * this entity.
 */
package ace.flight.block;

import ace.flight.network.SetNavigationTerminalConfigPayload;
import ace.flight.platform.PlatformHooks;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the terminal's durable config; every applied change raises the config revision. */
public class NavigationTerminalBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * A new terminal starts enabled by default with automatic range off and revision 0.
     */
    private boolean defaultEnabled = true;
    private boolean autoAfnInfiniteRange;
    /**
     * Sorted and free of duplicates, so ids are saved in a stable order.
     */
    private final Set<String> afnInfiniteChannels = new TreeSet<>();
    private long configRevision;

    public NavigationTerminalBlockEntity(BlockPos position, BlockState state) {
        super(PlatformHooks.NAVIGATION_TERMINAL_BE_TYPE, position, state);
    }

    public boolean defaultEnabled() {
        return defaultEnabled;
    }

    public boolean autoAfnInfiniteRange() {
        return autoAfnInfiniteRange;
    }

    /** Ids of the AFN channels set to infinite range one by one. */
    public Set<String> afnInfiniteChannels() {
        // A read-only view that still reflects later changes made by apply.
        return Collections.unmodifiableSet(afnInfiniteChannels);
    }

    public long configRevision() {
        return configRevision;
    }

    /** Applies a change that the config handler has accepted. */
    public void apply(SetNavigationTerminalConfigPayload.Operation operation, String channelId, boolean enabled) {
        switch (operation) {
            case DEFAULT_ENABLED -> defaultEnabled = enabled;
            case AFN_AUTO_INFINITE_RANGE -> autoAfnInfiniteRange = enabled;
            // channelId is used only by this operation; the other two ignore it.
            case AFN_INFINITE_RANGE -> {
                if (enabled) {
                    afnInfiniteChannels.add(channelId);
                } else {
                    afnInfiniteChannels.remove(channelId);
                }
            }
        }
        // The revision rises even when nothing changed: applying DEFAULT_ENABLED true twice to a
        // new terminal moves it from 0 to 2.
        configRevision++;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("DefaultEnabled", defaultEnabled);
        tag.putBoolean("AfnAutoInfiniteRange", autoAfnInfiniteRange);
        CompoundTag channels = new CompoundTag();
        // Each id becomes a key with the value true; loading reads back only the keys.
        afnInfiniteChannels.forEach(id -> channels.putBoolean(id, true));
        tag.put("AfnInfiniteChannels", channels);
        tag.putLong("ConfigRevision", configRevision);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // CompoundTag returns false and 0 for missing keys, so a tag without DefaultEnabled loads
        // as disabled, not as the field's true default.
        defaultEnabled = tag.getBoolean("DefaultEnabled");
        autoAfnInfiniteRange = tag.getBoolean("AfnAutoInfiniteRange");
        // Cleared first so that the loaded ids replace the current set instead of adding to it.
        afnInfiniteChannels.clear();
        afnInfiniteChannels.addAll(tag.getCompound("AfnInfiniteChannels").getAllKeys());
        configRevision = tag.getLong("ConfigRevision");
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.create_flight_control.navigation_terminal.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // Passing this binds the menu to this terminal; the client side builds its menu without
        // one.
        return new NavigationTerminalMenu(containerId, inventory, this);
    }
}
