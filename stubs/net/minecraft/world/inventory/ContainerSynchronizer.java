// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerSynchronizer: sends a server menu's changes to its player.
package net.minecraft.world.inventory;

public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int slot, int value);
}
