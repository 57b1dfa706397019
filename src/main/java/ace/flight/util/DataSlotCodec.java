package ace.flight.util;

/** Splits ints into the 16-bit parts a menu data slot carries, and joins them again. */
public final class DataSlotCodec {
    private DataSlotCodec() {}

    /** Part 0 is the low 16 bits, part 1 the high 16 bits, each as 0..65535. */
    public static int encodeIntPart(int value, int part) {
        return (part == 0 ? value : value >>> 16) & 0xFFFF;
    }

    /** Parts may arrive sign-extended from a short, so each is masked first. */
    public static int decodeInt(int low, int high) {
        return (high & 0xFFFF) << 16 | low & 0xFFFF;
    }
}
