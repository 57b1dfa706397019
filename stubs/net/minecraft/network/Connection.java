// Stand-in for Minecraft's net.minecraft.network.Connection: the link between one client and the server, queued both ways.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    public ServerPlayer serverPlayer;
    public LocalPlayer localPlayer;
    private final Deque<Runnable> toServer = new ArrayDeque<>();
    private final Deque<Runnable> toClient = new ArrayDeque<>();

    public void sendToServer(Runnable packet) {
        toServer.add(packet);
    }

    public void sendToClient(Runnable packet) {
        toClient.add(packet);
    }

    /** Handles the packets that reached the server, in order. */
    public void handleServerbound() {
        for (int count = toServer.size(); count > 0; count--) {
            toServer.poll().run();
        }
    }

    /** Handles the packets that reached the client, in order. */
    public void handleClientbound() {
        for (int count = toClient.size(); count > 0; count--) {
            toClient.poll().run();
        }
    }
}
