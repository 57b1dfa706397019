/*
 * Condenses a fixed-wing vehicle's wings, flaps and thrusters into coefficients for drag, roll
 * authority and forward thrust. estimate samples each wing and flap once at a reference speed; the
 * resulting Estimate then evaluates drag and rollTime at any speed and bank. Cached stores an
 * estimate together with the tick, topology version and mount session it was built for, and
 * returns the unavailable estimate once any of these stops matching. forwardAcceleration uses the
 * estimate's aerodynamic slots to leave out thrusters already counted as surfaces.
 */
package ace.flight.physics;

import ace.flight.navigation.NavigationThrustSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.joml.Matrix3d;
import org.joml.Vector3d;

public final class FixedWingManeuverModel {
    private FixedWingManeuverModel() {}

    /**
     * q is the wing sample's q divided by the reference speed squared, so q·speed² rescales it;
     * share is the wing's fraction of total upward lift capacity.
     */
    public record DragWing(double q, double share) {}

    public record Estimate(
            boolean ready,
            double referenceSpeed,
            double rollAcceleration,
            double parasite,
            double flapDrag,
            double mass,
            double gravity,
            List<DragWing> wings,
            Set<Integer> aerodynamicSlots
    ) {
        /**
         * Copies both collections so the record can't change afterwards; List.copyOf and
         * Set.copyOf reject null elements.
         */
        public Estimate {
            wings = List.copyOf(wings);
            aerodynamicSlots = Set.copyOf(aerodynamicSlots);
        }

        public Estimate withAerodynamicSlots(Set<Integer> newSlots) {
            return new Estimate(ready, referenceSpeed, rollAcceleration, parasite, flapDrag, mass, gravity, wings, newSlots);
        }

        public static Estimate unavailable() {
            // A reference speed and mass of 1 keep the divisions in drag and rollTime finite.
            return new Estimate(false, 1.0, 0.0, 0.0, 0.0, 1.0, 9.81, List.of(), Set.of());
        }

        /**
         * Returns an acceleration, with parasite and flapDrag already per unit mass and induced
         * drag divided by mass. Bank raises required lift by 1/cos(bank), floored at 0.1, so load
         * stops growing near 84°. Example: mass 1000, g 9.81, level flight, one wing with share 1
         * and q 50 at speed 20 gives induced = 0.08·9810²/(20000+9810) ≈ 258.3, or 0.258 per unit
         * mass.
         */
        public double drag(double speed, double bankRadians) {
            double bankCosine = Math.max(0.1, Math.cos(bankRadians));
            double requiredLift = mass * gravity / bankCosine;
            double induced = 0.0;
            for (DragWing wing : wings) {
                double lift = requiredLift * wing.share();
                induced += 0.080 * lift * lift / Math.max(1.0e-9, wing.q() * speed * speed + lift);
            }
            return parasite * speed * speed + flapDrag * speed + induced / mass;
        }

        /**
         * Models a roll that accelerates for half the time and brakes for the rest, so time =
         * 2√(angle/acceleration); authority scales with ratio² below the reference speed and
         * linearly above it. Bank 0.5 rad at acceleration 2 takes 1.0 s; results are clamped to
         * 0.5–20 s.
         */
        public double rollTime(double speed, double bankRadians) {
            if (rollAcceleration <= 1.0e-9) return 5.0;
            double ratio = Math.max(0.1, speed / referenceSpeed);
            double acceleration = rollAcceleration * Math.min(ratio, ratio * ratio);
            return Math.min(20.0, Math.max(0.5, 2.0 * Math.sqrt(Math.abs(bankRadians) / acceleration)));
        }
    }

    public record Cached(Estimate estimate, long tick, long topology, long session) {
        public static Cached unavailable() {
            return new Cached(Estimate.unavailable(), Long.MIN_VALUE, -1L, -1L);
        }

        /**
         * Stale when never filled, when the tick runs backwards, after 100 ticks, or after a
         * topology or mount session change.
         */
        public Estimate read(long currentGameTick, long currentTopologyVersion, long currentMountSessionId) {
            if (tick == Long.MIN_VALUE || currentGameTick < tick
                    || currentGameTick - tick >= 100L
                    || topology != currentTopologyVersion
                    || session != currentMountSessionId) {
                return Estimate.unavailable();
            }
            return estimate;
        }
    }

