// Host stand-in (not the game): plain stand-in of FallingBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FallingBlock extends Block implements Fallable {
    public FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
}
