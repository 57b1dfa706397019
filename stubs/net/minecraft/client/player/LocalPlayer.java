// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's player; closing a menu tells the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Connection connection;

    public LocalPlayer(ClientLevel level, Connection connection) {
        super(level);
        this.connection = connection;
        connection.localPlayer = this;
    }

    @Override
    public void closeContainer() {
        connection.sendToServer(connection.serverPlayer::doCloseContainer);
        clientSideCloseContainer(containerMenu == null ? -1 : containerMenu.containerId);
    }

    /** Closes the screen and menu with that id, if they are still the open ones. */
    public void clientSideCloseContainer(int containerId) {
        if (containerMenu != null && containerMenu.containerId == containerId) {
            containerMenu = null;
            Minecraft.getInstance().setScreen(null);
        }
    }
}
