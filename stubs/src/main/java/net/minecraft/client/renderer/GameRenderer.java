// Host stand-in (not the game): plain stand-in of GameRenderer for the mod's build and tests.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Keeps the post effect in use. */
public class GameRenderer {
    private PostChain effect;

    // current effect, null when none
    public PostChain m_109149_() {
        return effect;
    }

    public void m_109128_(ResourceLocation location) {
        effect = new PostChain(location);
    }

    public void m_109086_() {
        effect = null;
    }
}
