// Host stand-in (not the game): plain stand-in of the fire block for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fire: a while after it is placed, every flammable neighbour catches fire (onCaughtFire) and burns away. No spreading beyond that. */
public class FireBlock extends BaseFireBlock {
    public FireBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_) level.m_186460_(pos, this, 30);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.m_121945_(direction);
            BlockState neighbour = level.m_8055_(next);
            if (neighbour.m_60734_().isFlammable(neighbour, level, next, direction.opposite())) {
                neighbour.m_60734_().onCaughtFire(neighbour, level, next, direction.opposite(), null);
                level.m_7471_(next, false);
            }
        }
    }
}
