/*
 * Carries the sail settings screen's enable choice from client to server as a VarInt container id
 * followed by a boolean. The handler passes it on only when the sender's current menu is a sail
 * menu with that same id; nothing is sent back in either case.
 */
package ace.flight.network;

import ace.flight.block.IntegratedSailMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The sail settings screen's confirmed enable choice. */
public record SetIntegratedSailDefaultEnabledPayload(int containerId, boolean enabled) implements CustomPacketPayload {
    /**
     * The registered id; the namespace is spelled out literally and matches the mod id.
     */
    public static final Type<SetIntegratedSailDefaultEnabledPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_flight_control", "set_integrated_sail_default_enabled"));
    /**
     * Field order on the wire is containerId and then enabled; reading and writing share this one
     * definition, so they cannot drift apart.
     */
    public static final StreamCodec<FriendlyByteBuf, SetIntegratedSailDefaultEnabledPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, SetIntegratedSailDefaultEnabledPayload::containerId,
                    ByteBufCodecs.BOOL, SetIntegratedSailDefaultEnabledPayload::enabled,
                    SetIntegratedSailDefaultEnabledPayload::new);

    @Override
    public Type<SetIntegratedSailDefaultEnabledPayload> type() {
        return TYPE;
    }

    /** Applies the choice through the sender's open sail menu with that id; the menu's own checks decide. */
    public static void handle(SetIntegratedSailDefaultEnabledPayload payload, IPayloadContext context) {
        // Comparing the container id drops a choice that was sent for a menu the player has since
        // closed or replaced.
        if (context.player().containerMenu instanceof IntegratedSailMenu menu && menu.containerId == payload.containerId()) {
            menu.applyDefaultEnabled(context.player(), payload.enabled());
        }
    }
}
