/*
 * Supplies the platform target name; getCurrentTarget always returns the constant "neoforge"
 * rather than computing it.
 */
package architectury_inject_createflightcontrol_common_04fb2900ee614d6c862b61c927b94cd7_ae173d67f0c6f8abd58119ca799458bc20ed3c5958d39a4effc630586f77140dcreate_flight_controlcommon075devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "neoforge";
    }
}
