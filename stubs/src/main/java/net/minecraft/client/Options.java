// Host stand-in (not the game): plain stand-in of Options for the mod's build and tests.
package net.minecraft.client;

/** Client options the mod reads. */
public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }
}
