/*
 * Drives one copycat sail block as a force actuator on a Sable rigid body, taking lift commands
 * from a linked flight control computer through the IFCCThruster methods. Each physics step runs
 * in order: prepare samples the block centre's velocity and air density into an aerodynamic
 * sample; setFCCAllocatedForce then turns a requested force into a lift coefficient; apply submits
 * the resulting lift and drag as impulses at the block centre. The prepared flag and
 * sampledSubLevel tie apply to the prepare of the same step and sub-level, and synchronized
 * methods guard the shared actuation state. Geometry, the enable flag and the computer offset are
 * saved and synced, and client packets also carry the coefficient, applied lift and control flag
 * for the goggle tooltip.
 */
package ace.flight.block;

import ace.flight.api.IFCCThruster;
import ace.flight.physics.FlightPhysicsController;
import ace.flight.physics.IntegratedSailActuation;
import ace.flight.physics.IntegratedSailAerodynamics;
import ace.flight.physics.IntegratedSailDiagnostics;
import ace.flight.physics.MountedSailGeometry;
import ace.flight.physics.PhysicsStructureIdentity;
import ace.flight.platform.PlatformHooks;

import com.mojang.logging.LogUtils;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.slf4j.Logger;

/**
 * Integrated sail actuator accepting bounded FCC lift coefficients for one block.
 */
