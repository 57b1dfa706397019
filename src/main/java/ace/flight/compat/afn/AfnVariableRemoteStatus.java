package ace.flight.compat.afn;

/** Whether the terminal's AFN channels reach beyond local range. */
public enum AfnVariableRemoteStatus {
    NOT_INSTALLED,
    UNAVAILABLE,
    LOCAL_ONLY,
    AUTHENTICATION_MISSING,
    ACTIVE
}
