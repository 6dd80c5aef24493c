// Host stand-in (not the game): plain stand-in of EnchantmentHelper for the mod's build and tests.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { return stack.m_41619_() ? 0 : stack.enchantments().getOrDefault(enchantment, 0); }

    public static float m_44833_(ItemStack stack, MobType mobType) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> e : stack.enchantments().entrySet()) bonus += e.getKey().damageBonus(e.getValue(), mobType);
        return bonus;
    }
}
