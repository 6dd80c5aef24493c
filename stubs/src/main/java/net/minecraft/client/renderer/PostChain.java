// Host stand-in (not the game): plain stand-in of PostChain for the mod's build and tests.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A post-processing effect, named by its file. */
public class PostChain {
    private final ResourceLocation name;

    public PostChain(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }
}
