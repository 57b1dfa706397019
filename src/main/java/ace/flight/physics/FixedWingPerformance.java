/*
 * Estimates fixed-wing take-off speeds by searching for the lowest airspeed at which wings and
 * flaps can carry the weight in trim. estimate checks its inputs, finds the lift-weighted centre
 * of the wing arms and calls minimum twice with different reserves. minimum brackets and bisects
 * speed and asks trim at each speed whether a feasible actuator setting exists. trim repeatedly
 * linearises the total wrench, solves a box-constrained least-squares problem by accelerated
 * projected gradient, and backtracks along the step using the true wrench. CachedEstimate keeps a
 * result usable for 100 ticks.
 */
package ace.flight.physics;

import java.util.List;
import java.util.function.BiFunction;

import org.joml.Vector3d;

public final class FixedWingPerformance {
    private FixedWingPerformance() {}

    public enum Status { UNAVAILABLE, NO_WINGS, NO_TRIM, READY }

    public record Estimate(Status status, double v1, double vr, double liftCenterOffset) {
        public static Estimate unavailable() {
            return new Estimate(Status.UNAVAILABLE, 0.0, 0.0, 0.0);
        }

        public boolean ready() {
            return status == Status.READY;
        }
    }

    public record CachedEstimate(Estimate estimate, long sampledGameTick) {
        public static CachedEstimate unavailable() {
            return new CachedEstimate(Estimate.unavailable(), Long.MIN_VALUE);
        }

        public Estimate atGameTick(long currentGameTick) {
            long age = currentGameTick - sampledGameTick;
            // Valid only for ages 0–99 ticks; a never-filled cache or a tick before the sample
            // gives unavailable.
            return sampledGameTick == Long.MIN_VALUE || age < 0L || age >= 100L
                    ? Estimate.unavailable()
                    : estimate;
        }
    }

    public record Wing(Vector3d arm, Vector3d normal, int tier, double density) {
        public Wing {
            // Copies arm and normalises a copy of normal so later changes to the caller's vectors
            // don't reach the record.
            arm = new Vector3d(arm);
            normal = new Vector3d(normal).normalize();
        }
    }

    @FunctionalInterface
    public interface FlapModel {
        SymmetricSailFlapAllocation.Wrench predict(int flapIndex, double angleDegrees, double referenceSpeed);
    }

    public record AngleRange(double min, double max) {}

    public static Estimate estimate(
            List<Wing> wings,
            List<AngleRange> flapRanges,
            FlapModel flapModel,
            Vector3d localForward,
            double weightNewtons
    ) {
        // Requires a unit, horizontal forward axis and a positive finite weight.
        if (!localForward.isFinite() || Math.abs(localForward.lengthSquared() - 1.0) > 1.0e-6
                || Math.abs(localForward.y) > 1.0e-6 || !Double.isFinite(weightNewtons) || weightNewtons <= 1.0e-6) {
            return Estimate.unavailable();
        }
        if (wings.isEmpty()) return new Estimate(Status.NO_WINGS, 0.0, 0.0, 0.0);
        Vector3d lift = new Vector3d();
        double upwardCapacity = 0.0;
        for (Wing wing : wings) {
            // Lift at speed 1 only weights the arms; the speed scale cancels in the average.
            double upward = Math.max(0.0, sample(wing, localForward, 1.0).maxLift().y);
            lift.fma(upward, wing.arm());
            upwardCapacity += upward;
        }
        // Distance of the lift-weighted mean arm from the origin; 0 when no wing lifts upward.
        double offset = upwardCapacity > 1.0e-12 ? lift.div(upwardCapacity).length() : 0.0;
        double v1 = minimum(wings, flapRanges, flapModel, localForward, weightNewtons, 1.0);
        if (!Double.isFinite(v1)) return new Estimate(Status.NO_TRIM, 0.0, 0.0, offset);
        // Reserve 0.8 limits wings to 80% of their range and flaps to ±24°, leaving control margin
        // at this speed.
        double vlo = minimum(wings, flapRanges, flapModel, localForward, weightNewtons, 0.8);
        if (!Double.isFinite(v1) || !Double.isFinite(vlo)) {
            return new Estimate(Status.NO_TRIM, 0.0, 0.0, offset);
        }
        // Rotation speed is at least 20% above v1: v1 10 and vlo 11 give 12.
        double vr = Math.max(vlo, v1 * 1.2);
        return new Estimate(Status.READY, v1, vr, offset);
    }

