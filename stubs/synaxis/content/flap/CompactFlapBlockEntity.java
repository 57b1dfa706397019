// Stand-in for Synaxis' compact-flap block entity: the flap state that the flight computer's adapter reads by reflection.
package synaxis.content.flap;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;

/** Angles in degrees; the physics config is in the flap's local frame. */
public class CompactFlapBlockEntity extends BlockEntity {
    public PhysicsConfig physicsConfig;
    /** The body that the physics config was last submitted to. */
    private BodyId submittedBody;
    private BodyId body;
    private double angle;
    private double tilt;

    public CompactFlapBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public double angle() {
        return angle;
    }

    public double tilt() {
        return tilt;
    }

    public void setAngles(double angle, double tilt) {
        this.angle = angle;
        this.tilt = tilt;
    }

    /** Empty until the flap is on a body. */
    public Optional<BodyId> physicsBodyId() {
        return Optional.ofNullable(body);
    }

    /** Moves the flap onto another body; its config stays submitted to the old one until {@link #submit()}. */
    public void setBody(BodyId body) {
        this.body = body;
    }

    public void submit() {
        submittedBody = body;
    }

    public record PhysicsConfig(boolean active, double offsetDegrees, Vector3dc angleAxisLocal, Vector3dc tiltAxisLocal,
                                Vector3dc baseNormalLocal, Vector3dc flapCenterLocal, double lift, double drag,
                                boolean legacyAerodynamics) {}

    /** A physics body: a sub-level, or the ground (the static world) when subLevel is null. */
    public record BodyId(@Nullable UUID subLevel) {
        public boolean isGround() {
            return subLevel == null;
        }
    }
}
