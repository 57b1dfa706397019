/*
 * Carries one config change for a navigation terminal, tagged with the config revision the client
 * last saw. The server finds the sender's open terminal and answers STALE when the revision
 * differs. It then asks rejection whether the change may apply and applies it only when the reason
 * comes back empty. A fresh snapshot is sent back in every case, so the screen can resync. The
 * wire layout is written by hand, so write and the buffer constructor must keep the same field
 * order.
 */
package ace.flight.network;

import ace.flight.block.NavigationTerminalBlockEntity;
import ace.flight.block.NavigationTerminalMenu;
import ace.flight.compat.afn.AfnCompat;
import ace.flight.network.SyncNavigationTerminalSnapshotPayload.Status;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** One config change from the terminal screen, made against the config revision the screen last saw. */
public record SetNavigationTerminalConfigPayload(int containerId, long configRevision, Operation operation,
                                                 String channelId, boolean enabled) implements CustomPacketPayload {
    public static final Type<SetNavigationTerminalConfigPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_flight_control", "set_navigation_terminal_config"));
    public static final StreamCodec<FriendlyByteBuf, SetNavigationTerminalConfigPayload> STREAM_CODEC =
            StreamCodec.ofMember(SetNavigationTerminalConfigPayload::write, SetNavigationTerminalConfigPayload::new);

    /**
     * Only AFN_INFINITE_RANGE is checked against channelId; the factories for the other two pass
     * an empty one.
     */
    public enum Operation {
        DEFAULT_ENABLED,
        AFN_AUTO_INFINITE_RANGE,
        AFN_INFINITE_RANGE
    }

    /**
     * Reads the fields in the order write writes them: container id, revision, operation, channel
     * id, then the flag.
     */
    private SetNavigationTerminalConfigPayload(FriendlyByteBuf buffer) {
        this(buffer.readVarInt(), buffer.readVarLong(), buffer.readEnum(Operation.class), buffer.readUtf(),
                buffer.readBoolean());
    }

    /**
     * Factory for the default-enable toggle; no channel is involved, so channelId is empty.
     */
    public static SetNavigationTerminalConfigPayload defaultEnabled(int containerId, long configRevision,
                                                                    boolean enabled) {
        return new SetNavigationTerminalConfigPayload(containerId, configRevision, Operation.DEFAULT_ENABLED, "",
                enabled);
    }

    public static SetNavigationTerminalConfigPayload afnAutoInfiniteRange(int containerId, long configRevision,
                                                                          boolean enabled) {
        return new SetNavigationTerminalConfigPayload(containerId, configRevision,
                Operation.AFN_AUTO_INFINITE_RANGE, "", enabled);
    }

    private void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(containerId);
        buffer.writeVarLong(configRevision);
        // The enum travels as its ordinal, so reordering Operation changes what the other side
        // reads.
        buffer.writeEnum(operation);
        buffer.writeUtf(channelId);
        buffer.writeBoolean(enabled);
    }

    @Override
    public Type<SetNavigationTerminalConfigPayload> type() {
        return TYPE;
    }

    /** Applies the change and answers APPLIED, or answers STALE, REJECTED or NOT_READY without applying. */
    public static void handle(SetNavigationTerminalConfigPayload payload, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        NavigationTerminalBlockEntity terminal = NavigationTerminalMenu.openTerminal(player, payload.containerId());
        // NOT_READY stays when no terminal is open under that id, and the null terminal is then
        // passed on into the snapshot.
        Status status = Status.NOT_READY;
        String reason = "";
        // A revision mismatch is checked before everything else: for example, a client at revision
        // 4 writing to a terminal now at revision 5 gets STALE, and nothing is applied, whatever
        // the change asks for.
        if (terminal != null && payload.configRevision() != terminal.configRevision()) {
            status = Status.STALE;
        } else if (terminal != null) {
            reason = payload.rejection(terminal);
            status = reason.isEmpty() ? Status.APPLIED : Status.REJECTED;
            if (status == Status.APPLIED) {
                // Only an APPLIED change reaches the terminal. The snapshot below is built
                // afterwards, so it carries the revision and state that follow the change.
                terminal.apply(payload.operation(), payload.channelId(), payload.enabled());
            }
        }
        PacketDistributor.sendToPlayer(player,
                SyncNavigationTerminalSnapshotPayload.of(payload.containerId(), status, reason, terminal));
    }

    /** Why the change cannot apply, as a status lang key suffix; empty when it can. */
    private String rejection(NavigationTerminalBlockEntity terminal) {
        // Turning an AFN option off skips the AFN availability checks, so it passes even when AFN
        // is missing or not operational; turning one on needs AFN to be both installed and
        // operational.
        if (enabled && operation != Operation.DEFAULT_ENABLED) {
            if (!AfnCompat.installed()) {
                return "afn_not_installed";
            }
            if (!AfnCompat.operational()) {
                return "afn_not_operational";
            }
        }
        if (operation != Operation.AFN_INFINITE_RANGE) {
            return "";
        }
        // A per-channel change is refused while automatic infinite range is on, before the channel
        // id is looked at.
        if (terminal.autoAfnInfiniteRange()) {
            return "auto_infinite_range";
        }
        // The channel must be one that AFN reports right now; an id that matches none gives
        // unknown_channel.
        return AfnCompat.channels().stream().anyMatch(channel -> channel.id().equals(channelId))
                ? "" : "unknown_channel";
    }
}
