// Host stand-in (not the game): plain stand-in of TextureAtlasSprite for the mod's build and tests.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One named image of a texture atlas. */
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation name() {
        return name;
    }
}
