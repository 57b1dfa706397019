// Stand-in for the AFN mod's variable-channel registry: the channels the host registers, and whether AFN is operational.
package afn.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VariableChannels {
    private static final Map<String, VariableChannel> CHANNELS = new LinkedHashMap<>();
    private static boolean operational = true;

    private VariableChannels() {
    }

    /** Host: adds a channel, or replaces the one with the same id. */
    public static void register(VariableChannel channel) {
        CHANNELS.put(channel.id(), channel);
    }

    public static List<VariableChannel> channels() {
        return List.copyOf(CHANNELS.values());
    }

    public static boolean isOperational() {
        return operational;
    }

    /** Host: AFN stops or resumes serving its channels. */
    public static void setOperational(boolean value) {
        operational = value;
    }
}
