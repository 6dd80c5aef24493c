// Host stand-in (not the game): plain stand-in of ConcretePowderBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ConcretePowderBlock extends FallingBlock {
    private final BlockState concrete;

    public ConcretePowderBlock(Block concrete, BlockBehaviour.Properties properties) { super(properties); this.concrete = concrete.m_49966_(); }

    public BlockState concrete() { return concrete; } // what the powder turns into in water
}
