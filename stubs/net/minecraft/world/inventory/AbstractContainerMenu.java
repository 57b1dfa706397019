// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: a menu with data slots synced on change.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Only data slots are kept here; the game's menus also hold item slots and sync them.
 */
public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteDataSlots.add(null);
        return slot;
    }

    public void setData(int slot, int value) {
        dataSlots.get(slot).set(value);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every data slot whose value differs from what the client last received. */
    public void broadcastChanges() {
        for (int slot = 0; slot < dataSlots.size(); slot++) {
            int value = dataSlots.get(slot).get();
            Integer remote = remoteDataSlots.get(slot);
            if (remote == null || remote != value) {
                remoteDataSlots.set(slot, value);
                if (synchronizer != null) {
                    synchronizer.sendDataChange(this, slot, value);
                }
            }
        }
    }

    /**
     * Does nothing here; the game's menu gives a carried stack back to the player or drops it.
     */
    public void removed(Player player) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
