// Host stand-in (not the game): plain stand-in of Rarity for the mod's build and tests.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
