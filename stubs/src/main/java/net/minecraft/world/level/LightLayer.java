// Host stand-in (not the game): plain stand-in of LightLayer for the mod's build and tests.
package net.minecraft.world.level;

/** The two kinds of light. */
public enum LightLayer {
    SKY, BLOCK
}
