// Host stand-in (not the game): plain stand-in of LiquidBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Supplier<? extends Fluid> fluid;

    public LiquidBlock(Supplier<? extends Fluid> fluid, BlockBehaviour.Properties properties) { super(properties); this.fluid = fluid; }

    public Fluid getFluid() { return fluid.get(); }
    @Override public FluidState fluidState(BlockState state) { return fluid.get().m_76145_(); }
}
