/*
 * Record naming a redstone action by id, translation key and signal type; the three-argument
 * constructor sets repeatable to false.
 */
package ace.flight.redstone;

public record RedstoneAction(String id, String translationKey, RedstoneSignalType signalType, boolean repeatable) {
    public RedstoneAction(String id, String translationKey, RedstoneSignalType signalType) {
        this(id, translationKey, signalType, false);
    }
}
