/*
 * Lets the client ask the server for a navigation terminal snapshot. The record carries only the
 * container id, sent as a VarInt. On the server, the handler looks up the sender's open terminal
 * for that id and sends one SyncNavigationTerminalSnapshotPayload back to the same player, whether
 * or not a terminal was found.
 */
package ace.flight.network;

import ace.flight.block.NavigationTerminalBlockEntity;
import ace.flight.block.NavigationTerminalMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The terminal screen asks for a snapshot of the terminal its menu is open on. */
public record RequestNavigationTerminalSnapshotPayload(int containerId) implements CustomPacketPayload {
    /**
     * The id this payload is registered under; its namespace is written out literally and matches
     * the mod id.
     */
    public static final Type<RequestNavigationTerminalSnapshotPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_flight_control", "request_navigation_terminal_snapshot"));
    /**
     * A single-field codec: the container id is read and written as a VarInt.
     */
    public static final StreamCodec<FriendlyByteBuf, RequestNavigationTerminalSnapshotPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, RequestNavigationTerminalSnapshotPayload::containerId,
                    RequestNavigationTerminalSnapshotPayload::new);

    @Override
    public Type<RequestNavigationTerminalSnapshotPayload> type() {
        return TYPE;
    }

    /** Answers READY with the terminal of the sender's open menu with that id, NOT_READY when there is none. */
    public static void handle(RequestNavigationTerminalSnapshotPayload payload, IPayloadContext context) {
        // The cast holds because this payload is registered as play-to-server, so the context
        // player is a server player.
        ServerPlayer player = (ServerPlayer) context.player();
        NavigationTerminalBlockEntity terminal = NavigationTerminalMenu.openTerminal(player, payload.containerId());
        // The reason is empty for both outcomes; a null terminal still produces a snapshot, built
        // from what is known without one.
        PacketDistributor.sendToPlayer(player, SyncNavigationTerminalSnapshotPayload.of(payload.containerId(),
                terminal == null ? SyncNavigationTerminalSnapshotPayload.Status.NOT_READY
                        : SyncNavigationTerminalSnapshotPayload.Status.READY, "", terminal));
    }
}
