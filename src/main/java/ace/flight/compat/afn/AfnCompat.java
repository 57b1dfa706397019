package ace.flight.compat.afn;

import afn.api.VariableChannels;

import java.util.List;
import java.util.function.Predicate;

import net.neoforged.fml.ModList;

/** Reads the AFN mod's variable channels; AFN's classes are touched only while it is loaded. */
public final class AfnCompat {
    public static final String MOD_ID = "afn";

    /** A variable channel as the navigation terminal sees it. */
    public record Channel(String id, String name, AfnVariableValueKind valueKind, boolean authenticationReady) {
    }

    private AfnCompat() {
    }

    public static boolean installed() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static boolean operational() {
        return installed() && VariableChannels.isOperational();
    }

    public static List<Channel> channels() {
        if (!installed()) {
            return List.of();
        }
        return VariableChannels.channels().stream()
                .map(channel -> new Channel(channel.id(), channel.name(),
                        AfnVariableValueKind.valueOf(channel.kind().name()), channel.authenticated()))
                .toList();
    }

    /** The remote status of these channels when those whose id passes infiniteRange get infinite range. */
    public static AfnVariableRemoteStatus remoteStatus(List<Channel> channels, Predicate<String> infiniteRange) {
        if (!installed()) {
            return AfnVariableRemoteStatus.NOT_INSTALLED;
        }
        List<Channel> remote = channels.stream().filter(channel -> infiniteRange.test(channel.id())).toList();
        if (remote.isEmpty()) {
            return AfnVariableRemoteStatus.LOCAL_ONLY;
        }
        if (!operational()) {
            return AfnVariableRemoteStatus.UNAVAILABLE;
        }
        return remote.stream().allMatch(Channel::authenticationReady)
                ? AfnVariableRemoteStatus.ACTIVE : AfnVariableRemoteStatus.AUTHENTICATION_MISSING;
    }
}
