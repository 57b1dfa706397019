/*
 * Checks the link-count limits: a linked entry may be added at 255 but not at 256 or -1, and
 * snapshots accept 256 links but not 257 or -1.
 */
package ace.flight.redstone;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RedstoneProxyConstraintsTest {
    @Test
    void linkCountBounds() {
        assertTrue(RedstoneProxyConstraints.canAddLinkedEntry(255));
        assertFalse(RedstoneProxyConstraints.canAddLinkedEntry(256));
        assertFalse(RedstoneProxyConstraints.canAddLinkedEntry(-1));
        assertTrue(RedstoneProxyConstraints.isSnapshotLinkCountSupported(256));
        assertFalse(RedstoneProxyConstraints.isSnapshotLinkCountSupported(257));
        assertFalse(RedstoneProxyConstraints.isSnapshotLinkCountSupported(-1));
    }
}
