// Stand-in for Minecraft's net.minecraft.nbt.Tag: a named-binary-tag value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
