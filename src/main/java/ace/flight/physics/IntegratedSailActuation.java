package ace.flight.physics;

import org.joml.Vector3d;

/**
 * A sail's enable flags and this step's flight-computer command. An enabled sail that is uncommanded,
 * or whose control is off, flies as a plain sail at the passive coefficient 1 (full lift); a disabled
 * sail's coefficient is 0.
 */
public class IntegratedSailActuation {
    private static final double PASSIVE_COEFFICIENT = 1.0;

    private boolean defaultEnabled = true;
    private boolean controlEnabled;
    private boolean commanded;
    private double commandedCoefficient;

    public record Forces(Vector3d lift, Vector3d drag) {}

    public boolean defaultEnabled() {
        return defaultEnabled;
    }

    public void setDefaultEnabled(boolean enabled) {
        defaultEnabled = enabled;
    }

    public boolean controlEnabled() {
        return controlEnabled;
    }

    public void setControlEnabled(boolean enabled) {
        controlEnabled = enabled;
    }

    /** Drops the previous step's command. */
    public void beginStep() {
        commanded = false;
        commandedCoefficient = 0.0;
    }

    /** Stores the bounded coefficient for this step; refused while control is off. */
    public boolean command(double coefficient) {
        if (!controlEnabled) return false;
        commanded = true;
        commandedCoefficient = IntegratedSailAerodynamics.coefficient(coefficient);
        return true;
    }

    public boolean commanded() {
        return commanded;
    }

    public boolean controlled() {
        return controlEnabled && commanded;
    }

    public double coefficient() {
        return !defaultEnabled ? 0.0 : controlled() ? commandedCoefficient : PASSIVE_COEFFICIENT;
    }

    public Forces forces(IntegratedSailAerodynamics.Sample sample) {
        double c = coefficient();
        return new Forces(sample.lift(c), sample.baseDrag().add(sample.inducedDrag(c)));
    }
}
