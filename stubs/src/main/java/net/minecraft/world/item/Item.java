// Host stand-in (not the game): plain stand-in of Item for the mod's build and tests.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    // block -> its item, filled by BlockItem (stand-in use)
    public static final Map<Block, Item> BY_BLOCK = new java.util.concurrent.ConcurrentHashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); } // default stack
    public int maxStackSize() { return maxStackSize; }
    public int maxDamage() { return maxDamage; }
    public boolean canBeDepleted() { return maxDamage > 0; }
    public Rarity rarity() { return rarity; }

    /**
     * Always passes here; the game's Item starts eating when the item is edible.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.m_21120_(hand)); }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {} // releaseUsing after a held use
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    /**
     * Always false here, whereas Forge's default treats a carved pumpkin as a mask.
     */
    public boolean isEnderMask(ItemStack stack, Player player, net.minecraft.world.entity.monster.EnderMan enderMan) { return false; } // Forge

    /**
     * Prints Item{full id} here, while the game's Item prints only the id's path.
     */
    @Override public String toString() { return "Item{" + net.minecraft.core.registries.BuiltInRegistries.ITEM.m_7981_(this) + "}"; }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }
        public Properties m_41503_(int durability) { this.maxDamage = durability; this.maxStackSize = 1; return this; }
        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }
    }
}
