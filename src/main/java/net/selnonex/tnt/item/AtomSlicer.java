package net.selnonex.tnt.item;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AtomSlicer extends SwordItem {
	public AtomSlicer() {
		super(Tiers.DIAMOND, 4, -1.6f, new Item.Properties().m_41497_(Rarity.EPIC).m_41503_(200));
	}

	private static final Component tag = Component.m_237115_("apocalypse_tnt.description.atom_slicer");

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(itemstack, world, tooltip, flag);
		tooltip.add(tag);
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
	}

	/**
	 * Keyed by the player who hit, then by entity; each player's hits pile up until that player's
	 * next use clears them, less those that a new hit finds past the window or on a target gone.
	 */
	public final Map<Player, Map<LivingEntity, Queue<int[]>>> logged_hits = new HashMap<>();

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		DamageSource source = event.getSource();
		// Only hits whose m_7639_ is a player holding an AtomSlicer in m_21205_ are logged.
		if (source.m_7639_() instanceof Player player) {
			ItemStack stack = player.m_21205_();
			if (stack.m_41720_() instanceof AtomSlicer slicer) {
				float damage = event.getAmount();
				LivingEntity target = event.getEntity();
				int now = target.f_19797_;
				// Only what a use could release is kept: logs of players gone are dropped here, and
				// below the player's targets dead or gone and this target's hits past the window.
				slicer.logged_hits.keySet().removeIf(p -> p.m_213877_());
				// each hit is logged as {tick, damage * 100}
				Map<LivingEntity, Queue<int[]>> targets = slicer.logged_hits.computeIfAbsent(player, p -> new HashMap<>());
				Queue<int[]> hits = targets.computeIfAbsent(target, e -> new ArrayDeque<>());
				targets.keySet().removeIf(e -> !e.m_6084_());
				hits.removeIf(i -> i[0] <= now - 200);
				// Storing damage x100 as an int keeps two decimals: 7.255 is stored as 725 and
				// read back as 7.25.
				hits.add(new int[] { now, (int) (damage * 100) });
			}
		}
	}

	// damage the player dealt to the target within the last 200 ticks
	public float getTotalDamage(Player player, LivingEntity target) {
		Queue<int[]> hits = logged_hits.getOrDefault(player, Map.of()).get(target);
		if (hits == null)
			return 0;

		float sum = 0;
		// Only entries strictly newer than 200 ticks count: at tick 1000, an entry at 800 is
		// skipped and one at 801 counts.
		int old = target.f_19797_ - 200;
		for (int[] i : hits) {
			if (old < i[0]) {
				sum += i[1] / 100f;
			}
		}
		return sum;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
		Map<LivingEntity, Queue<int[]>> targets = logged_hits.getOrDefault(entity, Map.of());
		// Returns before the cooldown is set when this player logged nothing or f_46443_ is true.
		if (targets.isEmpty() || entity.m_9236_().f_46443_)
			return ar;

		ItemStack stack = entity.m_21120_(hand);
		if (entity.m_36335_().m_41519_(stack.m_41720_()))
			return ar;

		entity.m_36335_().m_41524_(stack.m_41720_(), 300);

		targets.forEach((target, queue) -> {
			if (target != null && target.m_6084_()) {
				// Released damage is two thirds of the window's total: 30 logged gives 20.
				float damage = getTotalDamage(entity, target) / 1.5f;
				if (damage > 0) {
					if (target.m_6469_(world.m_269111_().m_269425_(), damage)) {

						((ServerLevel) world).m_8767_(ParticleTypes.f_123792_, target.m_20185_(), target.m_20188_(),
								target.m_20189_(), 20, 0.2, 0.2, 0.2, 0.01);
						((ServerLevel) world).m_5594_(null, target.m_20183_(), SoundEvents.f_12274_,
								SoundSource.BLOCKS, 1, 1);
					}
				}
				// This return ends only the current entry's lambda, not the use, so the remaining
				// targets are still processed.
				return;
			}
		});
		// Cleared even when hits failed, so each logged hit is released at most once.
		targets.clear();
		return ar;
	}

	public UseAnim m_6164_(ItemStack p_41452_) {
		return UseAnim.SPEAR;
	}
}
