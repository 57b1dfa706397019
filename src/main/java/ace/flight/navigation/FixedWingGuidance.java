/*
 * Turns a fixed-wing aircraft's state into guidance commands, using a Settings record for
 * performance speeds, gravity and manoeuvre limits. Stateless static methods derive climb and bank
 * limits and a turn radius from those settings. They also turn a waypoint or an orbit into a
 * Target direction and speed. orbit blends the orbit tangent with a radial correction, projects a
 * lookahead point and hands it to toward, which steers horizontally by at most 30 degrees and
 * bounds the pitch. flightPathFeedback converts a desired path into a nose vector, and
 * orbitFeedForward supplies a turn rate and bank to add while tracking an orbit.
 */
package ace.flight.navigation;

import ace.flight.physics.FixedWingManeuverModel;
import ace.flight.physics.FixedWingPerformance;

import org.joml.Vector3d;

public final class FixedWingGuidance {
    private FixedWingGuidance() {}

    /**
     * Every shorter constructor chains down to the canonical one, so the compact constructor's
     * checks run for each way of building Settings, including the with-methods.
     */
    public record Settings(FixedWingPerformance.Estimate performance, double gravity,
            double bankDegrees, double climbDegrees, int takeoffHeight, int approachHeight,
            int glideDegrees, int stabilizationDistance, FixedWingManeuverModel.Estimate maneuverModel,
            FixedWingManeuverEnvelope.Limits maneuver, CreativeOrbitGuidance.Limits directOrbit) {
        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees, double climbDegrees, int takeoffHeight, int approachHeight,
                int glideDegrees, int stabilizationDistance, FixedWingManeuverModel.Estimate maneuverModel,
                FixedWingManeuverEnvelope.Limits maneuver) {
            // directOrbit is left null when not given.
            this(performance, gravity, bankDegrees, climbDegrees, takeoffHeight, approachHeight,
                    glideDegrees, stabilizationDistance, maneuverModel, maneuver, null);
        }

        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees, double climbDegrees, int takeoffHeight, int approachHeight,
                int glideDegrees, int stabilizationDistance) {
            // Without a manoeuvre model, an unavailable estimate and the default envelope limits
            // are used.
            this(performance, gravity, bankDegrees, climbDegrees, takeoffHeight, approachHeight,
                    glideDegrees, stabilizationDistance,
                    FixedWingManeuverModel.Estimate.unavailable(),
                    FixedWingManeuverEnvelope.Limits.DEFAULT);
        }

        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees, double climbDegrees, int takeoffHeight, int approachHeight,
                int glideDegrees) {
            // A stabilization distance of 0 must still pass FixedWingApproachDistance.valid, or
            // construction throws.
            this(performance, gravity, bankDegrees, climbDegrees, takeoffHeight, approachHeight,
                    glideDegrees, 0);
        }

        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees, double climbDegrees, int takeoffHeight, int approachHeight) {
            this(performance, gravity, bankDegrees, climbDegrees, takeoffHeight, approachHeight,
                    FixedWingGlideAngle.DEFAULT.degrees());
        }

        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees, double climbDegrees) {
            // Takeoff and approach heights default to 0, which FixedWingFlightHeights.valid must
            // accept.
            this(performance, gravity, bankDegrees, climbDegrees, 0, 0);
        }

        public Settings(FixedWingPerformance.Estimate performance, double gravity,
                double bankDegrees) {
            // The climb limit defaults to 25 degrees.
            this(performance, gravity, bankDegrees, 25.0);
        }

        /**
         * gravity and bankDegrees are not checked here; bankLimitRadians later clamps bankDegrees
         * to 0..45. The climb angle must be finite and within 0..60 degrees inclusive.
         */
        public Settings {
            if (!FixedWingApproachDistance.valid(stabilizationDistance)) {
                throw new IllegalArgumentException("invalid_fixed_wing_stabilization_distance");
            }
            if (!FixedWingGlideAngle.valid(glideDegrees)) {
                throw new IllegalArgumentException("invalid_fixed_wing_glide_angle");
            }
            if (!FixedWingFlightHeights.valid(takeoffHeight)
                    || !FixedWingFlightHeights.valid(approachHeight)) {
                throw new IllegalArgumentException("invalid_fixed_wing_flight_height");
            }
            if (!Double.isFinite(climbDegrees) || climbDegrees < 0.0 || climbDegrees > 60.0) {
                throw new IllegalArgumentException("invalid_fixed_wing_climb_angle");
            }
        }

        public Settings withDirectOrbit(CreativeOrbitGuidance.Limits directOrbit) {
            return new Settings(performance, gravity, bankDegrees, climbDegrees,
                    takeoffHeight, approachHeight, glideDegrees, stabilizationDistance,
                    maneuverModel, maneuver, directOrbit);
        }

        public Settings withManeuverModel(FixedWingManeuverModel.Estimate maneuverModel) {
            return new Settings(performance, gravity, bankDegrees, climbDegrees,
                    takeoffHeight, approachHeight, glideDegrees, stabilizationDistance,
                    maneuverModel, maneuver, directOrbit);
        }

        Settings withManeuver(FixedWingManeuverEnvelope.Limits maneuver) {
            return new Settings(performance, gravity, bankDegrees, climbDegrees,
                    takeoffHeight, approachHeight, glideDegrees, stabilizationDistance,
                    maneuverModel, maneuver, directOrbit);
        }

        /**
         * The new climb angle passes through the canonical constructor, so values outside 0..60
         * throw here too.
         */
        Settings withLimits(double bankDegrees, double climbDegrees) {
            return new Settings(performance, gravity, bankDegrees, climbDegrees,
                    takeoffHeight, approachHeight, glideDegrees, stabilizationDistance,
                    maneuverModel, maneuver, directOrbit);
        }
    }

    /**
     * Ramps the climb limit from zero at v1 up to the full setting at 1.05·vr. With v1=20, vr=30
     * and climbDegrees 25, the span is 11.5, so a speed of 25.75 gives progress 0.5, smooth 0.5
     * and 12.5 degrees. Any speed at or below v1 gives zero.
     */
    public static double climbLimitRadians(Settings settings, double forwardSpeed) {
        // The 0.1 floor keeps the divisor positive when vr is not above v1.
        double progress = Math.max(0.0, Math.min(1.0,
                (forwardSpeed - settings.performance.v1())
                        / Math.max(0.1, 1.05 * settings.performance.vr() - settings.performance.v1())));
        // Smoothstep 3p²−2p³ has zero slope at both ends, so the limit eases in and out rather
        // than stepping.
        double smooth = progress * progress * (3.0 - 2.0 * progress);
        return Math.toRadians(settings.climbDegrees) * smooth;
    }

    public record Target(Vector3d direction, double speed, double radius, boolean radiusLimited) {}

    /**
     * Radius equals v²/(g·tan(bank)·0.7·efficiency). With v=20, g=10, a 45 degree bank and
     * efficiency 1, this is 400/7 ≈ 57.1. The 0.01 floor keeps the result finite when the bank
     * limit is zero.
     */
    public static double turnRadius(Settings settings, double speed) {
        double bank = bankLimitRadians(settings, speed);
        return speed * speed / Math.max(0.01, settings.gravity * Math.tan(bank)
                * 0.7 * settings.maneuver.efficiency());
    }

    /** Bank limit from the pilot setting, the maneuver envelope and the lift available at this speed. */
    public static double bankLimitRadians(Settings settings, double speed) {
        // The speed floor avoids dividing by zero.
        double safeSpeed = Math.max(0.1, speed);
        // At or below about 1.095·v1, where 1.2(v1/v)² reaches 1, acos gives a zero lift limit. At
        // v = 2·v1 the budget is 0.3, giving roughly 72.5 degrees, so the 45 degree pilot cap
        // dominates.
        double energyBudget = Math.min(1.0, 1.2
                * Math.pow(settings.performance.v1() / safeSpeed, 2.0));
        double liftLimit = Math.acos(energyBudget);
        double pilotLimit = Math.toRadians(Math.min(45.0, Math.max(0.0, settings.bankDegrees)));
        return Math.min(settings.maneuver.bankRadians(), Math.min(pilotLimit, liftLimit));
    }

    /** Forward distance covered during the envelope's roll time. */
    public static double rollDistance(Settings settings, double speed) {
        return Math.max(0.0, speed) * settings.maneuver.rollSeconds();
    }

    /**
     * Signed angle in the XZ plane from reference to desired, ignoring Y. For example, reference
     * (0,0,−1) and desired (1,0,0) give atan2(−1,0) = −π/2.
     */
    public static double headingError(Vector3d reference, Vector3d desired) {
        return Math.atan2(reference.z * desired.x - reference.x * desired.z,
                reference.x * desired.x + reference.z * desired.z);
    }

    /**
     * Build the nose vector for the requested flight-path angle, compensating for the current
     * angle of attack and feeding horizontal drift back into heading.
     */
    public static Vector3d flightPathFeedback(Settings settings, Vector3d desiredPath,
            Vector3d forward, Vector3d velocity, double forwardSpeed) {
        // Descent is limited to 12 degrees unless the overload is used.
        return flightPathFeedback(settings, desiredPath, forward, velocity, forwardSpeed, 12.0);
    }

    /** Same as above with a configurable maximum descent angle in degrees. */
    static Vector3d flightPathFeedback(Settings settings, Vector3d desiredPath,
            Vector3d forward, Vector3d velocity, double forwardSpeed, double maximumDescentDegrees) {
        double actualHorizontalSpeed = Math.hypot(velocity.x, velocity.z);
        // Below 1 unit of horizontal speed the velocity heading is unreliable, so drift is treated
        // as zero.
        double drift = actualHorizontalSpeed > 1.0
                ? headingError(forward, velocity) : 0.0;
        double coordinatedYaw = Math.max(-Math.toRadians(15.0),
                Math.min(Math.toRadians(15.0), drift));
        // The desired path is yawed by the clamped drift in the opposite sense, turning sideslip
        // back into heading.
        Vector3d bodyTarget = new Vector3d(desiredPath)
                .rotateY(-coordinatedYaw);
        // This assumes desiredPath is roughly unit length; the clamp keeps asin within its domain.
        double requestedPitch = Math.asin(Math.max(-1.0, Math.min(1.0, desiredPath.y)));
        // The 1.0 floor stops near-zero horizontal speed from producing a steep apparent flight
        // path.
        double actualFlightPath = Math.atan2(velocity.y, Math.max(1.0, actualHorizontalSpeed));
        double actualPitch = Math.atan2(forward.y, Math.hypot(forward.x, forward.z));
        // Pitch minus flight-path angle approximates angle of attack, limited to ±8 degrees. It is
        // added so the nose sits above the requested path by the current incidence.
        double alphaCompensation = Math.max(-Math.toRadians(8.0), Math.min(Math.toRadians(8.0), actualPitch - actualFlightPath));
        // Unlike climbLimitRadians, this fraction reaches 1 at vr itself. It then adds up to 8
        // degrees of extra pitch allowance on top of the climb limit.
        double lift = Math.max(0.0, Math.min(1.0,
                (forwardSpeed - settings.performance.v1())
                        / Math.max(0.1, settings.performance.vr() - settings.performance.v1())));
        double maximumPitch = climbLimitRadians(settings, forwardSpeed)
                + Math.toRadians(8.0) * lift;
        double commandedPitch = Math.max(Math.toRadians(-maximumDescentDegrees),
                Math.min(maximumPitch, requestedPitch + alphaCompensation));
        // Only the horizontal heading is kept before the pitch is reapplied. A purely vertical
        // desired path falls back to +X.
        bodyTarget.y = 0.0;
        if (bodyTarget.lengthSquared() < 1.0e-12) {
            bodyTarget.set(1.0, 0.0, 0.0);
        }
        // The result is a unit vector whose elevation is exactly commandedPitch.
        bodyTarget.normalize().mul(Math.cos(commandedPitch));
        bodyTarget.y = Math.sin(commandedPitch);
        return bodyTarget;
    }

    /** Rotate the horizontal forward axis toward the desired direction by at most maximumSteer. */
    public static Vector3d steer(Vector3d forward, Vector3d desiredDirection, double maximumSteer) {
        Vector3d from = new Vector3d(forward);
        // Both vectors are flattened, with forward falling back to −Z. A zero desired direction
        // copies from, so the error is zero and the heading is unchanged.
        from.y = 0.0;
        if (from.lengthSquared() < 1.0e-12) {
            from.set(0.0, 0.0, -1.0);
        } else {
            from.normalize();
        }
        Vector3d toward = new Vector3d(desiredDirection);
        toward.y = 0.0;
        if (toward.lengthSquared() < 1.0e-12) {
            toward.set(from);
        } else {
            toward.normalize();
        }
        // The Y component of the cross product and the dot product give the signed horizontal
        // angle from from to toward.
        double error = Math.atan2(new Vector3d(from).cross(toward).y, from.dot(toward));
        double steer = Math.max(-maximumSteer, Math.min(maximumSteer, error));
        // Returns a horizontal unit vector; the rotation mutates the local copy only.
        return from.rotateY(steer);
    }

    public static Target toward(Settings settings, Vector3d position, Vector3d forward,
            Vector3d waypoint, double targetSpeed, double forwardSpeed) {
        Vector3d direction = new Vector3d(waypoint).sub(position);
        Vector3d desired = steer(forward, direction, Math.toRadians(30.0));
        double horizontal = Math.hypot(direction.x, direction.z);
        // Using at least three times the target speed as the horizontal leg stops close waypoints
        // from demanding steep pitch. For example, 10 up, 5 across and speed 20 give atan2(10,60)
        // ≈ 9.5 degrees.
        double rawPitch = Math.atan2(direction.y, Math.max(horizontal, targetSpeed * 3.0));
        double rotation = Math.max(0.0, Math.min(1.0,
                (forwardSpeed - settings.performance.v1())
                        / Math.max(0.1, settings.performance.vr() - settings.performance.v1())));
        double maxPitch = climbLimitRadians(settings, forwardSpeed);
        // Pitch is held between −12 degrees and the speed-dependent climb limit.
        rawPitch = Math.max(Math.toRadians(-12.0), Math.min(maxPitch, rawPitch));
        // desired is a horizontal unit vector, so scaling by cos and setting y to sin keeps the
        // direction unit length.
        desired.mul(Math.cos(rawPitch));
        desired.y = Math.sin(rawPitch);
        return new Target(desired, targetSpeed, turnRadius(settings, targetSpeed), false);
    }

    public record OrbitFeedForward(double turnRateWorldY, double bankRadians) {
        public static final OrbitFeedForward NONE = new OrbitFeedForward(0.0, 0.0);
    }

    /**
     * The tangent is radial × up; for radial (1,0,0) that is (0,0,1). The sign flips for
     * counter-clockwise, and the method returns 0 at the centre.
     */
    public static double orbitTangentSpeed(Vector3d position, Vector3d velocity,
            Vector3d center, boolean clockwise) {
        Vector3d centerToAircraft = new Vector3d(position).sub(center);
        centerToAircraft.y = 0.0;
        double distance = centerToAircraft.length();
        if (distance < 1.0e-8) {
            return 0.0;
        }
        Vector3d tangent = centerToAircraft.div(distance)
                .cross(new Vector3d(0.0, 1.0, 0.0));
        return velocity.dot(tangent) * (clockwise ? 1.0 : -1.0);
    }

    /** Feed-forward world-Y turn rate and matching bank for tracking an orbit. */
    public static OrbitFeedForward orbitFeedForward(Settings settings, Vector3d position,
            Vector3d forward, Vector3d velocity, Vector3d center, double radius,
            boolean clockwise) {
        Vector3d centerToAircraft = new Vector3d(position).sub(center);
        centerToAircraft.y = 0.0;
        double distance = centerToAircraft.length();
        double speed = Math.hypot(velocity.x, velocity.z);
        // No feed-forward is given at the centre, below 1 unit of horizontal speed or for a
        // non-positive radius.
        if (distance < 1.0e-8 || speed < 1.0 || radius <= 0.0) {
            return OrbitFeedForward.NONE;
        }
        centerToAircraft.div(distance);
        double direction = clockwise ? 1.0 : -1.0;
        Vector3d tangent = new Vector3d(centerToAircraft)
                .cross(new Vector3d(0.0, 1.0, 0.0)).mul(direction);
        double correctionScale = Math.max(1.0, radius * 0.5);
        // A positive error means the aircraft is inside the orbit. For radius 100 and distance 80,
        // the scale is 50 and the error is 0.4.
        double radialError = (radius - distance) / correctionScale;
        double clampedError = Math.max(-1.5, Math.min(1.5, radialError));
        Vector3d referenceHeading = new Vector3d(tangent)
                .fma(clampedError, centerToAircraft).normalize();
        // Fade the feed-forward out while the nose still points away from the orbit heading.
        double headingError = Math.abs(headingError(forward, referenceHeading));
        // Readiness is 1 within 15 degrees of heading error and 0 beyond 30, smoothstepped
        // between. At 22.5 degrees it is 0.5.
        double headingReadiness = Math.max(0.0, Math.min(1.0,
                (Math.toRadians(30.0) - headingError) / Math.toRadians(15.0)));
        headingReadiness = headingReadiness * headingReadiness
                * (3.0 - 2.0 * headingReadiness);
        if (headingReadiness == 0.0) {
            return OrbitFeedForward.NONE;
        }
        // This is the rate of change of the correction angle atan(error), with opposite sign,
        // derived from the radial velocity. It is zero once the error saturates at ±1.5.
        double radialRate = Math.abs(radialError) < 1.5
                ? velocity.dot(centerToAircraft) / (correctionScale
                        * (1.0 + clampedError * clampedError)) : 0.0;
        // Tangential speed over distance is the orbit's angular rate; readiness scales the sum.
        double turnRate = -direction * (velocity.dot(tangent) / distance + radialRate)
                * headingReadiness;
        // This is the same normal acceleration turnRadius uses, so the maximum rate equals speed
        // divided by that radius.
        double normalAcceleration = settings.gravity
                * Math.tan(bankLimitRadians(settings, speed))
                * 0.7
                * settings.maneuver.efficiency();
        double maximumTurnRate = normalAcceleration / speed;
        double clampedTurnRate = Math.max(-maximumTurnRate,
                Math.min(maximumTurnRate, turnRate));
        if (clampedTurnRate == 0.0) {
            return OrbitFeedForward.NONE;
        }
        // The coordinated-turn relation tan(bank) = v·ω/g is used. For v=20, ω=0.1 and g=10, the
        // bank is −11.3 degrees; the minus sign ties bank direction to turn-rate sign.
        double bank = -Math.atan2(speed * clampedTurnRate, Math.max(0.01, settings.gravity));
        return new OrbitFeedForward(clampedTurnRate, bank);
    }

    public static Target orbit(Settings settings, Vector3d position, Vector3d forward,
            Vector3d center, double requestedRadius, boolean clockwise,
            double targetSpeed, double forwardSpeed) {
        // The requested radius is raised to the achievable turn radius, and the returned Target
        // flags that case.
        double radius = Math.max(requestedRadius, turnRadius(settings, targetSpeed));
        Vector3d centerToAircraft = new Vector3d(position).sub(center);
        centerToAircraft.y = 0.0;
        double distance = centerToAircraft.length();
        // At the centre the flattened nose gives the radial axis, with +X as a fallback. Because
        // distance stays 0, the radial error (radius−0)/(radius·0.5) = 2 clamps to 1.5, pushing
        // the course outward.
        if (distance < 1.0e-8) {
            centerToAircraft.set(forward);
            centerToAircraft.y = 0.0;
        }
        if (centerToAircraft.lengthSquared() < 1.0e-8) {
            centerToAircraft.set(1.0, 0.0, 0.0);
        } else {
            centerToAircraft.normalize();
        }
        Vector3d tangent = new Vector3d(centerToAircraft)
                .cross(new Vector3d(0.0, 1.0, 0.0));
        if (!clockwise) {
            tangent.negate();
        }
        double radialError = (radius - distance) / Math.max(1.0, radius * 0.5);
        Vector3d course = tangent.fma(Math.max(-1.5, Math.min(1.5, radialError)), centerToAircraft).normalize();
        // The lookahead is at least half the radius or three times the target speed ahead along
        // the blended course.
        Vector3d lookahead = new Vector3d(position).fma(Math.max(radius * 0.5, targetSpeed * 3.0), course);
        // Placing the lookahead at the centre's height makes toward pitch the aircraft toward the
        // orbit altitude.
        lookahead.y = center.y;
        Target local = toward(settings, position, forward, lookahead, targetSpeed, forwardSpeed);
        // The small tolerance keeps floating-point noise from marking an unchanged radius as
        // limited.
        return new Target(local.direction(), targetSpeed, radius, radius > requestedRadius + 1.0e-6);
    }
}
