// Host stand-in (not the game): plain stand-in of TextureSheetParticle for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A quad particle with a sprite from a sprite set. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    // the sprite for the current age
    public void m_108339_(SpriteSet set) {
        if (!removed) setSprite(set.get(f_107224_, f_107225_));
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
