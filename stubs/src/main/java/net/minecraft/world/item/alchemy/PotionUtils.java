// Host stand-in (not the game): plain stand-in of PotionUtils for the mod's build and tests.
package net.minecraft.world.item.alchemy;

import java.util.Collection;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    // adds the effects to the stack's own effect list and returns the stack
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (!effects.isEmpty()) stack.customEffects().addAll(effects);
        return stack;
    }
}