public class IntegratedSailBlockEntity extends CopycatBlockEntity
        implements BlockEntitySubLevelActor, IFCCThruster, IHaveGoggleInformation, MenuProvider {
    /**
     * Used only by logSailDiagnostics.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Counts every prepare call, even with diagnostics off, and is logged as the step number.
     */
    private long diagnosticStep;
    /**
     * Long.MIN_VALUE means no diagnostic line has been logged yet, so the first sample is never
     * throttled.
     */
    private long lastDiagnosticTick = Long.MIN_VALUE;
    /**
     * Captured at the start of prepare, so apply logs only when diagnostics were on for the whole
     * step and still are.
     */
    private boolean diagnosticSample;

    private final Vector3d diagnosticVelocity = new Vector3d();
    private final Vector3d diagnosticRequestedForce = new Vector3d();
    private double diagnosticDensity;

    private double diagnosticWorldY;

    /**
     * NaN until setFCCAllocatedForce runs in the current step, so a log line shows whether any
     * request arrived.
     */
    private double diagnosticRequestedCoefficient;
    /**
     * Offset from worldPosition to the linked computer; null means unlinked, and
     * getFCCLinkedComputerPos adds it back to this block's position.
     */
    private BlockPos computerOffset;
    private IntegratedSailAerodynamics.Sample sample = IntegratedSailAerodynamics.Sample.zero();
    /**
     * Sub-level seen by the last prepare; preparedFor compares it by identity so a plan is applied
     * only to that body.
     */
    private ServerSubLevel sampledSubLevel;
    /**
     * True only from a completed prepare until the next apply, reset or toggle.
     */
    private boolean prepared;
    private final IntegratedSailActuation actuation = new IntegratedSailActuation();
    /**
     * The two client fields are filled only from client packets in read and feed the tooltip.
     */
    private boolean clientComputerControlled;
    private double clientCoefficient;
    /**
     * Magnitude of the lift last submitted, zero after a failed submission or a fresh step.
     */
    private double appliedLift;
    /**
     * Lift vector from the last accepted command; each update assigns a new array.
     */
    private double[] allocated = new double[3];

    /** Creates one copycat actuator block entity. */
    public IntegratedSailBlockEntity(BlockPos position, BlockState state) {
        super((BlockEntityType<? extends CopycatBlockEntity>) PlatformHooks.INTEGRATED_SAIL_BE_TYPE, position, state);
    }

    /** Creates no ordinary Create behaviours for this actuator. */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Returns the durable manual-enable flag. */
    public synchronized boolean getDefaultEnabled() {
        return actuation.defaultEnabled();
    }

    /** Writes the durable flag and immediately invalidates cached outputs. */
    public synchronized void setDefaultEnabled(boolean enabled) {
        // Returning on an unchanged flag avoids clearing outputs, invalidating the computer's
        // estimate and resending data for nothing.
        if (actuation.defaultEnabled() == enabled) {
            return;
        }
        actuation.setDefaultEnabled(enabled);
        // Clears the prepared plan so a sail just disabled cannot apply forces left over from the
        // current step.
        resetAerodynamicOutput();
        BlockPos computerPosition = getFCCLinkedComputerPos();
        // Only on the server, and only when a computer block entity really sits at the stored
        // offset, is it told to recompute its sail estimate.
        if (level != null && !level.isClientSide && computerPosition != null
                && level.getBlockEntity(computerPosition) instanceof FlightControlComputerBlockEntity computer) {
            computer.invalidateIntegratedSailEstimate();
        }
        setChanged();
        sendData();
    }


    /**
     * After clearing outputs, the displayed client coefficient falls back to the actuation's
     * current coefficient.
     */
    private void resetAerodynamicOutput() {
        prepared = false;
        sample = IntegratedSailAerodynamics.Sample.zero();
        allocated = new double[3];
        appliedLift = 0.0;
        clientComputerControlled = false;
        clientCoefficient = actuation.coefficient();
    }

    /** Returns the menu title. */
    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.create_flight_control.integrated_sail.title");
    }

    /** Creates the enable-state menu for this sail. */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new IntegratedSailMenu(id, inventory, this);
    }

    private IntegratedSailGeometry geometry = IntegratedSailGeometry.DEFAULT;

    /** Returns the modular geometry of this sail. */
    public IntegratedSailGeometry geometry() {
        return geometry;
    }

    /** Changes the geometry and refreshes the block when it differs. */
    public void setGeometry(IntegratedSailGeometry value) {
        // Skipping an equal geometry avoids a block update and resync.
        if (geometry.equals(value)) {
            return;
        }
        geometry = value;
        setChanged();
        refreshGeometry();
    }

    /** Cycles the geometry update property so the block state and clients refresh. */
    public void refreshGeometry() {
        if (level != null && !level.isClientSide) {
            // Geometry lives in the block entity, so cycling GEOMETRY_UPDATE changes the block
            // state itself; setBlock with UPDATE_ALL then forces neighbours and clients to
            // refresh.
            level.setBlock(worldPosition, getBlockState().cycle(IntegratedSailBlock.GEOMETRY_UPDATE), Block.UPDATE_ALL);
            notifyUpdate();
        }
    }

    /** Carries the geometry, enable flag, material and mirroring into item components. */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // The item stack save below needs the level's registry access.
        if (level == null) {
            return;
        }
        CompoundTag data = new CompoundTag();
        // The block-entity data component keys its tag by this id so the data goes to the matching
        // block entity type on placement.
        data.putString("id", "create_flight_control:integrated_sail");
        data.put("SailGeometry", geometry.save());
        data.putBoolean("SailDefaultEnabled", getDefaultEnabled());
        data.put("Material", NbtUtils.writeBlockState(getMaterial()));
        data.put("Item", getConsumedItem().saveOptional(level.registryAccess()));
        // Mirroring is a block state property, so it travels as a string in the block state
        // component, not in the tag.
        components.set(DataComponents.BLOCK_STATE, new BlockItemStateProperties(Map.of(
                "mirrored", Boolean.toString(getBlockState().getValue(IntegratedSailBlock.MIRRORED)))));
        components.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(data));
    }

    /** Persists geometry and the user's enable toggle. */
    @Override
    public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
        super.writeSafe(tag, registries);
        // Uses the same keys as write, so read restores the sail from either path.
        tag.put("SailGeometry", geometry.save());
        tag.putBoolean("SailDefaultEnabled", getDefaultEnabled());
    }

    /** Returns the tier of the sail block. */
    public int tier() {
        // Assumes the block state belongs to an IntegratedSailBlock; any other block fails this
        // cast.
        return ((IntegratedSailBlock) getBlockState().getBlock()).tier();
    }

    /** Returns the last prepared force sample. */
    public IntegratedSailAerodynamics.Sample aerodynamicSample() {
        return sample;
    }

    /** Reports whether it is safe for the rigid-body impulse to consume this block's current plan. */
    public synchronized boolean preparedFor(ServerSubLevel subLevel) {
        // All three must hold: the sail is enabled, prepare finished, and the body is the one
        // sampled.
        return actuation.defaultEnabled() && prepared && sampledSubLevel == subLevel;
    }

    /** Returns this actuator's block-centre lift and drag application point in body coordinates. */
    public Vector3d center() {
        // A new vector each call, so callers may mutate the result; coordinates are local to the
        // sub-level.
        return new Vector3d(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5);
    }

    /** Samples this actuator's point velocity and air density and prepares its aerodynamic sample. */
    @Override
    public synchronized void prepare(ServerSubLevel subLevel, RigidBodyHandle handle) {
        // Every per-step output is reset before any early return, so a skipped step leaves zero
        // lift, a zero sample and prepared false.
        diagnosticStep++;
        diagnosticSample = IntegratedSailDiagnostics.isEnabled();
        if (diagnosticSample) {
            diagnosticRequestedForce.zero();
            diagnosticRequestedCoefficient = Double.NaN;
        }
        prepared = false;
        actuation.beginStep();
        allocated = new double[3];
        appliedLift = 0.0;
        sample = IntegratedSailAerodynamics.Sample.zero();
        sampledSubLevel = subLevel;
        // Exiting here leaves prepared false, so the following apply does nothing.
        if (!actuation.defaultEnabled() || isRemoved() || level == null || !handle.isValid()) {
            return;
        }
        // The world-space height of the centre drives the density lookup against sea level.
        Vector3d world = subLevel.logicalPose().transformPosition(center(), new Vector3d());
        Vector3d velocity;
        try {
            velocity = MountedSailGeometry.pointVelocityBody(subLevel.logicalPose(), center(),
                    handle.getLinearVelocity(new Vector3d()), handle.getAngularVelocity(new Vector3d()));
        } catch (IllegalArgumentException invalidPose) {
            // An invalid pose skips the step with no sample, keeping prepared false.
            return;
        }
        // Front and up axes are given as unit vectors from the block's directions.
        Direction front = IntegratedSailBlock.front(getBlockState());
        Direction up = getBlockState().getValue(IntegratedSailBlock.FACING);
        sample = IntegratedSailAerodynamics.sample(velocity, vector(front), vector(up),
                IntegratedSailAerodynamics.density(world.y, level.getSeaLevel()), tier());

        if (diagnosticSample) {
            diagnosticVelocity.set(velocity);
            diagnosticDensity = IntegratedSailAerodynamics.density(world.y, level.getSeaLevel());
            diagnosticWorldY = world.y;
        }
        // Set last, so a throw in sampling above leaves the step unprepared.
        prepared = true;
    }

    /** Applies the prepared lift and drag as impulses at the block centre. */
    @Override
    public synchronized void apply(ServerSubLevel subLevel, RigidBodyHandle handle, double dt) {
        if (!preparedFor(subLevel)) {
            return;
        }
        // Cleared before the dt check, so each prepared plan is consumed at most once even when dt
        // is rejected.
        prepared = false;
        // Impulse is force times dt, so dt must be finite and positive; zero, negative or NaN
        // steps submit nothing.
        if (isRemoved() || !Double.isFinite(dt) || dt <= 0.0) {
            return;
        }

        // Lift comes from the commanded coefficient stored in actuation and the prepared sample.
        IntegratedSailActuation.Forces forces = actuation.forces(sample);
        Vector3d lift = forces.lift();
        Vector3d drag = forces.drag();
        boolean liftSubmitted = false;
        boolean dragSubmitted = false;
        try {
            // The force is copied before mul because mul changes the vector in place; lift
            // (0,200,0) with dt 0.05 submits the impulse (0,10,0).
            FlightPhysicsController.applyPointForce(subLevel, handle, center(), new Vector3d(lift).mul(dt), "LIFT");
            // The two flags record how far submission got, so the log shows a partial failure.
            liftSubmitted = true;
            FlightPhysicsController.applyPointForce(subLevel, handle, center(), new Vector3d(drag).mul(dt), "DRAG");
            dragSubmitted = true;
            appliedLift = lift.length();
        } catch (Exception exception) {
            // No lift is reported as applied after a failure, and the error is rethrown with this
            // block's position.
            appliedLift = 0.0;
            throw new IllegalStateException("Cannot apply integrated sail force at " + worldPosition, exception);
        } finally {
            // Runs in finally so a failed submission is still logged, and only if diagnostics were
            // on at prepare and still are.
            if (diagnosticSample && IntegratedSailDiagnostics.isEnabled()) {
                logSailDiagnostics(subLevel, dt, lift, drag, liftSubmitted, dragSubmitted);
            }
        }
        // Syncs runtime values to clients every fifth game tick, not every step.
        if (level != null && level.getGameTime() % 5L == 0L) {
            sendData();
        }
    }

    private void logSailDiagnostics(ServerSubLevel subLevel, double dt, Vector3d lift, Vector3d drag,
                                    boolean liftSubmitted, boolean dragSubmitted) {
        if (level == null) {
            return;
        }
        long tick = level.getGameTime();
        // Logs at most once per 10 ticks; a tick earlier than the last logged one, such as after a
        // time reset, logs at once.
        if (lastDiagnosticTick != Long.MIN_VALUE && tick >= lastDiagnosticTick && tick - lastDiagnosticTick < 10L) {
            return;
        }
        lastDiagnosticTick = tick;
        // Lever arm from the body's mass centre, crossed with the total force below to give the
        // logged torque.
        Vector3d arm = center().sub(FlightPhysicsController.getMassCenter(subLevel));
        Vector3d total = new Vector3d(lift).add(drag);
        double coefficient = actuation.coefficient();
        // Not commanded takes priority over control disabled; only when both pass is the reason
        // fcc.
        String reason = !actuation.commanded() ? "no_current_command" : !actuation.controlEnabled() ? "control_disabled" : "fcc";
        LOGGER.info("[SailDebug] structureUuid={} dimension={} sail={} tier={} computer={} tick={} step={} dt={} "
                        + "control={} commanded={} enabled={} front={} up={} pointVelocityBodyMps={} worldY={} density={} q={} "
                        + "maxLiftBodyPN={} maxLiftPN={} requestedForceBodyPN={} requestedU={} appliedU={} liftBodyPN={} "
                        + "baseDragBodyPN={} inducedDragBodyPN={} totalForceBodyPN={} armBodyM={} torqueBodyPNm={} "
                        + "impulseBodyPNs={} liftSubmitted={} dragSubmitted={} application=rigid_body_submission",
                PhysicsStructureIdentity.display(subLevel), level.dimension().location(), worldPosition, tier(),
                getFCCLinkedComputerPos(), tick, diagnosticStep, dt, reason, actuation.commanded(),
                actuation.controlEnabled(), IntegratedSailBlock.front(getBlockState()), getBlockState().getValue(IntegratedSailBlock.FACING),
                diagnosticVector(diagnosticVelocity), diagnosticWorldY, diagnosticDensity, sample.q(), diagnosticVector(sample.maxLift()),
                sample.maxLift().length(), diagnosticVector(diagnosticRequestedForce), diagnosticRequestedCoefficient, coefficient,
                diagnosticVector(lift), diagnosticVector(sample.baseDrag()),
                diagnosticVector(sample.inducedDrag(coefficient)), diagnosticVector(total), diagnosticVector(arm),
                diagnosticVector(new Vector3d(arm).cross(total)), diagnosticVector(new Vector3d(total).mul(dt)),
                liftSubmitted, dragSubmitted);
    }

    private static String diagnosticVector(Vector3d v) {
        // Locale.ROOT keeps a dot as decimal separator whatever the server locale.
        return String.format(Locale.ROOT, "(%.6f,%.6f,%.6f)", v.x, v.y, v.z);
    }

    /**
     * Turns a block direction into its unit axis, for example UP becomes (0,1,0).
     */
    private static Vector3d vector(Direction d) {
        Vec3i n = d.getNormal();
        return new Vector3d(n.getX(), n.getY(), n.getZ());
    }

    /** Links the sail to one FCC and replaces any previous allocation. */
    @Override
    public synchronized void setFCCLinked(BlockPos self, BlockPos computer) {
        // A different, still present computer first drops this sail so it isn't allocated by two
        // computers.
        BlockPos previous = getFCCLinkedComputerPos();
        if (previous != null && !previous.equals(computer) && level != null
                && level.getBlockEntity(previous) instanceof FlightControlComputerBlockEntity oldComputer) {
            oldComputer.removeThrusterAt(worldPosition);
        }
        computerOffset = computer.subtract(self);
        // Restarts actuation as prepare does and drops the old allocation, so no command from the
        // previous computer carries over.
        actuation.beginStep();
        allocated = new double[3];
        setChanged();
        sendData();
    }

    @Override
    public synchronized void clearFCCLinked() {
        // With no offset, isFCCLinked is false and setFCCControlActive can no longer enable
        // control.
        computerOffset = null;
        actuation.beginStep();
        allocated = new double[3];
        setChanged();
        sendData();
    }

    /** Reports whether this sail still owns the supplied mount offset. */
    public synchronized boolean isLinkedToMount(BlockPos savedPos, BlockPos mountPos) {
        // Matches the offset from the saved position; saved (10,64,10) and mount (12,64,10) give
        // (2,0,0), which must equal computerOffset.
        return computerOffset != null && computerOffset.equals(mountPos.subtract(savedPos));
    }

    /** Reports whether this sail is currently linked to a stored Flight Computer offset. */
    @Override
    public boolean isFCCLinked() {
        return computerOffset != null;
    }

    /** Reconstructs one world computer position from the stored offset. */
    @Override
    public BlockPos getFCCLinkedComputerPos() {
        // Offset (2,0,0) from a sail at (5,70,5) yields computer position (7,70,5).
        return computerOffset == null ? null : worldPosition.offset(computerOffset);
    }

    /** Returns the side opposite the sail's facing. */
    @Override
    public Direction getFCCNozzleDir() {
        // The nozzle points opposite the facing, so the reported thrust direction faces the same
        // way as the block.
        return getBlockState().getValue(IntegratedSailBlock.FACING).getOpposite();
    }

    /** Returns the normalized maximum-lift direction, or the facing when there is no lift. */
    @Override
    public double[] getFCCForceDirection() {
        // A squared length up to 1e-16, a magnitude up to 1e-8, counts as no lift, and the
        // direction falls back to the facing axis.
        Vector3d v = sample.maxLift().lengthSquared() > 1e-16
                ? new Vector3d(sample.maxLift()).normalize()
                : vector(getFCCNozzleDir().getOpposite());
        return new double[]{v.x, v.y, v.z};
    }

    @Override
    public float getFCCMaxThrust() {
        // Maximum thrust is the maximum lift magnitude of the current sample, zero before a
        // successful prepare.
        return (float) sample.maxLift().length();
    }

    @Override
    public float getFCCHalfAngleDeg() {
        // The sail acts as a single fixed direction with no cone and no offset from its centre.
        return 0.0F;
    }

    @Override
    public float[] getFCCThrustCenterOffset() {
        return new float[3];
    }

    @Override
    public synchronized boolean isFCCActive() {
        // Active means only enabled and not removed; linking is checked separately for control.
        return actuation.defaultEnabled() && !isRemoved();
    }

    /** Projects the allocated force onto the maximum lift and commands the resulting coefficient. */
    @Override
    public synchronized void setFCCAllocatedForce(double[] force) {
        // Requests outside a prepared step, or shorter than three components, are ignored.
        if (!isFCCActive() || !prepared || force == null || force.length < 3) {
            return;
        }
        // The requested force is projected onto maximum lift: maxLift (0,100,0) and force (0,50,0)
        // give 5000/10000 = 0.5 before IntegratedSailAerodynamics.coefficient bounds it.
        double denominator = sample.maxLift().lengthSquared();
        double coefficient = denominator > 1e-16
                ? IntegratedSailAerodynamics.coefficient(sample.maxLift().dot(force[0], force[1], force[2]) / denominator)
                : 0.0;
        if (diagnosticSample) {
            diagnosticRequestedForce.set(force[0], force[1], force[2]);
            diagnosticRequestedCoefficient = coefficient;
        }
        // If actuation refuses the command, allocated keeps its previous value, which is zero
        // after prepare.
        if (!actuation.command(coefficient)) {
            return;
        }
        Vector3d lift = sample.lift(coefficient);
        allocated = new double[]{lift.x, lift.y, lift.z};
    }

    @Override
    public synchronized void setFCCControlActive(boolean active) {
        // Control can only be switched on while a computer offset is stored.
        actuation.setControlEnabled(active && isFCCLinked());
    }

    @Override
    public double[] getFCCDebugAllocatedForce() {
        // Returns a copy so callers cannot change the stored allocation.
        return allocated.clone();
    }

    @Override
    public double getFCCDebugAppliedForceMagnitude() {
        return appliedLift;
    }

    @Override
    public synchronized float getFCCDebugThrottle() {
        // Clients show the replicated coefficient; the server reads the live actuation value.
        return (float) (level != null && level.isClientSide ? clientCoefficient : actuation.coefficient());
    }

    @Override
    public synchronized boolean isFCCDebugControlActive() {
        return actuation.controlled();
    }

    /** Transfers calculation configuration and the replicated runtime ratio for clientside tooltips. */
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("SailGeometry", geometry.save());
        tag.putBoolean("SailDefaultEnabled", getDefaultEnabled());
        // Written only while linked; read treats a missing key as unlinked.
        if (computerOffset != null) {
            tag.putLong("SailComputerOffset", computerOffset.asLong());
        }
        // Runtime values go only into client packets and are never saved to disk.
        if (clientPacket) {
            tag.putDouble("SailCoefficient", getFCCDebugThrottle());
            tag.putDouble("SailLift", appliedLift);
            tag.putBoolean("SailControlled", isFCCDebugControlActive());
        }
    }

    @Override
    protected synchronized void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        geometry = IntegratedSailGeometry.load(tag.getCompound("SailGeometry"));
        // The flag is set before resetAerodynamicOutput because the reset reads the actuation's
        // coefficient for the client value.
        actuation.setDefaultEnabled(tag.getBoolean("SailDefaultEnabled"));
        resetAerodynamicOutput();
        computerOffset = tag.contains("SailComputerOffset") ? BlockPos.of(tag.getLong("SailComputerOffset")) : null;
        // A disabled sail never shows as computer controlled, whatever the packet says.
        clientComputerControlled = clientPacket && getDefaultEnabled() && tag.getBoolean("SailControlled");
        // When disabled, the coefficient and lift keep the values set by the reset above.
        if (clientPacket && getDefaultEnabled()) {
            clientCoefficient = IntegratedSailAerodynamics.coefficient(tag.getDouble("SailCoefficient"));
            appliedLift = tag.getDouble("SailLift");
        }
    }

    /** Shows installed facts by default and the per-side geometry only while sneaking. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean sneaking) {
        String keyRoot = "goggle.create_flight_control.integrated_sail.";
        tooltip.add(Component.translatable(keyRoot + "header").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(keyRoot + "tier",
                switch (tier()) { case 1 -> "I"; case 2 -> "II"; default -> "III"; }
        ).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable(keyRoot + (getDefaultEnabled() ? "active" : "inactive"))
                .withStyle(getDefaultEnabled() ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        // The coefficient is shown as a percentage with one decimal, so 0.375 displays as 37.5.
        tooltip.add(Component.translatable(keyRoot + "ratio",
                String.format(Locale.ROOT, "%.1f", getFCCDebugThrottle() * 100.0F)
        ).withStyle(ChatFormatting.AQUA));
        // Clients use the replicated control flag, while the server asks actuation directly.
        boolean controlActive = level != null && level.isClientSide
                ? clientComputerControlled : isFCCDebugControlActive();
        tooltip.add(Component.translatable(keyRoot + "controlled",
                Component.translatable(keyRoot + (controlActive ? "yes" : "no"))
        ).withStyle(controlActive ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        if (sneaking) {
            // Thickness is shown as the span between the geometry's maximum and minimum.
            tooltip.add(Component.translatable(keyRoot + "geometry",
                    Component.translatable("tooltip.create_flight_control.integrated_sail."
                            + (geometry.slope() ? "slope" : "panel")),
                    geometry.thicknessMax() - geometry.thicknessMin(),
                    geometry.edgeU(), geometry.edgeV()).withStyle(ChatFormatting.GRAY));
        }
        // Always true, so the tooltip is shown even when not sneaking.
        return true;
    }
}
