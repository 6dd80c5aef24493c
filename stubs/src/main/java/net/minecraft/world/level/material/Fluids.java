// Host stand-in (not the game): plain stand-in of Fluids for the mod's build and tests.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(() -> Blocks.f_50016_, 0.0F);
    public static final Fluid f_76193_ = new Fluid(() -> Blocks.f_49990_, 100.0F); // water
    public static final Fluid f_76195_ = new Fluid(() -> Blocks.f_49991_, 100.0F); // lava
}
