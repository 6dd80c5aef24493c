// Host stand-in (not the game): plain stand-in of UseAnim for the mod's build and tests.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, BOW, SPEAR
}
