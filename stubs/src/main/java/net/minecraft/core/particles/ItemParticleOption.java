// Host stand-in (not the game): plain stand-in of ItemParticleOption for the mod's build and tests.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) { this.type = type; this.stack = stack; }

    public ItemStack stack() { return stack; }
    public ParticleType<ItemParticleOption> m_6012_() { return type; }
}
