// Host stand-in (not the game): plain stand-in of Tiers for the mod's build and tests.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    STONE, DIAMOND, GOLD, NETHERITE
}
