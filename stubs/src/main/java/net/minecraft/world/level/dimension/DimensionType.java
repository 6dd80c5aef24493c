// Host stand-in (not the game): plain stand-in of DimensionType for the mod's build and tests.
package net.minecraft.world.level.dimension;

/** Fixed properties of a dimension: sky light, lowest y and height. */
public record DimensionType(boolean f_223549_, int minY, int height) { // f_223549_: has sky light
    /** The stand-in's flat overworld: y -64 up to 320. */
    public static final DimensionType OVERWORLD = new DimensionType(true, -64, 384);
}
