/*
 * Defines a block that hurts entities. Each time m_141947_ runs, it first lets Block do its own
 * work, then applies 5.0 damage from the level's m_269111_().m_269264_() source. It uses the same
 * property chain as ErrorBlock, but returns 5 rather than 0 from m_7753_.
 */
package net.selnonex.tnt.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class NuclearWaste extends Block
{
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
    
    public NuclearWaste()
    {
        super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_279557_).m_60913_(-1.0F, 3.6E06F).m_60911_(0.5F).m_246721_().m_60956_(0.8F).m_155956_(360000.0F).m_222994_());
    }

    public int m_7753_(BlockState state, BlockGetter worldIn, BlockPos pos) { return 5; }

    // Damages entities stepping on the block
    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) 
    {
        super.m_141947_(level, pos, state, entity);
        // Damage is applied on every call, with no check on entity type or level side. Whether
        // repeated hits land is left to the entity's m_6469_.
        entity.m_6469_(level.m_269111_().m_269264_(), 5.0F);
    }
}
