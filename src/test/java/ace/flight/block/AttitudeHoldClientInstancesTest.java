/*
 * Checks that the client-side registry of attitude-hold block entities hands out snapshots that
 * are independent copies. Adding and removing entries after a snapshot leaves that snapshot
 * unchanged, while a fresh snapshot shows the changes.
 */
package ace.flight.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class AttitudeHoldClientInstancesTest {
    @Test
    void snapshotIsACopyThatLaterChangesLeaveAlone() {
        AttitudeHoldBlockEntity first = new AttitudeHoldBlockEntity(null, BlockPos.ZERO, Blocks.AIR.defaultBlockState());
        AttitudeHoldBlockEntity second = new AttitudeHoldBlockEntity(null, new BlockPos(1, 0, 0), Blocks.AIR.defaultBlockState());
        // Clearing first keeps entries left in the static registry by other tests out of this one.
        AttitudeHoldClientInstances.clear();
        AttitudeHoldClientInstances.add(first);
        Set<AttitudeHoldBlockEntity> snapshot = AttitudeHoldClientInstances.snapshot();
        AttitudeHoldClientInstances.add(second);
        AttitudeHoldClientInstances.remove(first);
        assertEquals(Set.of(first), snapshot);
        assertEquals(Set.of(second), AttitudeHoldClientInstances.snapshot());
        AttitudeHoldClientInstances.clear();
        assertEquals(Set.of(), AttitudeHoldClientInstances.snapshot());
    }
}
