// Host stand-in (not the game): plain stand-in of SimpleParticleType for the mod's build and tests.
package net.minecraft.core.particles;

// A particle type with no options: the type is its own options.
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    public SimpleParticleType m_6012_() { return this; }
}
