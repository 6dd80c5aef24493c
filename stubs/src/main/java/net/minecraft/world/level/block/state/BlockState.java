// Host stand-in (not the game): plain stand-in of BlockState for the mod's build and tests.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) { super(owner, values); }

    @Override protected BlockState asState() { return this; }
}