    private static IntegratedSailAerodynamics.Sample sample(Wing wing, Vector3d forward, double speed) {
        return IntegratedSailAerodynamics.sample(new Vector3d(forward).mul(speed), forward, wing.normal(), wing.density(), wing.tier());
    }

    /**
     * Grows the upper bound from 1 by ×1.5, capped at 512, until trim succeeds, then bisects 12
     * times between the last failing and first passing speed and returns the passing end; a
     * 1.5–2.25 bracket narrows to 0.75/4096 ≈ 0.0002. NaN means no trim up to 512. Bisection
     * assumes success does not switch off as speed rises.
     */
    private static double minimum(List<Wing> wings, List<AngleRange> ranges, FlapModel flapModel, Vector3d forward, double weight, double reserve) {
        double low = 0.0;
        double high = 1.0;
        while (!trim(wings, ranges, flapModel, forward, weight, high, reserve)) {
            if (high >= 512.0) return Double.NaN;
            low = high;
            high = Math.min(512.0, high * 1.5);
        }
        for (int i = 0; i < 12; i++) {
            double middle = 0.5 * (low + high);
            if (trim(wings, ranges, flapModel, forward, weight, middle, reserve)) high = middle;
            else low = middle;
        }
        return high;
    }

    /**
     * True when some setting gives vertical force of at least 99.9% of weight, with transverse
     * error within 4% and torque within 2.5% of weight. Each actuator is a variable u in [0,1]
     * mapped linearly onto its range: wings onto [0, reserve], flaps onto their range intersected
     * with ±30·reserve degrees.
     */
    private static boolean trim(List<Wing> wings, List<AngleRange> ranges, FlapModel flapModel, Vector3d forward, double weight, double speed, double reserve) {
        int wingCount = wings.size();
        int count = wingCount + ranges.size();
        List<IntegratedSailAerodynamics.Sample> wingSamples = wings.stream().map(wing -> sample(wing, forward, speed)).toList();
        double[] lower = new double[count];
        double[] upper = new double[count];
        double[] u = new double[count];
        for (int index = 0; index < count; index++) {
            lower[index] = index < wingCount ? 0.0 : Math.max(ranges.get(index - wingCount).min(), -30.0 * reserve);
            upper[index] = index < wingCount ? reserve : Math.min(ranges.get(index - wingCount).max(), 30.0 * reserve);
            // A flap whose range misses the allowed window can't be set, so trim fails at once.
            if (lower[index] > upper[index]) return false;
            if (index >= wingCount && upper[index] > lower[index]) {
                // Flaps start at the u of 0° and wings at 0.
                u[index] = Math.max(0.0, Math.min(1.0, (-lower[index]) / (upper[index] - lower[index])));
            }
        }
        BiFunction<Integer, Double, SymmetricSailFlapAllocation.Wrench> wrench = (index, value) -> {
            double physical = lower[index] + (upper[index] - lower[index]) * value;
            if (index >= wingCount) return flapModel.predict(index - wingCount, physical, speed);
            Vector3d forceVector = wingSamples.get(index).force(physical);
            return new SymmetricSailFlapAllocation.Wrench(forceVector, new Vector3d(wings.get(index).arm()).cross(forceVector));
        };
        for (int outer = 0; outer < 12; outer++) {
            double[][] response = new double[count][6];
            double[] target = new double[6];
            // Aims for 1.025× weight upward, in weight units, giving margin over the 99.9%
            // acceptance.
            target[1] = -1.025;
            double lipschitz = 0.0;
            for (int index = 0; index < count; index++) {
                double value = u[index];
                // Central difference with step 0.001, one-sided at the bounds.
                double before = Math.max(0.0, value - 0.001);
                double after = Math.min(1.0, value + 0.001);
                SymmetricSailFlapAllocation.Wrench current = wrench.apply(index, value);
                SymmetricSailFlapAllocation.Wrench aft = wrench.apply(index, before);
                SymmetricSailFlapAllocation.Wrench fore = wrench.apply(index, after);
                Vector3d force = new Vector3d(fore.force()).sub(aft.force()).div(after - before);
                Vector3d torque = new Vector3d(fore.torque()).sub(aft.torque()).div(after - before);
                response[index] = components(force, torque, forward, weight);
                double[] currentComponents = components(current.force(), current.torque(), forward, weight);
                for (int axis = 0; axis < 6; axis++) {
                    // target collects f(u) − J·u, so target + J·x is the linearised residual at x.
                    target[axis] += currentComponents[axis] - response[index][axis] * value;
                    // The sum of squared Jacobian entries bounds the largest eigenvalue of JᵀJ, so
                    // 1/lipschitz is a safe gradient step.
                    lipschitz += response[index][axis] * response[index][axis];
                }
            }
            double[] previous = u.clone();
            double[] extrapolation = u.clone();
            double beta = 1.0;
            if (lipschitz > 1.0e-20) {
                // FISTA: gradient step on ½|J·x + target|², clamp to [0,1], then momentum from the
                // beta sequence; previous ends holding the last projected iterate.
                for (int step = 0; step < 1536; step++) {
                    double[] error = target.clone();
                    for (int index = 0; index < count; index++) {
                        for (int axis = 0; axis < 6; axis++) error[axis] += response[index][axis] * extrapolation[index];
                    }
                    double nextBeta = (1.0 + Math.sqrt(1.0 + 4.0 * beta * beta)) * 0.5;
                    for (int index = 0; index < count; index++) {
                        double gradient = 0.0;
                        for (int axis = 0; axis < 6; axis++) gradient += response[index][axis] * error[axis];
                        double projected = Math.max(0.0, Math.min(1.0, extrapolation[index] - gradient / lipschitz));
                        extrapolation[index] = projected + ((beta - 1.0) / nextBeta) * (projected - previous[index]);
                        previous[index] = projected;
                    }
                    beta = nextBeta;
                }
            }
            double bestScore = Double.POSITIVE_INFINITY;
            double[] bestPoint = u;
            for (int backtrack = 0; backtrack < 9; backtrack++) {
                // Tries step fractions 1, ½ … 1/128 and finally 0, so the current point is always
                // a candidate and the kept score never worsens.
                double alpha = backtrack == 8 ? 0.0 : Math.pow(0.5, backtrack);
                double[] candidate = new double[count];
                Vector3d totalForce = new Vector3d();
                Vector3d totalTorque = new Vector3d();
                for (int index = 0; index < count; index++) {
                    candidate[index] = u[index] + alpha * (previous[index] - u[index]);
                    SymmetricSailFlapAllocation.Wrench candidateWrench = wrench.apply(index, candidate[index]);
                    totalForce.add(candidateWrench.force());
                    totalTorque.add(candidateWrench.torque());
                }
                Vector3d transverse = new Vector3d(totalForce).sub(0.0, weight, 0.0);
                transverse.fma(-transverse.dot(forward), forward);
                // Acceptance uses the summed nonlinear wrench, not the linear model.
                if (totalForce.y >= weight * 0.999 && transverse.length() <= weight * 0.04 && totalTorque.length() <= weight * 0.025) return true;
                double score = score(totalForce, totalTorque, forward, weight * 1.025);
                if (score < bestScore) {
                    bestScore = score;
                    bestPoint = candidate;
                }
            }
            u = bestPoint;
        }
        return false;
    }

    /**
     * Drops force along forward, so longitudinal balance isn't required; divides by weight and
     * scales torque by 4 so all six rows are comparable: weight 1000 and torque 10 give 0.04.
     */
    private static double[] components(Vector3d force, Vector3d torque, Vector3d forward, double weight) {
        Vector3d transverse = new Vector3d(force).fma(-force.dot(forward), forward);
        return new double[] {
                transverse.x / weight, transverse.y / weight, transverse.z / weight,
                4.0 * torque.x / weight, 4.0 * torque.y / weight, 4.0 * torque.z / weight
        };
    }

    /**
     * Uses the same weighting as components, squared (4² = 16); subtracts weight in place from the
     * caller's force vector.
     */
    private static double score(Vector3d force, Vector3d torque, Vector3d forward, double weight) {
        Vector3d scaledForce = force.sub(0.0, weight, 0.0);
        scaledForce.fma(-scaledForce.dot(forward), forward);
        return (scaledForce.lengthSquared() + 16.0 * torque.lengthSquared()) / (weight * weight);
    }
}
