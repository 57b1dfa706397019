package ace.flight.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * An actuator that a Flight Control Computer links, commands with allocated forces and reads back.
 */
public interface IFCCThruster {
    /** Links the actuator at self to the computer at computer. */
    void setFCCLinked(BlockPos self, BlockPos computer);

    void clearFCCLinked();

    boolean isFCCLinked();

    BlockPos getFCCLinkedComputerPos();

    /** The side the force leaves from. */
    Direction getFCCNozzleDir();

    /** Unit direction of the force, as x, y, z. */
    double[] getFCCForceDirection();

    float getFCCMaxThrust();

    float getFCCHalfAngleDeg();

    float[] getFCCThrustCenterOffset();

    boolean isFCCActive();

    /** Commands a force, as x, y, z, for the current physics step. */
    void setFCCAllocatedForce(double[] force);

    void setFCCControlActive(boolean active);

    double[] getFCCDebugAllocatedForce();

    double getFCCDebugAppliedForceMagnitude();

    float getFCCDebugThrottle();

    boolean isFCCDebugControlActive();
}
