/*
 * Reads a Synaxis compact flap's state by reflection and converts it into flap geometry with an
 * aerodynamic sample. bind checks that the expected members exist, ready gates each read on the
 * block entity being live, active and attached to its submitted non-ground body, and snapshot
 * reads angles, axes and coefficients to rebuild the surface normal and lift axis. Member lookups
 * go through per-class caches, and each reflective or runtime failure caught by the public entry
 * points is logged once and turned into false or null.
 */
package ace.flight.neoforge.compat;

import ace.flight.api.IFCCFlapBearing;
import ace.flight.physics.SynaxisFlapAerodynamics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.slf4j.LoggerFactory;

/**
 * Reflection boundary to Synaxis' compact-flap lifecycle and efficiency model.
 */
public final class SynaxisFlapAccess {

    private SynaxisFlapAccess() {}

    /** Block registry identity used by Synaxis compact flaps. */
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("synaxis", "compact_flap");
    /**
     * Set on the first failure so that later failures are not logged again.
     */
    private static volatile boolean warned;

    /**
     * Caches, per runtime class, the public zero-argument methods including inherited ones, keyed
     * by name; accessibility is attempted but its result is not checked.
     */
    private static final ClassValue<Map<String, Method>> GETTERS =
            new ClassValue<>() {
        @Override
        protected Map<String, Method> computeValue(final Class<?> type) {
            final Map<String, Method> values = new HashMap<>();
            for (final Method method : type.getMethods()) {
                if (method.getParameterCount() == 0) {
                    method.trySetAccessible();
                    values.put(method.getName(), method);
                }
            }
            return values;
        }
    };

    /**
     * Only fields declared on the exact runtime class are cached, so a field inherited from a
     * superclass is not found, and fields that cannot be made accessible are dropped.
     */
    private static final ClassValue<Map<String, Field>> FIELDS =
            new ClassValue<>() {
        @Override
        protected Map<String, Field> computeValue(final Class<?> type) {
            final Map<String, Field> values = new HashMap<>();
            for (final Field field : type.getDeclaredFields()) {
                if (field.trySetAccessible()) values.put(field.getName(), field);
            }
            return values;
        }
    };

