// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: opens menus and syncs their data slots to the client.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player {
    public final Connection connection;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, Connection connection) {
        super(level);
        this.connection = connection;
        connection.serverPlayer = this;
        level.players().add(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        MenuType<?> type = menu.getType();
        int id = menu.containerId;
        Component title = provider.getDisplayName();
        connection.sendToClient(() -> MenuScreens.create(type, Minecraft.getInstance(), id, title));
        // Data slots travel as shorts, as the game's container-data packet sends them.
        menu.setSynchronizer((changed, slot, value) -> connection.sendToClient(() -> {
            AbstractContainerMenu client = connection.localPlayer.containerMenu;
            if (client != null && client.containerId == changed.containerId) {
                client.setData(slot, (short) value);
            }
        }));
        containerMenu = menu;
        menu.broadcastChanges();
        // The id returned is the menu's own, where the game returns its counter; the two differ
        // only if a provider ignores the id it was given.
        return OptionalInt.of(id);
    }

    @Override
    public void closeContainer() {
        int id = containerMenu == null ? -1 : containerMenu.containerId;
        connection.sendToClient(() -> connection.localPlayer.clientSideCloseContainer(id));
        doCloseContainer();
    }

    /** Drops the open menu on the server. */
    public void doCloseContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        // The game sets the player's inventory menu here instead of null; this stub has no
        // inventory menu.
        containerMenu = null;
    }

    /** Closes a menu that is no longer valid, then sends its changed data slots. */
    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
        }
    }
}
