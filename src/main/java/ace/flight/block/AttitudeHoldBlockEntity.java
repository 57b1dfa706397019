/*
 * A block entity with no state or behaviour of its own; it only passes its type, position and
 * state to BlockEntity.
 */
package ace.flight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Attitude-hold block entity as tracked by AttitudeHoldClientInstances.
 */
public class AttitudeHoldBlockEntity extends BlockEntity {
    public AttitudeHoldBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
        super(type, position, state);
    }
}
