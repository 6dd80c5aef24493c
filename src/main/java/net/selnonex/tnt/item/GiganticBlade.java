/*
 * A netherite-tier sword that adds entity reach while held, adds more during an enraged window,
 * and spreads damage to entities near whatever it hits. Right click starts a 240-tick cooldown
 * and, on the server, sets reach to default plus 1.5. is_enraged reads the remaining cooldown
 * fraction from m_6883_ each tick and from the hit path, switching reach between default plus 1.5
 * and plus 1 only on a change. The change is tracked per player in was_enraged. onEquipmentChange
 * resets or sets reach whenever the main-hand item changes.
 */
package net.selnonex.tnt.item;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public
class GiganticBlade
	extends SwordItem {

	public
	GiganticBlade()
	{
		// Netherite tier with modifiers 4 and -3.0F; the properties carry EPIC rarity and a value
		// of 100.
		super(Tiers.NETHERITE,4,-3.0F, new Item.Properties()
			.m_41497_(Rarity.EPIC)
			.m_41503_(100)
		);
	}

	/**
	 * Translatable description key, built once and appended to every tooltip of this item.
	 */
	private final static Component  tag = Component.m_237115_("apocalypse_tnt.description.gigantic_blade");

	/**
	 * Keeps whatever the superclass adds, then appends the description and the epic rarity text in
	 * that order.
	 */
	@Override
	public void
	m_7373_(ItemStack itemStack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(itemStack, world, tooltip, flag);
		tooltip.add(tag);
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.EPIC.getValue()));
	}

	/**
	 * Only main-hand changes on server players are handled. The old stack is checked before the
	 * new one, so a swap from one blade to another first resets reach to default and then applies
	 * the new bonus: plus 1.5 if enraged, plus 1 otherwise.
	 */
	@SubscribeEvent
	public static
	void onEquipmentChange(
		LivingEquipmentChangeEvent event
	) {
		EquipmentSlot slot = event.getSlot();
		if(slot != EquipmentSlot.MAINHAND)
			return;

		if(event.getEntity() instanceof ServerPlayer player) {
			ItemStack oldStack = event.getFrom();
			ItemStack newStack = event.getTo();
			// Restore default reach when switching away from the blade
			if( !oldStack.m_41619_()
				&& oldStack.m_150930_(ApocalypseTntModItems.GIGANTIC_BLADE.get())
			) player.m_21051_(ForgeMod.ENTITY_REACH.get())
				.m_22100_(
					ForgeMod.ENTITY_REACH.get().m_22082_()
				);
			// Extend reach when switching to the blade
			if( !newStack.m_41619_()
				&& newStack.m_150930_(ApocalypseTntModItems.GIGANTIC_BLADE.get())
			) player.m_21051_(ForgeMod.ENTITY_REACH.get())
				.m_22100_(
					ForgeMod.ENTITY_REACH.get().m_22082_()
					+
					(
						((GiganticBlade)newStack.m_41720_())
							.is_enraged(
								player,player.m_7655_()
							)
						? 1.5
						: 1.
					)
				);
		}
	}

	// The holders last seen enraged, one entry per player (client and server copies apart).
	private final Set<Player> was_enraged = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<>()));
	/**
	 * Also sizes the enraged window: with the threshold in is_enraged, the fraction stays above
	 * 0.41666666 while more than 100 of the 240 ticks remain, so about the first 140 ticks count
	 * as enraged.
	 */
	private static final int cooldownTicks = 240;

	/**
	 * Runs is_enraged for its reach side effect while the blade is the selected item; the
	 * cast means the holder must be a Player. A blade left in the inventory sets no reach.
	 */
	@Override
	public void
	m_6883_(
		ItemStack stack,
		Level world,
		Entity player,
		int slot,
		boolean selected
	) {
		if(selected) is_enraged(
			(Player) player,
			((Player) player).m_7655_()
		);
	}

	@Override
	public boolean
	m_7579_(
		ItemStack stack,
		LivingEntity enemy,
		LivingEntity player
	) {
		// The superclass runs first; the area damage below happens only on a server level.
		super.m_7579_(stack, enemy, player);

		Level world = player.m_9236_();
		if(world instanceof ServerLevel server_world) {
			// A 10-block cube centred on the enemy's position, 5 blocks out on each axis.
			final AABB hitbox = new AABB(
					enemy.m_20185_() - 5.0D,
					enemy.m_20186_() - 5.0D,
					enemy.m_20189_() - 5.0D,
					enemy.m_20185_() + 5.0D,
					enemy.m_20186_() + 5.0D,
					enemy.m_20189_() + 5.0D
			);

			final List<Entity>
			nearby = server_world.m_6249_(
			 player, hitbox, e -> true
			);

			// Computed once per hit, so every nearby entity takes the same divisor. The call may
			// also change reach as a side effect.
			final boolean enraged = is_enraged(
				(Player) player,
				player.m_7655_()
			);

			for(Entity entity : nearby) {
				// The struck enemy is skipped because it already took the normal hit. If the
				// holder hit itself, every entity is skipped. Entities failing either of the two
				// entity checks are also skipped.
				if( entity == null
					|| entity.equals(enemy)
					|| enemy == player
					|| !entity.m_6084_()
					|| !entity.m_6097_()
				) continue;

				// Living entities get the effect for 20 ticks at amplifier 3, with the holder as
				// its source.
				if(entity instanceof LivingEntity living)
					living.m_147207_(
						new MobEffectInstance(MobEffects.f_19604_, 20, 3, false, true),
						player
					);
				// The entity's yaw is turned from degrees to radians into a horizontal offset (d0,
				// d1). The offset shifts the particle's position and also serves as its direction
				// arguments.
				double d0 =
					-Mth.m_14031_(
						entity.m_146908_()
						*
						((float)Math.PI / 180F)
					),
				d1 =
					Mth.m_14089_(
						entity.m_146908_()
						*
						((float)Math.PI / 180F)
					);
				server_world.m_8767_(
					ParticleTypes.f_123766_,
					entity.m_20185_() + d0,
					entity.m_20227_(0.5D),
					entity.m_20189_() + d1,
					0, d0, 0.0D, d1, 0.0D
				);
				// Splash damage is m_43299_() divided by 1.75 when enraged and by 3 otherwise; for
				// a value of 9 that is about 5.14 against 3.
				entity.m_6469_(
					server_world.m_269111_()
						.m_269425_(),
					this.m_43299_()
					/ (enraged ? 1.75f : 3f)
				);
			}
		}
		// Returns true whether or not any entity was nearby.
		return true;
	}

	/**
	 * The stack in the given hand is read, so if another item is there, that item's cooldown
	 * decides. Reach is written only when the result differs from what was_enraged records:
	 * entering enraged sets default plus 1.5, and leaving sets default plus 1.
	 */
	public boolean
	is_enraged(
		final Player entity,
		final InteractionHand hand
	) {
		ItemStack stack = entity.m_21120_(hand);
		float cooldown_percent = entity.m_36335_()
			.m_41521_(
				stack.m_41720_(),
				0F
			);

		// Enraged during the first part of the cooldown started by right click
		boolean now_enraged = cooldown_percent > 0.41666666F;

		// Example: the fraction falls from 0.42 to 0.41 on a tick; the player is in the set and
		// now_enraged is false, so reach drops to default plus 1 and the entry is removed.
		if(was_enraged.contains(entity) && !now_enraged) {
			entity.m_21051_(ForgeMod.ENTITY_REACH.get())
				.m_22100_(
					ForgeMod.ENTITY_REACH.get().m_22082_() + 1.
				);
			was_enraged.remove(entity);
		} else
		if(!was_enraged.contains(entity) && now_enraged) {
			was_enraged.add(entity);
			entity.m_21051_(ForgeMod.ENTITY_REACH.get())
				.m_22100_(
					ForgeMod.ENTITY_REACH.get().m_22082_() + 1.5
				);
		}
		return now_enraged;
	}

	// Right click enrages the blade for a while, extending its reach
	@Override
	public InteractionResultHolder<ItemStack>
	m_7203_(
		Level world,
		final Player entity,
		final InteractionHand hand
	) {
		// If the item is already cooling down, the superclass result is returned unchanged, so the
		// enraged window cannot be restarted early.
		InteractionResultHolder<ItemStack> ar =
			super.m_7203_(world, entity, hand);
		ItemStack stack = entity.m_21120_(hand);
		if(entity.m_36335_().m_41519_(stack.m_41720_()))
			return ar;

		entity.m_36335_().m_41524_(
			stack.m_41720_(),
			cooldownTicks
		);
		// The cooldown is set on both sides; the reach change and sound happen only when m_5776_
		// is false.
		if(!world.m_5776_()) {
			entity.m_21051_(ForgeMod.ENTITY_REACH.get())
				.m_22100_(
					ForgeMod.ENTITY_REACH.get().m_22082_() + 1.5
				);
			world.m_5594_(
				null,
				entity.m_20183_(),
				SoundEvents.f_215771_,
				SoundSource.BLOCKS,
				0.5F, 1.0F
			);
		}
		return ar;
	}

	@Override
	public UseAnim
	m_6164_(ItemStack stack) {
		return UseAnim.SPEAR;
	}
}
