// Host stand-in (not the game): plain stand-in of Stats for the mod's build and tests.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>("used"); // item used
}
