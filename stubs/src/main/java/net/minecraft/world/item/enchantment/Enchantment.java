// Host stand-in (not the game): plain stand-in of Enchantment for the mod's build and tests.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;

public abstract class Enchantment {
    private final String name;

    protected Enchantment(String name) { this.name = name; }

    // extra melee damage against the given kind of mob
    public float damageBonus(int level, MobType mobType) { return 0.0F; }
    @Override public String toString() { return "Enchantment{" + name + "}"; }
}
