/*
 * A gold-tier SwordItem whose hit hook applies m_20254_(5) when the superclass accepts the hit,
 * and whose use handler damages entities in a box ahead of the player. The cost and cooldown apply
 * on both sides, but only a ServerLevel reaches the sound, particles and damage.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.lib.TNTCreator;

public class FlamingSword extends SwordItem {
	public FlamingSword() {
		super(Tiers.GOLD, 8, -2.4f, new Item.Properties().m_41497_(Rarity.RARE).m_41503_(150));
	}

	private static final Component tag = Component.m_237115_("apocalypse_tnt.description.flaming_sword");

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(itemstack, world, tooltip, flag);
		tooltip.add(tag);
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
	}

	@Override
	public boolean m_7579_(ItemStack itemstack, LivingEntity target, LivingEntity attacker) {
		if (super.m_7579_(itemstack, target, attacker)) {
			target.m_20254_(5);
			return true;
		}

		return false;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
		// The superclass result is returned on every path, so the area effect never changes what
		// the use reports.
		InteractionResultHolder<ItemStack> ar = super.m_7203_(world, player, hand);
		ItemStack stack = player.m_21120_(hand);
		// While m_41519_ holds for this item, nothing below runs, so no stack cost or new cooldown
		// is taken.
		if (player.m_36335_().m_41519_(stack.m_41720_()))
			return ar;

		// Both calls come before the ServerLevel check, so a client call also spends 3 and starts
		// the 40 cooldown.
		stack.m_41622_(3, player, user -> user.m_21190_(hand));
		player.m_36335_().m_41524_(stack.m_41720_(), 40);

		if (world instanceof ServerLevel level) {
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.BLOCKS, 0.75F,
					1.0F);
		} else {
			return ar;
		}

		// area of effect two blocks in front of the player's eyes
		Vec3 vec = player.m_146892_().m_82549_(player.m_20154_().m_82490_(2));
		// d is the half-width: with vec at (10, 65, 0), the box runs from (7, 62, -3) to (13, 68,
		// 3).
		double d = 3.0;
		AABB aabb = new AABB(vec.f_82479_ - d, vec.f_82480_ - d, vec.f_82481_ - d, vec.f_82479_ + d,
				vec.f_82480_ + d, vec.f_82481_ + d);
		List<Entity> list = ((ServerLevel) world).m_6249_(null, aabb, p_200892_0_ -> true);

		for (Entity entity : list) {
			if (entity == null || !entity.m_6084_())
				continue;

			// The angle is read as degrees and turned into radians; the results shift the
			// particles on x and z and are passed again after the count.
			double d0 = -Mth.m_14031_(entity.m_146908_() * ((float) Math.PI / 180F));
			double d1 = Mth.m_14089_(entity.m_146908_() * ((float) Math.PI / 180F));
			((ServerLevel) world).m_8767_(ParticleTypes.f_123744_, entity.m_20185_() + d0, entity.m_20227_(0.5),
					entity.m_20189_() + d1, 20, d0, 0.75, d1, 0);

			// The player still gets particles but is never damaged by its own use.
			if (entity == player)
				continue;

			float damage;
			if (entity instanceof LivingEntity) {
				// Living targets get extra damage from their m_6336_ value, tripled when m_6060_
				// is true (2.5 becomes 7.5).
				damage = EnchantmentHelper.m_44833_(stack, ((LivingEntity) entity).m_6336_());
				damage *= entity.m_6060_() ? 3 : 1;
				entity.m_20254_(10);
			} else {
				damage = EnchantmentHelper.m_44833_(stack, MobType.f_21640_);
			}

			// The total is m_43299_ plus that extra, and the boolean result is ignored.
			entity.m_6469_(world.m_269111_().m_269425_(), this.m_43299_() + damage);
		}

		return ar;
	}

	/**
	 * The stack argument is unused, so every stack reports SPEAR.
	 */
	public UseAnim m_6164_(ItemStack p_41452_) {
		return UseAnim.SPEAR;
	}

}
