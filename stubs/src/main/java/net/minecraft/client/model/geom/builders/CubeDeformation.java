// Host stand-in (not the game): plain stand-in of CubeDeformation for the mod's build and tests.
package net.minecraft.client.model.geom.builders;

/** How much a cube grows on every side (pixels). */
public record CubeDeformation(float grow) {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);
}
