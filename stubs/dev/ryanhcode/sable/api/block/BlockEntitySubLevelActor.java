// Stand-in for Sable's dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor: a block entity taking part in physics steps.
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

/** Each physics step calls prepare on every actor of the sub-level, then apply on every actor. */
public interface BlockEntitySubLevelActor {
    void prepare(ServerSubLevel subLevel, RigidBodyHandle handle);

    void apply(ServerSubLevel subLevel, RigidBodyHandle handle, double dt);
}
