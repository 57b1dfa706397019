package ace.flight.navigation;

import java.util.List;

/** The attitude control a navigation task runs with: its mode, the bound controller (0 = none) and those held off. */
public record NavigationAttitudeStatus(String mode, int controllerIndex, List<Integer> suppressedControllers) {
    /** No attitude control: an empty mode and no controller. */
    public static final NavigationAttitudeStatus NONE = new NavigationAttitudeStatus("", 0, List.of());
}
