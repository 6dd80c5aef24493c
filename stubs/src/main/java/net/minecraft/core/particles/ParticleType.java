// Host stand-in (not the game): plain stand-in of ParticleType for the mod's build and tests.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    public boolean overrideLimiter() { return overrideLimiter; }
}
