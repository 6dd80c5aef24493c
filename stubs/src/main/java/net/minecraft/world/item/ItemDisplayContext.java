// Host stand-in (not the game): plain stand-in of ItemDisplayContext for the mod's build and tests.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GROUND
}
