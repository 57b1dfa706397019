// Stand-in for Sable's dev.ryanhcode.sable.sublevel.ServerSubLevel: a rigid body whose blocks live in a plot of a server level.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassTracker;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Plot positions are body-frame block coordinates; the pose turns about the centre of mass. */
public class ServerSubLevel {
    private final ServerLevel level;
    private final UUID uniqueId;
    private final MassTracker massTracker;
    private final Pose3d pose = new Pose3d();
    private final RigidBodyHandle handle;
    private final Set<BlockPos> plot = new LinkedHashSet<>();

    public ServerSubLevel(ServerLevel level, UUID uniqueId, MassTracker massTracker) {
        this.level = level;
        this.uniqueId = uniqueId;
        this.massTracker = massTracker;
        if (massTracker.getCenterOfMass() != null) {
            pose.rotationPoint().set(massTracker.getCenterOfMass());
        }
        this.handle = new RigidBodyHandle(pose, massTracker);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Pose3d logicalPose() {
        return pose;
    }

    public MassTracker getMassTracker() {
        return massTracker;
    }

    public RigidBodyHandle getRigidBodyHandle() {
        return handle;
    }

    /** The live set of block positions that belong to this sub-level. */
    public Set<BlockPos> getPlot() {
        return plot;
    }

    /** One physics step: prepare every actor, apply every actor, then integrate the velocities over dt. */
    public void physicsTick(double dt) {
        handle.impulses().clear();
        List<BlockEntitySubLevelActor> actors = new ArrayList<>();
        for (BlockPos pos : plot) {
            if (level.getBlockEntity(pos) instanceof BlockEntitySubLevelActor actor) {
                actors.add(actor);
            }
        }
        actors.forEach(actor -> actor.prepare(this, handle));
        actors.forEach(actor -> actor.apply(this, handle, dt));
        pose.position().fma(dt, handle.getLinearVelocity(new Vector3d()));
        Vector3d omega = handle.getAngularVelocity(new Vector3d());
        double rate = omega.length();
        if (rate > 0.0) {
            pose.orientation().premul(new Quaterniond().rotationAxis(rate * dt, omega.x / rate, omega.y / rate,
                    omega.z / rate)).normalize();
        }
    }
}
