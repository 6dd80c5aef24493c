// Host stand-in (not the game): plain stand-in of Enchantments for the mod's build and tests.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44952_ = new Enchantment("infinity") {};
    public static final Enchantment f_44990_ = new Enchantment("flame") {};
    public static final ProtectionEnchantment BLAST_PROTECTION = new ProtectionEnchantment("blast_protection");
}
