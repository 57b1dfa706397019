package ace.flight.navigation;

/** Where a navigation task stands; IDLE when there is none. */
public enum NavigationTaskPhase {
    IDLE,
    ACTIVE,
    BLOCKED
}
