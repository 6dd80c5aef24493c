// Host stand-in (not the game): plain stand-in of BlockStateProperties for the mod's build and tests.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61361_ = BooleanProperty.create("unstable");
    public static final BooleanProperty f_61362_ = BooleanProperty.create("waterlogged");
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.create("axis", Direction.Axis.class);
    public static final BooleanProperty f_61448_ = BooleanProperty.create("powered");
}
