/*
 * Defines one tier of integrated sail. The block state carries the lift normal, a mirror flag and
 * a refresh toggle. Placement takes FACING from the clicked face and leaves the other two false.
 * front derives the chord direction from FACING and MIRRORED. Using the block with an empty hand
 * opens the block entity's menu on the server, and each block gets its own
 * IntegratedSailBlockEntity.
 */
package ace.flight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Integrated sail of one tier. FACING is the lift normal, taken from the clicked face.
 */
public class IntegratedSailBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");
    public static final BooleanProperty MIRRORED = BooleanProperty.create("mirrored");
    /** Cycled to force a client refresh when only the block entity's geometry changed. */
    public static final BooleanProperty GEOMETRY_UPDATE = BooleanProperty.create("geometry_update");

    private final int tier;

    public IntegratedSailBlock(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP).setValue(MIRRORED, false)
                .setValue(GEOMETRY_UPDATE, false));
    }

    /** Returns 1, 2 or 3. */
    public int tier() {
        return tier;
    }

    /**
     * Returns the chord direction: the first of north, east and up that is perpendicular to FACING,
     * reversed when MIRRORED.
     */
    public static Direction front(BlockState state) {
        Direction facing = state.getValue(FACING);
        // Examples: FACING UP or EAST gives NORTH, FACING SOUTH gives EAST, and FACING UP with
        // MIRRORED gives SOUTH.
        Direction front = facing.getAxis() != Direction.Axis.Z ? Direction.NORTH : Direction.EAST;
        return state.getValue(MIRRORED) ? front.getOpposite() : front;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Block's constructor builds the state definition before registerDefaultState runs, so all
        // three properties must be added here or setting them fails.
        builder.add(FACING, MIRRORED, GEOMETRY_UPDATE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only FACING depends on the context; MIRRORED and GEOMETRY_UPDATE keep their false
        // defaults.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /** Opens the sail's settings menu. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened only on the server. The client still reports success (SUCCESS on the
        // client, CONSUME on the server), so the use is not passed on.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof IntegratedSailBlockEntity sail) {
            player.openMenu(sail);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IntegratedSailBlockEntity(pos, state);
    }
}
