/*
 * Puts a navigation terminal in the world that owns a NavigationTerminalBlockEntity. Using it with
 * an empty hand opens that entity's menu on the server; the result is success on both sides.
 */
package ace.flight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The navigation terminal; using it opens its screen. */
public class NavigationTerminalBlock extends Block implements EntityBlock {
    public NavigationTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Nothing opens when the entity at pos is missing or of another type, but the use still
        // counts as handled.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof NavigationTerminalBlockEntity terminal) {
            player.openMenu(terminal);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NavigationTerminalBlockEntity(pos, state);
    }
}
