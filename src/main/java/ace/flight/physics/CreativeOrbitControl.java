/*
 * Turns an orbit guidance sample into a body-frame force and torque for the vehicle. force passes
 * the sample's velocity to the velocity coupler through the controller state, rotates the coupler
 * output into world axes, and lets the guidance combine it into a world acceleration before
 * converting that back to a body force. torque builds a desired heading or full attitude from the
 * orbit direction, forms a desired angular rate from a feedforward turn rate plus a proportional
 * attitude error, and turns the gap to the measured rate into torque through the inertia matrix.
 * In CUSTOM mode it overwrites only the automatic pitch and yaw axes and keeps the conventional
 * torque on the rest.
 */
package ace.flight.physics;

import ace.flight.control.FlightControllerState;
import ace.flight.navigation.CreativeOrbitGuidance;
import ace.flight.navigation.NavigationVehicleStateSnapshot;

import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class CreativeOrbitControl {
    private CreativeOrbitControl() {}

    /**
     * Writes the orbit velocity into state as the target body velocity before the coupler runs, so
     * the coupler tracks the orbit instead of the earlier targets; the caller's state is changed.
     */
    public static Vector3d force(FlightControllerState state, CreativeOrbitGuidance.Sample sample, NavigationVehicleStateSnapshot vehicle, double mass, double deltaTime) {
        if (!state.velocityCoupling || !(state.enableVx && state.enableVy && state.enableVz)) {
            throw new IllegalArgumentException("direct_orbit_requires_all_velocity_axes");
        }
        if (!Double.isFinite(mass) || mass <= 0.0 || !Double.isFinite(deltaTime) || deltaTime <= 0.0) {
            throw new IllegalArgumentException("invalid_direct_orbit_physics");
        }
        Vector3d body = vehicle.worldToBody(sample.velocity().x, sample.velocity().y, sample.velocity().z);
        state.targetVx = body.x;
        state.targetVy = body.y;
        state.targetVz = body.z;
        Vector3d actualBody = vehicle.worldToBody(vehicle.worldVelocityX(), vehicle.worldVelocityY(), vehicle.worldVelocityZ());
        Vector3d velocityForce = FlightPhysicsController.computeVelocityCouplerForce(state, actualBody, mass, deltaTime);
        // Divides the coupler output by mass in place to get a body acceleration; the next line
        // rotates it by the vehicle orientation into world axes so the guidance can combine it
        // with world-space terms.
        Vector3d worldVelocityForce = velocityForce.div(mass);
        new Quaterniond(vehicle.quaternionX(), vehicle.quaternionY(), vehicle.quaternionZ(), vehicle.quaternionW()).transform(worldVelocityForce);
        Vector3d worldAcceleration = CreativeOrbitGuidance.acceleration(sample.command(), sample, worldVelocityForce);
        // Converting back to body axes and scaling by mass makes the returned vector a force, not
        // an acceleration.
        return vehicle.worldToBody(worldAcceleration.x, worldAcceleration.y, worldAcceleration.z).mul(mass);
    }

    public static Vector3d torque(CreativeOrbitGuidance.Sample sample, NavigationVehicleStateSnapshot vehicle, Vector3d bodyForward, Matrix3d inertia, Vector3d conventionalTorque, double deltaTime) {
        if (!Double.isFinite(deltaTime) || deltaTime <= 0.0 || !inertia.isFinite() || inertia.determinant() <= 0.0 || !bodyForward.isFinite() || bodyForward.lengthSquared() < 1e-12) {
            throw new IllegalArgumentException("invalid_direct_orbit_angular_physics");
        }
        CreativeOrbitGuidance.Command command = sample.command();
        CreativeOrbitGuidance.AutomaticAxes automatic = command.automaticAxes();
        boolean custom = command.mode() == CreativeOrbitGuidance.Mode.CUSTOM;
        // With no automatic axis there is nothing to steer, so a copy of the pilot torque passes
        // through unchanged.
        if (custom && !automatic.pitch() && !automatic.yaw()) return new Vector3d(conventionalTorque);
        Quaterniond orientation = new Quaterniond(vehicle.quaternionX(), vehicle.quaternionY(), vehicle.quaternionZ(), vehicle.quaternionW());
        Vector3d localForward = new Vector3d(bodyForward).normalize();
        Vector3d worldForward = orientation.transform(new Vector3d(localForward));
        Vector3d worldUp = orientation.transform(new Vector3d(0.0, 1.0, 0.0));
        Vector3d orbitDirection = new Vector3d(sample.velocity());
        boolean fixedWing = command.mode() == CreativeOrbitGuidance.Mode.FIXED_WING;
        // Fixed-wing orbits steer heading only; dropping the vertical part keeps the desired nose
        // direction level.
        if (fixedWing) orbitDirection.y = 0.0;
        // A zero velocity has no direction; using the current forward gives zero error instead of
        // NaN from normalize.
        if (orbitDirection.lengthSquared() < 1e-12) orbitDirection.set(worldForward);
        orbitDirection.normalize();
        Vector3d orbitRate = CreativeOrbitGuidance.directionDerivative(sample, fixedWing);
        // For unit direction d turning at rate r perpendicular to it, d × r is the angular
        // velocity whose cross product with d gives back r.
        Vector3d feedforward = new Vector3d(orbitDirection).cross(orbitRate);
        Vector3d errorWorld;
        if (custom) {
            double horizontal = Math.hypot(orbitDirection.x, orbitDirection.z);
            // Heading runs from -Z toward +X: forward (0,0,-1) gives 0 and (1,0,0) gives π/2; the
            // desired forward is rebuilt with the same convention.
            double actualYaw = Math.atan2(worldForward.x, -worldForward.z);
            // Yaw falls back to the command's fixed heading, then to the current heading, which
            // gives zero yaw error.
            double desiredYaw = automatic.yaw() && horizontal > 1e-6 ? Math.atan2(orbitDirection.x, -orbitDirection.z) : automatic.fixedYawRadians() != null ? automatic.fixedYawRadians() : actualYaw;
            double desiredPitch = automatic.pitch() ? Math.asin(clamp(orbitDirection.y)) : Math.asin(clamp(worldForward.y));
            Vector3d desiredForward = new Vector3d(Math.cos(desiredPitch) * Math.sin(desiredYaw), Math.sin(desiredPitch), -Math.cos(desiredPitch) * Math.cos(desiredYaw));
            // Axis used for a 180° pointing error: world up when yaw is automatic, otherwise the
            // body pitch axis in world space.
            Vector3d axis = automatic.yaw() ? worldUp : orientation.transform(new Vector3d(localForward).cross(new Vector3d(0.0, 1.0, 0.0)).normalize());
            errorWorld = pointingError(worldForward, desiredForward, axis);
            if (horizontal > 1e-6) feedforward.zero();
            // With a usable horizontal part the cross-product feedforward is replaced by separate
            // rates: the yaw term is the heading-angle rate about world +Y, and orbitRate.y /
            // horizontal, about the horizontal axis perpendicular to the heading, equals the rate
            // of asin(y) for a unit direction.
            if (horizontal > 1e-6) {
                if (automatic.yaw()) feedforward.y = (orbitDirection.z * orbitRate.x - orbitDirection.x * orbitRate.z) / (horizontal * horizontal);
                if (automatic.pitch()) feedforward.add(new Vector3d(Math.cos(desiredYaw), 0.0, Math.sin(desiredYaw)).mul(orbitRate.y / horizontal));
            } else if (!automatic.pitch() || !automatic.yaw()) {
                // Near vertical the heading is undefined; the cross-product feedforward survives
                // only when both axes are automatic.
                feedforward.zero();
            }
        } else {
            Vector3d normal = command.normal();
            // Flipping the normal upward keeps the desired roll from turning the vehicle over.
            if (normal.y < 0.0) normal.negate();
            // Removes the travel-direction part of the normal so desired up is perpendicular to
            // travel; fma writes into the normal vector itself.
            Vector3d desiredUp = normal.fma(-normal.dot(orbitDirection), orbitDirection);
            if (desiredUp.lengthSquared() < 1e-10) desiredUp.set(worldUp).fma(-worldUp.dot(orbitDirection), orbitDirection);
            // If world up is parallel to travel as well, a world X or Z axis is projected instead,
            // with Z chosen when |x| ≥ 0.8 so the axis is never close to the travel direction.
            if (desiredUp.lengthSquared() < 1e-10) desiredUp.set(Math.abs(orbitDirection.x) < 0.8 ? new Vector3d(1.0, 0.0, 0.0) : new Vector3d(0.0, 0.0, 1.0)).fma(-desiredUp.dot(orbitDirection), orbitDirection);
            desiredUp.normalize();
            Vector3d localRight = new Vector3d(localForward).cross(new Vector3d(0.0, 1.0, 0.0)).normalize();
            Vector3d desiredRight = new Vector3d(orbitDirection).cross(desiredUp).normalize();
            // Columns are right, up and back in body axes; the desired frame has the same layout
            // in world axes, so desiredFrame · localFrameᵀ rotates body axes onto the desired
            // world axes.
            Matrix3d localFrame = new Matrix3d(localRight, new Vector3d(0.0, 1.0, 0.0), new Vector3d(localForward).negate());
            Matrix3d desiredFrame = new Matrix3d(desiredRight, desiredUp, new Vector3d(orbitDirection).negate());
            Quaterniond desiredOrientation = desiredFrame.mul(localFrame.transpose()).getNormalizedRotation(new Quaterniond());
            errorWorld = AttitudeTargetUtil.rotationErrorWorld(orientation, desiredOrientation);
        }
        // Proportional gain of 4 per second: a 0.1 rad error adds 0.4 rad/s to the feedforward.
        Vector3d desiredOmegaWorld = feedforward.fma(4.0, errorWorld);
        Vector3d desiredOmegaBody = new Quaterniond(orientation).conjugate().transform(desiredOmegaWorld);
        Vector3d measuredOmega = new Vector3d(vehicle.bodyAngularVelocityX(), vehicle.bodyAngularVelocityY(), vehicle.bodyAngularVelocityZ());
        // Turns the rate gap into the angular acceleration that closes the fraction 1 − e^(−12·dt)
        // of it in one step; dt 0.05 gives 0.451/0.05 ≈ 9.0 per second, approaching 12 as dt
        // shrinks.
        desiredOmegaBody.sub(measuredOmega).mul(-Math.expm1(-12.0 * deltaTime) / deltaTime);
        if (custom) {
            // The pilot torque is converted to angular acceleration so automatic axes can be
            // swapped in using the same units before multiplying back by inertia.
            Vector3d finalTorque = new Matrix3d(inertia).invert().transform(new Vector3d(conventionalTorque));
            if (automatic.pitch()) replaceAxis(finalTorque, desiredOmegaBody, new Vector3d(localForward).cross(new Vector3d(0.0, 1.0, 0.0)).normalize());
            if (automatic.yaw()) replaceAxis(finalTorque, desiredOmegaBody, new Vector3d(0.0, 1.0, 0.0));
            desiredOmegaBody = finalTorque;
        }
        return new Matrix3d(inertia).transform(desiredOmegaBody);
    }

    /**
     * Sets torque's component along a unit axis to desiredAcceleration's and leaves the
     * perpendicular part; the pitch and yaw axes are perpendicular, so the two replacements don't
     * disturb each other.
     */
    private static void replaceAxis(Vector3d torque, Vector3d desiredAcceleration, Vector3d axis) {
        torque.fma(desiredAcceleration.dot(axis) - torque.dot(axis), axis);
    }

    /**
     * Returns the rotation vector, axis times angle, that turns unit vector from onto to; (0,0,-1)
     * to (1,0,0) gives (0,−π/2,0). Parallel inputs give zero, opposite ones a half turn about
     * fallbackAxis.
     */
    private static Vector3d pointingError(Vector3d from, Vector3d to, Vector3d fallbackAxis) {
        Vector3d cross = new Vector3d(from).cross(to);
        double sine = cross.length();
        double cosine = clamp(from.dot(to));
        if (sine > 1e-9) return cross.mul(Math.atan2(sine, cosine) / sine);
        return cosine < 0.0 ? new Vector3d(fallbackAxis).mul(Math.PI) : new Vector3d();
    }

    /**
     * Keeps rounded dot products inside [-1,1] so asin and atan2 get valid inputs.
     */
    private static double clamp(double value) {
        return Math.max(-1.0, Math.min(1.0, value));
    }
}
