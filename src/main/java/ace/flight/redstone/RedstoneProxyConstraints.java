/*
 * Static checks that bound linked-entry counts by MAX_LINKED_ENTRIES and reject negative counts.
 */
package ace.flight.redstone;

public final class RedstoneProxyConstraints {
    public static final int MAX_LINKED_ENTRIES = 256;

    private RedstoneProxyConstraints() {
    }

    /**
     * Accepts 0 through 255, so a list already holding 256 entries cannot take another.
     */
    public static boolean canAddLinkedEntry(int currentCount) {
        return currentCount >= 0 && currentCount < MAX_LINKED_ENTRIES;
    }

    /**
     * The upper bound is inclusive here: a snapshot with exactly 256 links passes.
     */
    public static boolean isSnapshotLinkCountSupported(int count) {
        return count >= 0 && count <= MAX_LINKED_ENTRIES;
    }
}
