// Host stand-in (not the game): plain stand-in of AnvilBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AnvilBlock extends FallingBlock {
    // anvil -> the next more damaged anvil; none are made in the stand-in, so nothing is listed
    public static final Map<Block, Block> NEXT_DAMAGE = new java.util.concurrent.ConcurrentHashMap<>();

    public AnvilBlock(BlockBehaviour.Properties properties) { super(properties); }

    // the state one step more damaged, or null when it breaks (or is no anvil)
    @Nullable public static BlockState m_48824_(BlockState state) {
        Block next = NEXT_DAMAGE.get(state.m_60734_());
        return next == null ? null : next.m_49966_();
    }
}
