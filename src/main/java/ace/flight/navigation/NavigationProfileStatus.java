package ace.flight.navigation;

/** The state of the flight profile a navigation task uses; NONE when no profile is selected. */
public enum NavigationProfileStatus {
    NONE,
    READY,
    INVALID
}
