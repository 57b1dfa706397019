/*
 * Lets a sneaking player who may build and who holds the item registered as create:wrench pick up
 * a block in one step. On the server it gathers the block's normal drops, falls back to the
 * block's own item when there are none, and adds an installed thruster nozzle. It then removes the
 * block, puts the items in the player's inventory and drops whatever does not fit. The client only
 * reports the interaction as handled.
 */
package ace.flight.block;

import ace.flight.platform.PlatformHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

final class WrenchPickupUtil {
    private static final ResourceLocation CREATE_WRENCH =
            ResourceLocation.fromNamespaceAndPath("create", "wrench");

    private WrenchPickupUtil() {
    }

    static boolean tryPickupWithWrench(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player
    ) {
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            return false;
        }

        ResourceLocation stackKey = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!CREATE_WRENCH.equals(stackKey) || !player.getAbilities().mayBuild) {
            return false;
        }

        // The client returns true without changing anything, so the interaction counts as handled;
        // the server does the work below.
        if (level.isClientSide) {
            return true;
        }

        if (level instanceof ServerLevel serverLevel) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // Copied into a mutable list because entries may be appended below.
            List<ItemStack> drops = new ArrayList<>(Block.getDrops(state, serverLevel, pos, blockEntity, player, stack));

            // An empty drop list yields one item of the block itself; a block with no item form
            // gives an empty stack, which is skipped.
            if (drops.isEmpty()) {
                ItemStack fallback = new ItemStack(state.getBlock());
                if (!fallback.isEmpty()) {
                    drops.add(fallback);
                }
            }

            // Extras are collected before destroyBlock, while the block entity still holds its
            // state.
            appendExtraPickupDrops(state, blockEntity, drops);

            // Passing false spawns no drops in the world, since the player receives them directly.
            level.destroyBlock(pos, false, player);
            for (ItemStack drop : drops) {
                ItemStack remaining = drop.copy();
                // Inventory.add shrinks the stack by the amount that fits, so anything left over
                // is dropped at the player.
                player.getInventory().add(remaining);
                if (!remaining.isEmpty()) {
                    player.drop(remaining, false);
                }
            }
        }

        return true;
    }

    private static void appendExtraPickupDrops(BlockState state, BlockEntity blockEntity, List<ItemStack> drops) {
        if (!(state.getBlock() instanceof SmartVectorThrusterBlock thrusterBlock)
                || !(blockEntity instanceof SmartVectorThrusterBlockEntity thruster)) {
            return;
        }

        if (!thrusterBlock.shouldDropInstalledNozzle()
                || !thruster.hasNozzle
                || PlatformHooks.SMART_VECTOR_THRUSTER_NOZZLE_ITEM == null) {
            return;
        }

        drops.add(new ItemStack(PlatformHooks.SMART_VECTOR_THRUSTER_NOZZLE_ITEM));
        // Clearing the flag stops the nozzle from still counting as installed after its item has
        // been handed out.
        thruster.hasNozzle = false;
    }
}
