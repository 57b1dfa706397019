/*
 * A mouse flight controller lives inside a flight-control computer block entity and borrows that
 * host's type, position, state, level and forward facing. It has no block of its own, so removal,
 * dirty-marking and client sync are all forwarded to the host. Each host tick calls tickHosted,
 * which re-copies the host's facing and shuts steering down while the host computer is disabled.
 * The host stores the terminal's data as a nested tag through writeHosted and readHosted.
 */
package ace.flight.block;

import ace.flight.control.BodyForwardFacing;

import net.minecraft.nbt.CompoundTag;

public final class CreativeFlightTerminal extends MouseFlightControllerBlockEntity {
    public static final String ACTION_PREFIX = "flight_terminal.";

    private final CreativeFlightControlComputerBlockEntity host;

    CreativeFlightTerminal(CreativeFlightControlComputerBlockEntity host) {
        super(host.getType(), host.getBlockPos(), host.getBlockState());
        this.host = host;
        // The level is copied only if the host already has one, so a terminal built earlier keeps
        // a null level.
        if (host.getLevel() != null) setLevel(host.getLevel());
        this.bodyForwardFacing = host.bodyForwardFacing;
    }

    public CreativeFlightControlComputerBlockEntity host() { return this.host; }

    @Override protected boolean hasWorkPower() { return this.host != null && this.host.isComputerEnabled(); }
    @Override public boolean isRemoved() {
        return this.host != null && this.host.isRemoved();
    }
    @Override public boolean isContributing() { return this.lastTotalPowered && hasWorkPower(); }
    @Override public net.minecraft.core.BlockPos getLinkedComputerPos() { return getBlockPos(); }
    @Override public boolean isLinkedTo(net.minecraft.core.BlockPos pos) { return getBlockPos().equals(pos); }
    @Override public boolean isForwardDirectionLocked() { return true; }

    /**
     * The argument is discarded: the facing always mirrors the host's, matching the locked forward
     * direction above.
     */
    @Override
    public void setBodyForwardFacing(BodyForwardFacing ignored) {
        if (this.host != null) this.bodyForwardFacing = this.host.bodyForwardFacing;
    }

    @Override public void setChanged() { if (this.host != null) this.host.setChanged(); }
    @Override public void sendData() { if (this.host != null) this.host.syncToClient(); }

    void refreshHost() {
        this.bodyForwardFacing = this.host.bodyForwardFacing;
        refreshFlightGate();
    }

    void tickHosted() {
        refreshHost();
        // The shutdown runs on the server only, and only while power or the mouse view lock is
        // still on, so an unpowered host resets the terminal once rather than on every tick.
        if (this.level != null && !this.level.isClientSide && !hasWorkPower()
            && (this.lastTotalPowered || this.mouseViewLockEnabled)) {
            this.setMouseViewLockEnabled(false);
            this.clearTargetDirection();
            invalidateNavigationTransientState();
            acceptParticipation(false);
        }
        tickFlightTerminal();
    }

    void acceptParticipation(boolean active) {
        this.lastActive = active;
        this.lastTotalPowered = active;
    }

    CompoundTag writeHosted(boolean clientPacket) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("defaultEnabled", this.defaultEnabled);
        writeFlightTerminalData(tag, clientPacket);
        // The "active" flag goes only into client packets; saved data never stores participation.
        if (clientPacket) tag.putBoolean("active", this.lastTotalPowered);
        return tag;
    }

    void readHosted(CompoundTag tag, boolean clientPacket) {
        try (var ignored = ace.flight.navigation.NavigationControlCommitFence.writeScope()) {
            this.defaultEnabled = tag.getBoolean("defaultEnabled");
            readFlightTerminalData(tag, clientPacket);
            if (clientPacket) {
                acceptParticipation(tag.getBoolean("active"));
            } else {
                this.yawRightSignal = 0;
                this.yawLeftSignal = 0;
                this.pitchDownSignal = 0;
                this.pitchUpSignal = 0;
                this.rollRightSignal = 0;
                this.rollLeftSignal = 0;
                this.clearTargetDirection();
                invalidateNavigationTransientState();
                acceptParticipation(false);
            }
            refreshHost();
        }
    }

    void resetDepartingSignals(java.util.Set<String> claims) {
        for (String claim : claims) {
            // For example, a claim "flight_terminal.pitch_up" sends "pitch_up" with a zero signal;
            // claims without the prefix are skipped.
            if (claim.startsWith(ACTION_PREFIX)) {
                applyRedstoneSignal(claim.substring(ACTION_PREFIX.length()),
                    false, false, 0, null, null);
            }
        }
    }
}
