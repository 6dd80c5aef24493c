// Host stand-in (not the game): plain stand-in of ParticleOptions for the mod's build and tests.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
