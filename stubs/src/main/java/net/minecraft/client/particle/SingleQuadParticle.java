// Host stand-in (not the game): plain stand-in of SingleQuadParticle for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one square facing the camera. */
public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_; // quad size

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.2F; // default size
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    public float m_5902_(float partialTick) {
        return f_107663_;
    }
}
