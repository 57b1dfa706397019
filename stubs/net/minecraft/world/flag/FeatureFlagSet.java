// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: the feature flags a menu type needs.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
