/*
 * Casts a 150-block block ray along the user's view each time the item is used; nothing happens
 * when it misses. On a hit, the server explodes at the hit block and takes 2 durability, while the
 * client draws a red dust line from the start point to the hit point. There is no cooldown, so
 * every use repeats this.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;

import org.joml.Vector3f;

public
class LaserPointer
	extends Item {

	public
	LaserPointer()
	{
		super(new Item.Properties()
			.m_41497_(Rarity.RARE)
			.m_41503_(100)
		);
	}

	@Override
	public void
	m_7373_(
		ItemStack itemStack,
		Level world,
		List<Component> tooltip,
		TooltipFlag flag
	) {
		super.m_7373_(itemStack, world, tooltip, flag);
		// Appends the legendary rarity text after the superclass lines.
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
	}

	@Override
	public InteractionResultHolder<ItemStack>
	m_7203_(Level world, Player entity, InteractionHand hand) {
		InteractionResultHolder<ItemStack> ar =
			super.m_7203_(world, entity, hand);
		ItemStack stack = entity.m_21120_(hand);

		// Runs from m_20299_(1) to that point plus m_20252_(1) scaled by 150, stopping on block
		// collision shapes and ignoring fluids.
		BlockHitResult result = entity
			.m_9236_()
			.m_45547_(
				new ClipContext(
					entity
						.m_20299_(1),
					entity
						.m_20299_(1)
						.m_82549_(
							entity
								.m_20252_(1)
								.m_82490_(150)
						),
					ClipContext.Block .COLLIDER,
					ClipContext.Fluid .NONE,
					entity
				)
			);

		if(result.m_6662_() != HitResult.Type.MISS) {
			if(world instanceof ServerLevel server_world) {
				// Power 6.5, centred on the integer coordinates of the hit block rather than the
				// exact hit point.
				FasterExplosion.level_explode(
					server_world, entity,
					result .m_82425_()
                        .m_123341_ (),
					result .m_82425_()
                        .m_123342_ (),
					result .m_82425_()
                        .m_123343_ (),
					6.5f, false
				);

				// Costs 2 per explosion; the callback passes the used hand to m_21190_ on the
				// holder.
				stack.m_41622_(
					2, entity,
					(s) -> s.m_21190_(hand)
				);
			} else
				spawnParticles(
					world,
					entity
						.m_20299_(1),
					result
						.m_82450_()
				);
		}

		return ar;
	}

	/**
	 * Red dust, scale 1, shared by every particle of the line.
	 */
	private static final DustParticleOptions dustOptions = new DustParticleOptions(new Vector3f(1, 0, 0), 1);

	private void
	spawnParticles(Level world, Vec3 start, Vec3 target) {
		// Unit direction from start to target. If the two points coincide, distance is 0 and the
		// components are NaN, but the loop below then runs zero times.
		final double
			distance = start.m_82554_(target),
			dx = (target.f_82479_ - start.f_82479_) / distance,
			dy = (target.f_82480_ - start.f_82480_) / distance,
			dz = (target.f_82481_ - start.f_82481_) / distance;

		// One particle every 0.75 blocks; a 30-block line gives 40 particles, with d from 0 to
		// 29.25.
		for(double d = 0; d < distance; d += 0.75)
		{
			world.m_6485_(
				dustOptions, true,
				start.f_82479_ + dx * d,
				start.f_82480_ + dy * d,
				start.f_82481_ + dz * d,
				0, 0, 0
			);
		}
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 25;
	}

	@Override
	public UseAnim
	m_6164_(ItemStack stack) {
		return UseAnim.SPEAR;
	}
}
