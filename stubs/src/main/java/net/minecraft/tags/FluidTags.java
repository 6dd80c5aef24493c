// Host stand-in (not the game): plain stand-in of FluidTags for the mod's build and tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = TagKey.create(Registries.FLUID, new ResourceLocation("water"));
    static { f_13131_.bind(Fluids.f_76193_); }

}
