package ace.flight.navigation;

import java.util.List;

/** Thrusters available to navigation; actuatorToNetScale converts actuator force to net force. */
public record NavigationThrustSnapshot(boolean available, boolean directForce, List<Thruster> thrusters, double actuatorToNetScale) {
    public NavigationThrustSnapshot {
        thrusters = List.copyOf(thrusters);
    }

    /** A thruster's unit direction, cone half-angle in degrees and maximum force. */
    public record Thruster(int linkedIndex, double directionX, double directionY, double directionZ, double halfAngle, double maximum) {}
}
