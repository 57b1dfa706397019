// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils: block states to and from NBT.
package net.minecraft.nbt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((property, value) -> properties.putString(property.getName(), value.toString()));
        // Properties is written even when the state has none; Minecraft omits the key then.
        tag.put("Properties", properties);
        return tag;
    }

    /** Host: reads what writeBlockState wrote; an unknown block reads as air. */
    public static BlockState readBlockState(CompoundTag tag) {
        Block block = tag.contains("Name") ? BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("Name"))) : null;
        BlockState state = (block == null ? Blocks.AIR : block).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            state = state.setValueByName(name, properties.getString(name));
        }
        return state;
    }
}
