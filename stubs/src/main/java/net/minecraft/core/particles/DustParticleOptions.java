// Host stand-in (not the game): plain stand-in of DustParticleOptions for the mod's build and tests.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }

    public Vector3f color() { return color; }
    public float scale() { return scale; }
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.DUST; }
}
