/*
 * A stone-tier dagger whose every hit applies a status effect to the target for 200 ticks, which
 * is 10 seconds at 20 ticks per second, at amplifier 3, with the attacker as the source. Its
 * tooltip gains a description key and the rare rarity text.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.selnonex.tnt.lib.TNTCreator;

public
class PoisonDagger
	extends SwordItem {

	public
	PoisonDagger()
	{
		super(Tiers.STONE,2,-2.0F, new Item.Properties()
			.m_41497_(Rarity.RARE)
			.m_41503_(50)
		);
	}

	private static final Component tag = Component.m_237115_("apocalypse_tnt.description.poison_dagger");

	@Override
	public void
	m_7373_(ItemStack itemStack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(itemStack, world, tooltip, flag);
		tooltip.add(tag);
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.RARE.getValue()));
	}

	@Override
	public boolean
	m_7579_(
		ItemStack stack,
		LivingEntity enemy,
		LivingEntity player
	) {
		// The superclass runs first, then the effect is applied. The method returns true however
		// that call turns out.
		super.m_7579_(stack, enemy, player);
		enemy.m_147207_(
			new MobEffectInstance (
				MobEffects.f_19614_,
				200,
				3,
				false,
				true
			),
			player
		);
		return true;
	}

	@Override
	public UseAnim
	m_6164_(ItemStack stack) {
		return UseAnim.SPEAR;
	}
}