    /**
     * A name missing from the cache becomes NoSuchMethodException, which the public entry points
     * catch.
     */
    private static Object get(
            final Object target,
            final String name
    ) throws ReflectiveOperationException {
        final Method method = GETTERS.get(target.getClass()).get(name);
        if (method == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
        return method.invoke(target);
    }

    private static Object field(
            final Object target,
            final String name
    ) throws ReflectiveOperationException {
        final Field field = FIELDS.get(target.getClass()).get(name);
        if (field == null) {
            throw new NoSuchFieldException(target.getClass().getName() + "." + name);
        }
        return field.get(target);
    }

    /**
     * A non-numeric result fails the cast with ClassCastException, which callers handle as a
     * RuntimeException.
     */
    private static double number(
            final Object target,
            final String name
    ) throws ReflectiveOperationException {
        return ((Number) get(target, name)).doubleValue();
    }

    private static Vector3d vector(
            final Object target,
            final String name
    ) throws ReflectiveOperationException {
        return new Vector3d((Vector3dc) get(target, name));
    }

    private static void warn(final Throwable error) {
        if (!warned) {
            warned = true;
            LoggerFactory.getLogger(SynaxisFlapAccess.class)
                    .warn("[FCC] Synaxis compact flap adapter unavailable; native control retained", error);
        }
    }

    /**
     * Binding succeeds only when physicsConfig is non-null, its active getter yields a Boolean,
     * and the owner exposes angle and tilt getters; the flap does not have to be active yet.
     */
    public static boolean bind(final BlockEntity owner) {
        try {
            final Object physics = field(owner, "physicsConfig");
            return physics != null
                    && get(physics, "active") instanceof Boolean
                    && GETTERS.get(owner.getClass()).containsKey("angle")
                    && GETTERS.get(owner.getClass()).containsKey("tilt");
        } catch (final ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warn(failure);
            return false;
        }
    }

    /**
     * A null from active or isGround fails the unboxing with NullPointerException, which lands in
     * the catch and reads as not ready.
     */
    public static boolean ready(final BlockEntity owner) {
        try {
            if (owner.isRemoved()
                    || owner.getLevel() == null
                    || !(Boolean) get(field(owner, "physicsConfig"), "active")) {
                return false;
            }
            // The body must be present, not the ground body, and equal to the submittedBody field,
            // so a flap whose body differs from the submitted one is skipped.
            final Optional<?> bodyId = (Optional<?>) get(owner, "physicsBodyId");
            return bodyId.isPresent()
                    && !(Boolean) get(bodyId.get(), "isGround")
                    && bodyId.get().equals(field(owner, "submittedBody"));
        } catch (final ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warn(failure);
            return false;
        }
    }

    public record Snapshot(
            double angle,
            Vector3d center,
            Vector3d axis,
            Vector3d normal,
            SynaxisFlapAerodynamics.Sample aerodynamics
    ) {
        /**
         * The flap center serves as both the pivot and the single surface's center, the lift axis
         * is passed as the rotation axis, and the two zeros fill the parallel and directionless
         * slots.
         */
        public IFCCFlapBearing.FlapGeometry geometry(final BlockPos pos) {
            return new IFCCFlapBearing.FlapGeometry(
                    angle,
                    vec(axis),
                    vec(center),
                    List.of(new IFCCFlapBearing.FlapSurface(
                            pos,
                            ID,
                            vec(center),
                            vec(normal),
                            0.0,
                            0.0,
                            aerodynamics
                    ))
            );
        }
    }

    public static Snapshot snapshot(final BlockEntity owner) {
        try {
            if (!ready(owner)) return null;
            final Object physics = field(owner, "physicsConfig");
            final double angle = number(owner, "angle");
            final double tilt = number(owner, "tilt");
            final double offset = number(physics, "offsetDegrees");
            final Vector3d angleAxis = vector(physics, "angleAxisLocal");
            final Vector3d tiltAxis = vector(physics, "tiltAxisLocal");
            final Vector3d baseNormal = vector(physics, "baseNormalLocal");
            // The normal is built before the lift axis because rotateAxis below mutates angleAxis
            // in place; reversing the order would rotate the normal about an already-tilted axis.
            final Vector3d normal = normal(
                    baseNormal,
                    angleAxis,
                    tiltAxis,
                    angle,
                    tilt,
                    offset
            );
            // The lift axis is the angle axis rotated by the tilt about the tilt axis, without the
            // flap angle.
            final Vector3d liftAxis = angleAxis.rotateAxis(
                    Math.toRadians(wrap(tilt)),
                    tiltAxis.x,
                    tiltAxis.y,
                    tiltAxis.z
            );
            final Vector3d center = vector(physics, "flapCenterLocal");
            // A non-finite angle, center, normal or lift axis yields null before the lift and drag
            // coefficients are read.
            if (!Double.isFinite(angle)
                    || !center.isFinite()
                    || !normal.isFinite()
                    || !liftAxis.isFinite()) return null;
            return new Snapshot(
                    angle,
                    center,
                    liftAxis,
                    normal,
                    new SynaxisFlapAerodynamics.Sample(
                            number(physics, "lift"),
                            number(physics, "drag"),
                            (Boolean) get(physics, "legacyAerodynamics")
                    )
            );
        } catch (final ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warn(failure);
            return null;
        }
    }

    /**
     * Rotates the base normal first by the wrapped flap angle plus offset about the angle axis,
     * then by the wrapped tilt about the tilt axis, and renormalizes; for base (0, 0, 1), angle
     * axis X, angle 80 and offset 10, the 90-degree turn gives (0, -1, 0) with zero tilt.
     */
    public static Vector3d normal(
            final Vector3dc base,
            final Vector3dc angleAxis,
            final Vector3dc tiltAxis,
            final double angle,
            final double tilt,
            final double offset
    ) {
        return new Vector3d(base)
                .rotateAxis(
                        Math.toRadians(wrap(angle + offset)),
                        angleAxis.x(),
                        angleAxis.y(),
                        angleAxis.z()
                )
                .rotateAxis(
                        Math.toRadians(wrap(tilt)),
                        tiltAxis.x(),
                        tiltAxis.y(),
                        tiltAxis.z()
                )
                .normalize();
    }

    /**
     * Maps degrees into [-180, 180): 370 becomes 10, 540 becomes 180 and then -180, and -190
     * becomes 170; NaN passes through unchanged.
     */
    private static double wrap(double value) {
        value %= 360.0;
        if (value >= 180.0) value -= 360.0;
        if (value < -180.0) value += 360.0;
        return value;
    }

    private static Vec3 vec(final Vector3dc source) {
        return new Vec3(source.x(), source.y(), source.z());
    }
}
