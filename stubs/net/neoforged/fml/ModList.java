// Stand-in for NeoForge's net.neoforged.fml.ModList: which mods are loaded.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists only ids passed to add, not the mods actually loaded.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    void add(String modId) {
        loaded.add(modId);
    }
}
