// Stand-in for Create's com.simibubi.create.content.decoration.copycat.CopycatBlockEntity: a block wearing another block's material.
package com.simibubi.create.content.decoration.copycat;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Create's class, this stub has no setters for the material or consumed item, so they stay
 * air and empty unless read from a tag.
 */
public abstract class CopycatBlockEntity extends SmartBlockEntity {
    private BlockState material = Blocks.AIR.defaultBlockState();
    private ItemStack consumedItem = ItemStack.EMPTY;

    public CopycatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public BlockState getMaterial() {
        return material;
    }

    public ItemStack getConsumedItem() {
        return consumedItem;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("Item", consumedItem.saveOptional(registries));
        tag.put("Material", NbtUtils.writeBlockState(material));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        consumedItem = ItemStack.parseOptional(registries, tag.getCompound("Item"));
        material = NbtUtils.readBlockState(tag.getCompound("Material"));
    }
}
