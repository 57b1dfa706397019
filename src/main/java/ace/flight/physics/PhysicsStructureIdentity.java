package ace.flight.physics;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

/** Names physics structures in logs and messages. */
public final class PhysicsStructureIdentity {
    private PhysicsStructureIdentity() {}

    /** The sub-level's UUID. */
    public static String display(ServerSubLevel subLevel) {
        return subLevel.getUniqueId().toString();
    }
}
