/*
 * Round-trips three network payloads through their stream codecs and checks that each one decodes
 * equal to what was encoded. The helper writes into one buffer and reads back from that same
 * buffer. A codec that writes more or fewer bytes than it reads therefore fails the empty-buffer
 * check.
 */
package ace.flight.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ace.flight.compat.afn.AfnVariableRemoteStatus;
import ace.flight.compat.afn.AfnVariableValueKind;
import ace.flight.navigation.NavigationAttitudeStatus;
import ace.flight.navigation.NavigationProfileStatus;
import ace.flight.navigation.NavigationTaskPhase;
import ace.flight.network.SyncNavigationTerminalSnapshotPayload.AfnChannel;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class NavigationTerminalPayloadsTest {
    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, value);
        T decoded = codec.decode(buffer);
        // Zero bytes left means decode consumed exactly what encode wrote; a field that is written
        // but never read would leave bytes here.
        assertEquals(0, buffer.readableBytes());
        return decoded;
    }

    @Test
    void payloadsSurviveTheirCodecs() {
        var request = new RequestNavigationTerminalSnapshotPayload(300);
        // 1L << 40 does not fit in an int, so a codec that narrows this field would not
        // round-trip.
        var config = new SetNavigationTerminalConfigPayload(7, 1L << 40,
                SetNavigationTerminalConfigPayload.Operation.AFN_INFINITE_RANGE, "fuel", true);
        // The snapshot mixes a non-ASCII string, enums, a nested status holding a list, and two
        // channels, so each kind of field passes through the codec.
        var snapshot = new SyncNavigationTerminalSnapshotPayload(7, SyncNavigationTerminalSnapshotPayload.Status.REJECTED,
                "unknown_channel", 42L, false, true, NavigationTaskPhase.BLOCKED, NavigationProfileStatus.INVALID,
                new NavigationAttitudeStatus("hold_level", 3, List.of(1, 2)), "no_thrust", "détail", true, false,
                List.of(new AfnChannel("fuel", "Fuel", AfnVariableValueKind.NUMBER, true, false),
                        new AfnChannel("gear", "Gear", AfnVariableValueKind.BOOLEAN, false, true)),
                AfnVariableRemoteStatus.AUTHENTICATION_MISSING, true);
        assertEquals(request, roundTrip(RequestNavigationTerminalSnapshotPayload.STREAM_CODEC, request));
        assertEquals(config, roundTrip(SetNavigationTerminalConfigPayload.STREAM_CODEC, config));
        assertEquals(snapshot, roundTrip(SyncNavigationTerminalSnapshotPayload.STREAM_CODEC, snapshot));
    }
}