    public static Estimate estimate(List<FixedWingPerformance.Wing> wings, List<FixedWingPerformance.AngleRange> ranges, FixedWingPerformance.FlapModel flapModel, Vector3d forward, Matrix3d inertia, double mass, double gravity, double referenceSpeed) {
        try {
            // forward · (I·forward) is the moment of inertia about the forward axis when forward
            // is unit length.
            double rollInertia = forward.dot(new Vector3d(forward).mul(inertia));
            if (mass <= 0.0 || rollInertia <= 0.0 || referenceSpeed <= 0.0 || !Double.isFinite(rollInertia)) {
                return Estimate.unavailable();
            }

            double totalLiftCapacity = 0.0;
            double positiveRollCapacity = 0.0;
            double negativeRollCapacity = 0.0;
            double parasite = 0.0;
            double flapDrag = 0.0;
            List<IntegratedSailAerodynamics.Sample> wingSamples = wings.stream()
                    .map(wing -> IntegratedSailAerodynamics.sample(new Vector3d(forward).mul(referenceSpeed), forward, wing.normal(), wing.density(), wing.tier()))
                    .toList();
            for (int index = 0; index < wings.size(); index++) {
                IntegratedSailAerodynamics.Sample wingSample = wingSamples.get(index);
                totalLiftCapacity += Math.max(0.0, wingSample.maxLift().y);
                // Roll torque of the wing's maximum lift about forward; positive and negative
                // parts go to separate sums so each roll direction is rated on its own.
                double rollCapacity = new Vector3d(wings.get(index).arm()).cross(wingSample.maxLift()).dot(forward);
                positiveRollCapacity += Math.max(0.0, rollCapacity);
                negativeRollCapacity += Math.max(0.0, -rollCapacity);
                // Drag along -forward divided by V² gives a coefficient per speed squared.
                parasite += Math.max(0.0, -wingSample.baseDrag().dot(forward)) / (referenceSpeed * referenceSpeed);
            }

            for (int index = 0; index < ranges.size(); index++) {
                FixedWingPerformance.AngleRange range = ranges.get(index);
                // Neutral is 0° clamped into the range; torques are taken relative to it, and
                // sampling it as well keeps both maxima ≥ 0.
                double neutral = Math.max(range.min(), Math.min(range.max(), 0.0));
                SymmetricSailFlapAllocation.Wrench neutralWrench = flapModel.predict(index, neutral, referenceSpeed);
                double positive = 0.0;
                double negative = 0.0;
                for (double angle : new double[] {range.min(), neutral, range.max()}) {
                    Vector3d torque = new Vector3d(flapModel.predict(index, angle, referenceSpeed).torque()).sub(neutralWrench.torque());
                    positive = Math.max(positive, torque.dot(forward));
                    negative = Math.max(negative, -torque.dot(forward));
                }
                positiveRollCapacity += positive;
                negativeRollCapacity += negative;
                // Neutral flap drag divided by V gives a coefficient linear in speed.
                flapDrag += Math.max(0.0, -neutralWrench.force().dot(forward)) / referenceSpeed;
            }

            if (totalLiftCapacity <= 1.0e-9) return Estimate.unavailable();
            double finalTotalLiftCapacity = totalLiftCapacity;
            List<DragWing> dragWings = wingSamples.stream()
                    .map(wingSample -> new DragWing(wingSample.q() / (referenceSpeed * referenceSpeed), Math.max(0.0, wingSample.maxLift().y) / finalTotalLiftCapacity))
                    .toList();
            // Rates roll by the weaker direction, derated to 35%, as angular acceleration about
            // forward.
            double rollAcceleration = 0.35 * Math.min(positiveRollCapacity, negativeRollCapacity) / rollInertia;
            if (!Double.isFinite(rollAcceleration + parasite + flapDrag)) return Estimate.unavailable();
            return new Estimate(true, referenceSpeed, rollAcceleration, parasite / mass, flapDrag / mass, mass, gravity, dragWings, Set.of());
        } catch (RuntimeException invalidPhysics) {
            return Estimate.unavailable();
        }
    }

    /**
     * NaN means there is no usable thrust data or thrust is applied as a direct force. Thrusters
     * sharing a linked slot count once, by the strongest. A plume within halfAngle degrees of
     * forward counts fully: 30° off axis with a 10° half angle leaves 20°, so a maximum of 100
     * adds 100·cos 20° ≈ 94, and 90° or more adds nothing.
     */
    public static double forwardAcceleration(NavigationThrustSnapshot thrustSnapshot, Vector3d forward, Estimate model) {
        if (thrustSnapshot == null || !thrustSnapshot.available() || thrustSnapshot.directForce()) return Double.NaN;
        HashMap<Integer, Double> slots = new HashMap<>();
        for (NavigationThrustSnapshot.Thruster thruster : thrustSnapshot.thrusters()) {
            if (model.aerodynamicSlots().contains(thruster.linkedIndex())) continue;
            double alignment = Math.max(-1.0, Math.min(1.0, new Vector3d(thruster.directionX(), thruster.directionY(), thruster.directionZ()).dot(forward)));
            double plumeOffset = Math.max(0.0, Math.acos(alignment) - Math.toRadians(thruster.halfAngle()));
            slots.merge(thruster.linkedIndex(), thruster.maximum() * Math.max(0.0, Math.cos(plumeOffset)), Math::max);
        }
        return slots.values().stream().mapToDouble(Double::doubleValue).sum() * thrustSnapshot.actuatorToNetScale();
    }
}
