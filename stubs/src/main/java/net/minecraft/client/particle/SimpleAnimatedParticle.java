// Host stand-in (not the game): plain stand-in of SimpleAnimatedParticle for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle animated through its sprite set as it ages. */
public class SimpleAnimatedParticle extends TextureSheetParticle {
    protected final SpriteSet f_107644_;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z);
        this.f_107644_ = sprites;
        this.gravity = gravity;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_108339_(f_107644_);
    }
}
