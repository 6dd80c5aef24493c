// Host stand-in (not the game): plain stand-in of ItemStack for the mod's build and tests.
package net.minecraft.world.item;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable private final Item item;
    private int count;
    private int damage;
    @Nullable private CompoundTag tag;
    private final java.util.Map<net.minecraft.world.item.enchantment.Enchantment, Integer> enchantments = new java.util.LinkedHashMap<>();
    private final java.util.List<net.minecraft.world.effect.MobEffectInstance> customEffects = new java.util.ArrayList<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tag) { return tag.contains(m_41720_()); }

    public int getCount() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void m_41774_(int amount) { setCount(count - amount); }

    // takes up to amount items off this stack into a new one
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copy();
        out.setCount(n);
        m_41774_(n);
        return out;
    }

    // Forge: whether wearing this keeps an enderman calm (no such head item exists in the stand-in)
    public boolean isEnderMask(Player player, net.minecraft.world.entity.monster.EnderMan enderMan) { return m_41720_().isEnderMask(this, player, enderMan); }

    public boolean m_41763_() { return !m_41619_() && item.canBeDepleted() && (tag == null || !tag.m_128471_("Unbreakable")); }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }
    public int getMaxDamage() { return m_41619_() ? 0 : item.maxDamage(); }

    // Adds damage to a damageable stack (not for creative players); on reaching max damage calls onBroken and uses the stack up.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || amount <= 0) return;
        if (entity.m_9236_().f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamageValue(0);
        }
    }

    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) { return m_41720_().m_6225_(context); } // useOn
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(net.minecraft.world.level.Level level, Player player, net.minecraft.world.InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); } // use

    public boolean m_41782_() { return tag != null; }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    // enchantment -> level, and the potion effects the stack carries (kept here instead of in NBT)
    public java.util.Map<net.minecraft.world.item.enchantment.Enchantment, Integer> enchantments() { return enchantments; }
    public java.util.List<net.minecraft.world.effect.MobEffectInstance> customEffects() { return customEffects; }

    public ItemStack m_41777_() { return copy(); } // copy

    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        s.damage = damage;
        s.tag = tag == null ? null : tag.copy();
        s.enchantments.putAll(enchantments);
        s.customEffects.addAll(customEffects);
        return s;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
