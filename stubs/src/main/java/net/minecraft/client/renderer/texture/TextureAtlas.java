// Host stand-in (not the game): plain stand-in of TextureAtlas for the mod's build and tests.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture atlas; f_118259_ names the block atlas. */
public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
}
