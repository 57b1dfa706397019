// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: a typed item component key.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
