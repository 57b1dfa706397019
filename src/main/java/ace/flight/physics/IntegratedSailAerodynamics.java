package ace.flight.physics;

import org.joml.Vector3d;

/**
 * Flat-sail model for one 1 m² block face. Lift follows the normal and grows with the dynamic
 * pressure of the flow along the face, whichever way across it; drag opposes the point's motion.
 */
public final class IntegratedSailAerodynamics {
    private static final double[] LIFT_COEFFICIENT = {1.0, 1.4, 1.8};
    private static final double BASE_DRAG = 0.05;
    /** The same factor FixedWingManeuverModel.Estimate.drag uses. */
    private static final double INDUCED_DRAG = 0.080;
    private static final double SEA_LEVEL_DENSITY = 1.225;
    private static final double SCALE_HEIGHT = 512.0;
    private static final double MIN_DENSITY = 0.05 * SEA_LEVEL_DENSITY;

    private IntegratedSailAerodynamics() {}

    /**
     * Samples a sail moving at bodyVelocity through still air; up is the normal. The square face has no
     * single chord, so flow along front and across it lift alike.
     */
    public static Sample sample(Vector3d bodyVelocity, Vector3d front, Vector3d up, double density, int tier) {
        double speed = bodyVelocity.length();
        if (!Double.isFinite(speed) || speed < 1.0e-9) return Sample.zero();
        Vector3d flow = new Vector3d(bodyVelocity).div(speed);
        double normalSpeed = bodyVelocity.dot(new Vector3d(up).normalize());
        double q = 0.5 * density * Math.max(0.0, speed * speed - normalSpeed * normalSpeed);
        Vector3d maxLift = new Vector3d(up).normalize().mul(q * LIFT_COEFFICIENT[Math.max(1, Math.min(3, tier)) - 1]);
        Vector3d baseDrag = new Vector3d(flow).mul(-0.5 * density * speed * speed * BASE_DRAG);
        return new Sample(flow, q, maxLift, baseDrag);
    }

    /** Air density in kg/m³, falling exponentially above sea level and never below MIN_DENSITY. */
    public static double density(double worldY, double seaLevel) {
        return Math.max(MIN_DENSITY, SEA_LEVEL_DENSITY * Math.exp(-(worldY - seaLevel) / SCALE_HEIGHT));
    }

    /** Bounds a requested lift coefficient to 0..1; non-finite gives 0. */
    public static double coefficient(double requested) {
        return Double.isFinite(requested) ? Math.max(0.0, Math.min(1.0, requested)) : 0.0;
    }

    /** One step's sample; flow is the unit direction of motion. Vector accessors return copies. */
    public record Sample(Vector3d flow, double q, Vector3d maxLift, Vector3d baseDrag) {
        public static Sample zero() {
            return new Sample(new Vector3d(), 0.0, new Vector3d(), new Vector3d());
        }

        @Override
        public Vector3d flow() {
            return new Vector3d(flow);
        }

        @Override
        public Vector3d maxLift() {
            return new Vector3d(maxLift);
        }

        @Override
        public Vector3d baseDrag() {
            return new Vector3d(baseDrag);
        }

        public Vector3d lift(double c) {
            return new Vector3d(maxLift).mul(c);
        }

        public Vector3d inducedDrag(double c) {
            double lift = lift(c).length();
            double denominator = q + lift;
            if (denominator < 1.0e-9) return new Vector3d();
            return new Vector3d(flow).mul(-INDUCED_DRAG * lift * lift / denominator);
        }

        public Vector3d force(double c) {
            return lift(c).add(baseDrag).add(inducedDrag(c));
        }
    }
}
