// Host stand-in (not the game): plain stand-in of OverlayTexture for the mod's build and tests.
package net.minecraft.client.renderer.texture;

/** Packs the overlay coordinates: u (white flash, 0-15) low, v (1 when hurt) high. */
public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, 0);

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }

    // u from a white flash progress 0..1
    public static int m_118088_(float progress) {
        return (int) (progress * 15.0F);
    }

    public static int m_118096_(boolean hurt) {
        return hurt ? 1 : 0;
    }
}
