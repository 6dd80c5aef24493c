// Host stand-in (not the game): plain stand-in of TntBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TntBlock extends Block {
    public TntBlock(BlockBehaviour.Properties properties) { super(properties); }
}
