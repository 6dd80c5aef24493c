// Host stand-in (not the game): plain stand-in of DefaultDispenseItemBehavior for the mod's build and tests.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack left = m_7498_(source, stack);
        playSound(source);
        return left;
    }

    // what the dispenser does with the stack; the stand-in has no item entities to throw, so the plain behaviour takes one item away
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        stack.m_41620_(1);
        return stack;
    }

    protected void playSound(BlockSource source) {}
}
