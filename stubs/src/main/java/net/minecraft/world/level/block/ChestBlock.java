// Host stand-in (not the game): plain stand-in of ChestBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<ChestType> f_51479_ = EnumProperty.create("type", ChestType.class);

    public ChestBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, f_51479_); }

    // The side the other half of a double chest is on: a LEFT half looks clockwise from its facing, a RIGHT half anticlockwise.
    public static Direction m_51584_(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        boolean left = state.m_61143_(f_51479_) == ChestType.LEFT;
        return switch (facing) {
            case NORTH -> left ? Direction.EAST : Direction.WEST;
            case EAST -> left ? Direction.SOUTH : Direction.NORTH;
            case SOUTH -> left ? Direction.WEST : Direction.EAST;
            default -> left ? Direction.NORTH : Direction.SOUTH;
        };
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
