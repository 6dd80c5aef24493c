// Host stand-in (not the game): plain stand-in of BowItem for the mod's build and tests.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

// Drawn while held in use; letting go shoots the first arrow found in the inventory (ArrowItem.m_6394_ makes it).
public class BowItem extends ProjectileWeaponItem implements Vanishable {
    public BowItem(Item.Properties properties) { super(properties); }

    @Override public java.util.function.Predicate<ItemStack> m_6437_() { return s -> s.m_204117_(net.minecraft.tags.ItemTags.ARROWS); }
    @Override public int m_6615_() { return 15; }
    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean ammo = !player.m_6298_(bow).m_41619_();
        // Unlike the game's bow, this never starts using the item, so no drawing begins from this
        // call.
        return ammo || player.m_150110_().f_35937_ ? InteractionResultHolder.m_19096_(bow) : InteractionResultHolder.m_19100_(bow);
    }

    // draw strength 0..1 after the given ticks of drawing (full after 20)
    public static float m_40661_(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public void m_5551_(ItemStack bow, Level level, LivingEntity user, int timeLeft) {
        if (!(user instanceof Player player)) return;
        ItemStack ammo = player.m_6298_(bow);
        float power = m_40661_(m_8105_(bow) - timeLeft);
        if (ammo.m_41619_() || power < 0.1F || !(ammo.m_41720_() instanceof ArrowItem arrowItem)) return;
        // Gives no critical arrow at full power, no enchantment effects, sound or arrow-loose
        // event, unlike the game's bow.
        if (!level.f_46443_) {
            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (player.m_150110_().f_35937_) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            bow.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            level.m_7967_(arrow);
        }
        if (!player.m_150110_().f_35937_) {
            ammo.m_41774_(1);
            if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
        }
    }
}
