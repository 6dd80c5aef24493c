/*
 * Defines a block that converts adjacent blocks into itself and puts itself back when destroyed.
 * When m_6807_ runs, or a neighbour of another non-air kind changes, it schedules a tick for its
 * own position. That tick calls execute on all six neighbours, and each block execute places runs
 * m_6807_ in turn, so the conversion keeps moving outward. execute reads the target state straight
 * from the chunk section, and all callers share the static executePos.
 */
package net.selnonex.tnt.blocks;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.storage.loot.LootParams;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;

public class ErrorBlock extends Block
{
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
    
    public ErrorBlock()
    {
        super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_279557_).m_60913_(-1.0F, 3.6E06F).m_60911_(0.5F).m_246721_().m_60956_(0.8F).m_155956_(360000.0F).m_222994_());
    }

    public int m_7753_(BlockState state, BlockGetter worldIn, BlockPos pos) { return 0; }

    private static final Random rng = new Random();

    @Override
    public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState newState, boolean moving)
    {
        // This only runs when world.f_46443_ is false, the same guard used in m_6861_.
        if (!world.f_46443_) world.m_186460_(pos, this, 10);
    }

    // Schedules a spread tick when a neighbouring non-air block of another kind changes
    @Override
    public void m_6861_(BlockState blockstate, Level world, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean moving)
    {
        if (!world.f_46443_)
        {
            // The neighbour's state is read through ExplosionHandler. It receives the same
            // m_151560_ value that execute subtracts from the section index.
            BlockState neighbourState = ExplosionHandler.getBlockFastNOPOS((ServerLevel)world, fromPos.m_123341_(), fromPos.m_123342_(), fromPos.m_123343_(), world.m_151560_());
            // Air and this block's own default state are skipped, so two of these blocks side by
            // side do not keep rescheduling each other.
            if (!neighbourState.m_60795_() && neighbourState != this.m_49966_()) world.m_186460_(pos, this, 10);
        }
    }

    // Puts the block back in place when it is destroyed
    public void m_6786_(LevelAccessor world, BlockPos pos, BlockState state) { world.m_7731_(pos, state, 3); }

    /**
     * One shared mutable position is reused by every execute call. Its value only matters during
     * the m_7731_ call that receives it.
     */
    public static final FastMutableBlockPos executePos = new FastMutableBlockPos();
    
    // Replaces a non-air block of another kind at the given position with this block
    public boolean execute(ServerLevel world, int x, int y, int z) 
    {
        // Heights below m_141937_, or at or above m_151558_, return false before any chunk lookup.
        if ((y < world.m_141937_()) || (y >= world.m_151558_())) return false;

        int minSec = world.m_151560_();
        // The >> 4 shift floors negative values too, so x = -1 gives chunk -1, and x & 15 gives
        // local 15.
        LevelChunk chunk = world.m_6325_(x >> 4, z >> 4);
        // The section index counts from the lowest section. With minSec -4, y = -64 gives -4 -
        // (-4) = 0, and y = -1 gives -1 + 4 = 3.
        LevelChunkSection section = chunk.m_183278_((y >> 4) - minSec);
        
        // When m_188008_ reports true, this returns false without reading any state.
        if (section.m_188008_()) return false;

        BlockState state = section.m_63019_().m_63087_(x & 15, y & 15, z & 15);
        
        // This uses the same filter as m_6861_: air and this block's default state are left alone.
        // Otherwise the result of m_7731_ with flag 3 is returned.
        return (!state.m_60795_() && state != this.m_49966_()) ? world.m_7731_(executePos.set(x, y, z), this.m_49966_(), 3) : false;
    }

    // Spreads into the six adjacent positions
    @Override
    public void m_213897_(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random)
    {
        // Each call is independent, so a neighbour that is out of range, air or already converted
        // does not stop the rest. The order is +x, +y, +z, then -x, -y, -z.
        execute(world, (pos.m_123341_()) + 1, (pos.m_123342_()), (pos.m_123343_()));
        execute(world, (pos.m_123341_()), (pos.m_123342_()) + 1, (pos.m_123343_()));
        execute(world, (pos.m_123341_()), (pos.m_123342_()), (pos.m_123343_()) + 1);

        execute(world, (pos.m_123341_()) - 1, (pos.m_123342_()), (pos.m_123343_()));
        execute(world, (pos.m_123341_()), (pos.m_123342_()) - 1, (pos.m_123343_()));
        execute(world, (pos.m_123341_()), (pos.m_123342_()), (pos.m_123343_()) - 1);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder)
    {
        // The single item of this block is used only when super yields an empty list.
        List<ItemStack> dropsOriginal = super.m_49635_(state, builder);
        if (!dropsOriginal.isEmpty()) return dropsOriginal;
        return Collections.singletonList(new ItemStack(this, 1));
    }
}
