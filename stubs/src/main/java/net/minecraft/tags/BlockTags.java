// Host stand-in (not the game): plain stand-in of BlockTags for the mod's build and tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13033_ = create("anvil");
    public static final TagKey<Block> f_13070_ = create("wither_immune");

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.f_256747_, new ResourceLocation(name)); }
}
