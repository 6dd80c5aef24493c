// Host stand-in (not the game): plain stand-in of ProtectionEnchantment for the mod's build and tests.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ProtectionEnchantment extends Enchantment {
    public ProtectionEnchantment(String name) { super(name); }

    // explosion knockback left after the best blast protection the entity wears (15% less per level)
    public static double m_45135_(LivingEntity entity, double knockback) {
        int level = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) level = Math.max(level, EnchantmentHelper.m_44843_(Enchantments.BLAST_PROTECTION, entity.m_6844_(slot)));
        if (level > 0) knockback *= net.minecraft.util.Mth.m_14008_(1.0D - level * 0.15D, 0.0D, 1.0D);
        return knockback;
    }
}
