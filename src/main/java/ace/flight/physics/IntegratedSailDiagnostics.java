package ace.flight.physics;

/** Sail diagnostics switch, set with -Dcreate_flight_control.sailDiagnostics=true. */
public final class IntegratedSailDiagnostics {
    private IntegratedSailDiagnostics() {}

    public static boolean isEnabled() {
        return Boolean.getBoolean("create_flight_control.sailDiagnostics");
    }
}
