/*
 * Carries the server's view of a navigation terminal back to the client after a snapshot request
 * or a config change. The factory of builds it from the terminal, or from null when none is open,
 * by combining the terminal's config with what AfnCompat reports at that moment; status and reason
 * tell how the triggering request went. Reading and writing are done by hand in matching order.
 * The attitude status is flattened into three fields, and each AFN channel is written by its own
 * nested writer.
 */
package ace.flight.network;

import ace.flight.block.NavigationTerminalBlockEntity;
import ace.flight.compat.afn.AfnCompat;
import ace.flight.compat.afn.AfnVariableRemoteStatus;
import ace.flight.compat.afn.AfnVariableValueKind;
import ace.flight.navigation.NavigationAttitudeStatus;
import ace.flight.navigation.NavigationProfileStatus;
import ace.flight.navigation.NavigationTaskPhase;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The server's view of a navigation terminal, answering a request or a config change. */
public record SyncNavigationTerminalSnapshotPayload(int containerId, Status status, String reason,
                                                    long configRevision, boolean defaultEnabled,
                                                    boolean effectiveEnabled, NavigationTaskPhase taskPhase,
                                                    NavigationProfileStatus profileStatus,
                                                    NavigationAttitudeStatus attitudeStatus, String blockReason,
                                                    String taskDetail, boolean afnInstalled, boolean afnOperational,
                                                    List<AfnChannel> afnChannels,
                                                    AfnVariableRemoteStatus remoteStatus,
                                                    boolean autoAfnInfiniteRange) implements CustomPacketPayload {
    public static final Type<SyncNavigationTerminalSnapshotPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_flight_control", "sync_navigation_terminal_snapshot"));
    public static final StreamCodec<FriendlyByteBuf, SyncNavigationTerminalSnapshotPayload> STREAM_CODEC =
            StreamCodec.ofMember(SyncNavigationTerminalSnapshotPayload::write,
                    SyncNavigationTerminalSnapshotPayload::new);

    /**
     * READY answers a snapshot request; APPLIED, STALE and REJECTED answer a config change; both
     * handlers send NOT_READY when no terminal is open under the container id.
     */
    public enum Status {
        READY,
        APPLIED,
        STALE,
        REJECTED,
        NOT_READY
    }

    /** An AFN channel the terminal sees; infiniteRange is on when set for it or by automatic range. */
    public record AfnChannel(String id, String name, AfnVariableValueKind valueKind, boolean infiniteRange,
                             boolean authenticationReady) {
        /**
         * Must read in the same order that write below writes.
         */
        private AfnChannel(FriendlyByteBuf buffer) {
            this(buffer.readUtf(), buffer.readUtf(), buffer.readEnum(AfnVariableValueKind.class),
                    buffer.readBoolean(), buffer.readBoolean());
        }

        private void write(FriendlyByteBuf buffer) {
            buffer.writeUtf(id);
            buffer.writeUtf(name);
            buffer.writeEnum(valueKind);
            buffer.writeBoolean(infiniteRange);
            buffer.writeBoolean(authenticationReady);
        }
    }

    /**
     * A snapshot of the terminal, or with no terminal (null) of what is known without one. No navigation task,
     * profile or attitude controller runs here, so those read as none and effective enable follows default enable.
     */
    public static SyncNavigationTerminalSnapshotPayload of(int containerId, Status status, String reason,
                                                           NavigationTerminalBlockEntity terminal) {
        // With no terminal, default enable and automatic range both read false, and the revision
        // is sent as 0.
        boolean enabled = terminal != null && terminal.defaultEnabled();
        boolean auto = terminal != null && terminal.autoAfnInfiniteRange();
        Set<String> infinite = terminal == null ? Set.of() : terminal.afnInfiniteChannels();
        // A channel counts as infinite range when automatic range is on or when its id is in the
        // terminal's set; for example, with automatic range off and the set {a}, channel a reads
        // true and channel b reads false.
        Predicate<String> infiniteRange = id -> auto || infinite.contains(id);
        // The AFN channel list is fetched once, and the same list and predicate feed both the
        // per-channel entries and the remote status, so the two describe the same channels.
        List<AfnCompat.Channel> seen = AfnCompat.channels();
        List<AfnChannel> channels = seen.stream().map(channel -> new AfnChannel(channel.id(), channel.name(),
                channel.valueKind(), infiniteRange.test(channel.id()), channel.authenticationReady())).toList();
        return new SyncNavigationTerminalSnapshotPayload(containerId, status, reason,
                terminal == null ? 0L : terminal.configRevision(), enabled, enabled, NavigationTaskPhase.IDLE,
                NavigationProfileStatus.NONE, NavigationAttitudeStatus.NONE, "", "", AfnCompat.installed(),
                AfnCompat.operational(), channels, AfnCompat.remoteStatus(seen, infiniteRange), auto);
    }

    private SyncNavigationTerminalSnapshotPayload(FriendlyByteBuf buffer) {
        // Reads in the order write writes; the attitude status is rebuilt from its mode, its
        // controller index and the list of suppressed controllers.
        this(buffer.readVarInt(), buffer.readEnum(Status.class), buffer.readUtf(), buffer.readVarLong(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readEnum(NavigationTaskPhase.class),
                buffer.readEnum(NavigationProfileStatus.class), new NavigationAttitudeStatus(buffer.readUtf(),
                        buffer.readVarInt(), buffer.readList(FriendlyByteBuf::readVarInt)),
                buffer.readUtf(), buffer.readUtf(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readList(AfnChannel::new), buffer.readEnum(AfnVariableRemoteStatus.class),
                buffer.readBoolean());
    }

    private void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(containerId);
        // Enums travel as their ordinal, so reordering Status or any other enum sent here changes
        // what the client reads.
        buffer.writeEnum(status);
        buffer.writeUtf(reason);
        buffer.writeVarLong(configRevision);
        buffer.writeBoolean(defaultEnabled);
        buffer.writeBoolean(effectiveEnabled);
        buffer.writeEnum(taskPhase);
        buffer.writeEnum(profileStatus);
        // The attitude record is sent field by field; its list goes out as a VarInt length
        // followed by VarInt entries.
        buffer.writeUtf(attitudeStatus.mode());
        buffer.writeVarInt(attitudeStatus.controllerIndex());
        buffer.writeCollection(attitudeStatus.suppressedControllers(), FriendlyByteBuf::writeVarInt);
        buffer.writeUtf(blockReason);
        buffer.writeUtf(taskDetail);
        buffer.writeBoolean(afnInstalled);
        buffer.writeBoolean(afnOperational);
        // Each channel writes itself through AfnChannel.write, and the AfnChannel buffer
        // constructor reads it back.
        buffer.writeCollection(afnChannels, (out, channel) -> channel.write(out));
        buffer.writeEnum(remoteStatus);
        buffer.writeBoolean(autoAfnInfiniteRange);
    }

    @Override
    public Type<SyncNavigationTerminalSnapshotPayload> type() {
        return TYPE;
    }
}
