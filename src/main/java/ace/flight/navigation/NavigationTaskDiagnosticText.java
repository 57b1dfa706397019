package ace.flight.navigation;

import net.minecraft.network.chat.Component;

/** What the navigation terminal says about a task held back by a block reason (empty = none). */
public final class NavigationTaskDiagnosticText {
    private static final String KEY = "screen.create_flight_control.navigation_terminal.";

    private NavigationTaskDiagnosticText() {
    }

    /** Shown while a task is under way and something blocks it. */
    public static boolean visible(NavigationTaskPhase taskPhase, String blockReason) {
        return taskPhase != NavigationTaskPhase.IDLE && !blockReason.isEmpty();
    }

    /** The reason in words, with the task detail as its argument. */
    public static Component summary(String blockReason, String taskDetail) {
        return Component.translatable(KEY + "block_reason." + blockReason, taskDetail);
    }

    /** The raw reason code, and the detail when there is one. */
    public static Component code(String blockReason, String taskDetail) {
        return Component.translatable(KEY + "block_code",
                taskDetail.isEmpty() ? blockReason : blockReason + " / " + taskDetail);
    }
}
