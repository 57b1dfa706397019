/*
 * Holds a flap target angle that overrides the native angle only while the command was renewed
 * within the last two ticks.
 */
package ace.flight.neoforge.compat;

/**
 * Optional Synaxis flap target command that must be renewed each tick to stay active.
 */
public final class SynaxisFlapCommand {

    private volatile double target;
    private volatile long renewed = Long.MIN_VALUE;
    private volatile boolean active;

    public void target(final double degrees) {
        if (Double.isFinite(degrees)) {
            // Non-finite targets are ignored and the rest are clamped to the range -45 to 45
            // degrees.
            target = Math.max(-45.0, Math.min(45.0, degrees));
        }
    }

    public double target() {
        return target;
    }

    public void activate(final boolean present, final long tick) {
        if (present) {
            renewed = tick;
            active = true;
        } else clear();
    }

    public boolean active(final long tick) {
        // Renewed at tick 100, the command is active at ticks 100 to 102 and lapses at 103; ticks
        // before 100 also read as inactive.
        return active && tick >= renewed && tick - renewed <= 2L;
    }

    public double effective(final double nativeAngle, final long tick) {
        return active(tick) ? target : nativeAngle;
    }

    public void clear() {
        active = false;
        renewed = Long.MIN_VALUE;
    }
}
