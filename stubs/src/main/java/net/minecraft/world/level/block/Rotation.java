// Host stand-in (not the game): plain stand-in of Rotation for the mod's build and tests.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}
