// Host stand-in (not the game): plain stand-in of SpriteSet for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of one particle type. */
public interface SpriteSet {
    // sprite for an age out of a lifetime
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(RandomSource random);
}
