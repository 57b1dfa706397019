package ace.flight.physics;

public final class SynaxisFlapAerodynamics {
    private SynaxisFlapAerodynamics() {}

    /** A flap's configured lift and drag, and whether it uses the legacy aerodynamics. */
    public record Sample(double lift, double drag, boolean legacy) {}
}
