// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the level's registries (the built-in ones here).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };
}
