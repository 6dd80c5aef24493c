// Host stand-in (not the game): plain stand-in of FluidState for the mod's build and tests.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid fluid() { return fluid; }
    public boolean m_76178_() { return fluid.isEmpty(); }
    public boolean m_76170_() { return !fluid.isEmpty(); } // source (only still fluids in the stand-in)
    public float m_76190_() { return fluid.explosionResistance(); }
    public BlockState m_76188_() { return fluid.legacyBlock().m_49966_(); }
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.contains(fluid); }
    @Override public String toString() { return "FluidState{" + (fluid == Fluids.f_76193_ ? "water" : fluid == Fluids.f_76195_ ? "lava" : "empty") + "}"; }
}
