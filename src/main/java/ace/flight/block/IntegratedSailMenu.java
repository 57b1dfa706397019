package ace.flight.block;

import ace.flight.platform.PlatformHooks;
import ace.flight.util.DataSlotCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Syncs and applies the IntegratedSail enable toggle. */
public final class IntegratedSailMenu extends AbstractContainerMenu {
    // Each int is split across two data slots; the ready value marks a server-backed snapshot.
    private static final int DATA_X = 0;
    /**
     * Slots come in pairs, so each index is even and the pair occupies it and the next one.
     */
    private static final int DATA_Y = 2;
    private static final int DATA_Z = 4;
    private static final int DATA_ENABLED = 6;
    private static final int DATA_READY = 8;

    private final IntegratedSailBlockEntity blockEntity;
    /**
     * DATA_READY + 2 covers the second half of the last pair, 10 slots in all.
     */
    private final int[] clientData = new int[DATA_READY + 2];

    /** Constructs the client side from the synchronized snapshot. */
    public IntegratedSailMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    /** Constructs the server side from the authoritative block entity. */
    public IntegratedSailMenu(int containerId, Inventory inventory, IntegratedSailBlockEntity blockEntity) {
        super(PlatformHooks.INTEGRATED_SAIL_MENU_TYPE, containerId);
        this.blockEntity = blockEntity;
        for (int index = 0; index < clientData.length; index++) {
            final int slot = index;
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    // On the server every read comes live from the block entity, so the sync sends
                    // current values.
                    return data(slot);
                }

                @Override
                public void set(int value) {
                    // Only the client copy is written; server reads ignore it.
                    clientData[slot] = value;
                }
            });
        }
    }

    private int data(int index) {
        if (blockEntity == null) {
            return clientData[index];
        }
        // Rounds down to the pair start, e.g. index 3 gives cell 2 (Y) and part 1.
        int cell = index - index % 2;
        int value = switch (cell) {
            case DATA_X -> blockEntity.getBlockPos().getX();
            case DATA_Y -> blockEntity.getBlockPos().getY();
            case DATA_Z -> blockEntity.getBlockPos().getZ();
            case DATA_ENABLED -> blockEntity.getDefaultEnabled() ? 1 : 0;
            // The server always reports 1, so a client sees a nonzero value only after the sync
            // has delivered it.
            case DATA_READY -> 1;
            default -> 0;
        };
        return DataSlotCodec.encodeIntPart(value, index - cell);
    }

    private int value(int cell) {
        return DataSlotCodec.decodeInt(data(cell), data(cell + 1));
    }

    /** Reports whether the server has supplied a complete current snapshot. */
    public boolean hasServerData() {
        return value(DATA_READY) != 0;
    }

    /** Returns the replicated enable value. */
    public boolean getDefaultEnabled() {
        return value(DATA_ENABLED) != 0;
    }

    /** Returns the sail represented by this menu instance. */
    public BlockPos getBlockPos() {
        return new BlockPos(value(DATA_X), value(DATA_Y), value(DATA_Z));
    }

    /** Menu has no inventory slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** Keeps the authoritative menu bound to the same live block entity that opened it. */
    @Override
    public boolean stillValid(Player player) {
        // Before any sync the client has no position yet, so the menu stays open rather than
        // checking (0, 0, 0).
        if (blockEntity == null && !hasServerData()) {
            return true;
        }
        BlockPos position = getBlockPos();
        BlockEntity current = player.level().getBlockEntity(position);
        // 64 is the square of an 8-block reach measured to the block centre.
        return current instanceof IntegratedSailBlockEntity && !current.isRemoved()
                && (blockEntity == null || current == blockEntity)
                && player.distanceToSqr(position.getX() + 0.5, position.getY() + 0.5, position.getZ() + 0.5) <= 64.0;
    }

    /** Applies a live toggle from the currently bound block entity after enforcing ordinary world edit rules. */
    public void applyDefaultEnabled(Player player, boolean enabled) {
        // Only the server menu, while open and in reach for a player allowed to edit that
        // position, can change the flag.
        if (blockEntity == null || player.containerMenu != this || !stillValid(player)
                || !player.mayBuild() || player.isSpectator()
                || !player.level().mayInteract(player, getBlockPos())) {
            return;
        }
        blockEntity.setDefaultEnabled(enabled);
        // Pushes the new enabled value to the client right away.
        broadcastChanges();
    }
}
