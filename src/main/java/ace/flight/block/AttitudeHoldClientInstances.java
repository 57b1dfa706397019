/*
 * Tracks attitude hold block entities in a shared static set whose entries are weakly referenced,
 * so an entity nothing else still references can vanish without a remove call.
 */
package ace.flight.block;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class AttitudeHoldClientInstances {
    private static final Set<AttitudeHoldBlockEntity> INSTANCES =
            Collections.newSetFromMap(new WeakHashMap<>());

    private AttitudeHoldClientInstances() {
    }

    public static void add(AttitudeHoldBlockEntity blockEntity) {
        INSTANCES.add(blockEntity);
    }

    public static void remove(AttitudeHoldBlockEntity blockEntity) {
        INSTANCES.remove(blockEntity);
    }

    /**
     * Returns an unmodifiable copy, so callers can iterate while entries are added, removed or
     * collected.
     */
    public static Set<AttitudeHoldBlockEntity> snapshot() {
        return Set.copyOf(INSTANCES);
    }

    public static void clear() {
        INSTANCES.clear();
    }
}
