// Host stand-in (not the game): plain stand-in of Fluid for the mod's build and tests.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.block.Block;

public class Fluid {
    private final Supplier<Block> block;
    private final float explosionResistance;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(Supplier<Block> block, float explosionResistance) { this.block = block; this.explosionResistance = explosionResistance; }

    public final FluidState m_76145_() { return defaultState; }
    public boolean isEmpty() { return this == Fluids.EMPTY; }
    public float explosionResistance() { return explosionResistance; }
    // the block that stands for this fluid in the world (air for the empty fluid)
    public Block legacyBlock() { return block.get(); }
}
