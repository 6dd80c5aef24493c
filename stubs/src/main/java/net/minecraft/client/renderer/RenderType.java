// Host stand-in (not the game): plain stand-in of RenderType for the mod's build and tests.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

/** How drawn vertices are to be treated: a named kind, with its texture and flag where it has them. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    private final boolean flag;

    public RenderType(String name, ResourceLocation texture, boolean flag) {
        this.name = name;
        this.texture = texture;
        this.flag = flag;
    }

    // entity texture, cut out: a pixel is drawn whole or not at all
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("m_110458_", texture, false);
    }

    // entity texture, translucent: partial alpha blends
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("m_110473_", texture, false);
    }

    // untextured light rays
    public static RenderType m_110502_() {
        return new RenderType("m_110502_", null, false);
    }

    public static RenderType m_110476_(ResourceLocation texture) {
        return new RenderType("m_110476_", texture, false);
    }

    // beam texture; the flag asks for translucency
    public static RenderType m_110460_(ResourceLocation texture, boolean translucent) {
        return new RenderType("m_110460_", texture, translucent);
    }

    public String name() {
        return name;
    }

    public ResourceLocation texture() {
        return texture;
    }

    public boolean flag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture) && r.flag == flag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture, flag);
    }

    @Override
    public String toString() {
        return name + "[" + texture + (flag ? ", true" : "") + "]";
    }
}
