// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends payloads across the connection.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Extra payloads go out one by one here, where NeoForge bundles them into one packet.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.send(Minecraft.getInstance().player.connection, payload, true);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.send(Minecraft.getInstance().player.connection, more, true);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.send(player.connection, payload, false);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.send(player.connection, more, false);
        }
    }
}
