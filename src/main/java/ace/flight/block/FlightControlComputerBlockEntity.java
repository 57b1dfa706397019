/*
 * Keeps a flight control computer's linked thruster positions and a cached integrated sail
 * estimate. linkThruster accepts only positions whose block entity implements IFCCThruster and
 * tells that thruster to link back. removeThrusterAt forgets a position without telling the
 * thruster. The estimate starts unavailable, is replaced by cacheIntegratedSailEstimate and is
 * reset by invalidateIntegratedSailEstimate.
 */
package ace.flight.block;

import ace.flight.api.IFCCThruster;
import ace.flight.physics.FixedWingPerformance;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The part of a Flight Control Computer that its actuators call: linked thruster positions and the
 * cached integrated sail estimate.
 */
public class FlightControlComputerBlockEntity extends BlockEntity {
    /**
     * Insertion-ordered; linking the same position twice keeps a single entry. Callers get a copy
     * from linkedThrusters.
     */
    private final Set<BlockPos> thrusters = new LinkedHashSet<>();
    private FixedWingPerformance.CachedEstimate integratedSailEstimate = FixedWingPerformance.CachedEstimate.unavailable();

    public FlightControlComputerBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
        super(type, position, state);
    }

    /** Records the thruster and links it to this computer. */
    public void linkThruster(BlockPos position) {
        // With no level, or no thruster at that position, nothing is recorded and nothing is
        // marked changed.
        if (level != null && level.getBlockEntity(position) instanceof IFCCThruster thruster) {
            thrusters.add(position);
            thruster.setFCCLinked(position, worldPosition);
            setChanged();
        }
    }

    public void removeThrusterAt(BlockPos position) {
        // Marked changed only when the position was actually linked.
        if (thrusters.remove(position)) {
            setChanged();
        }
    }

    public Set<BlockPos> linkedThrusters() {
        return Set.copyOf(thrusters);
    }

    public FixedWingPerformance.CachedEstimate integratedSailEstimate() {
        return integratedSailEstimate;
    }

    public void cacheIntegratedSailEstimate(FixedWingPerformance.CachedEstimate estimate) {
        integratedSailEstimate = estimate;
    }

    public void invalidateIntegratedSailEstimate() {
        integratedSailEstimate = FixedWingPerformance.CachedEstimate.unavailable();
    }
}
