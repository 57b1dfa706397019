/*
 * Checks that an int split into two 16-bit parts, index 0 and 1, cast to short and rejoined by
 * decodeInt comes back unchanged, extremes and negatives included.
 */
package ace.flight.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataSlotCodecTest {
    @Test
    void survivesSixteenBitTransfer() {
        for (int value : new int[] {0, 1, -1, -30_000_000, 70_000, Integer.MIN_VALUE, Integer.MAX_VALUE}) {
            short low = (short) DataSlotCodec.encodeIntPart(value, 0);
            short high = (short) DataSlotCodec.encodeIntPart(value, 1);
            assertEquals(value, DataSlotCodec.decodeInt(low, high));
        }
    }
}
