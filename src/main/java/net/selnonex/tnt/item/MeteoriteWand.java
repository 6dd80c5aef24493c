/*
 * A sword-type wand that casts a 100-block block ray along the user's view and, on a hit, spawns a
 * falling meteorite above that column on the server. A 1-tick cooldown is set before the ray, so a
 * miss can be retried on the next tick. A hit raises the cooldown to 20 ticks and costs 2
 * durability on the server. The meteor is built with the index of "meteorite_shower_tnt" in
 * RegisterList.registryID_names.
 */
package net.selnonex.tnt.item;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.selnonex.tnt.entities.MeteoriteEntity;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.ParticleDrawer;

public
class MeteoriteWand
	extends SwordItem {

	public
	MeteoriteWand()
	{
		super(Tiers.NETHERITE,2,-2.4F, new Item.Properties()
			.m_41497_(Rarity.EPIC)
			.m_41503_(15)
		);
	}

	@Override
	public void
	m_7373_(ItemStack itemStack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(itemStack, world, tooltip, flag);
		tooltip.add(Component.m_237113_(TNTCreator.RARITY.EPIC.getValue()));
	}

	@Override
	public InteractionResultHolder<ItemStack>
	m_7203_(Level world, Player entity, InteractionHand hand) {
		InteractionResultHolder<ItemStack> ar =
			super.m_7203_(world, entity, hand);
		ItemStack stack = entity.m_21120_(hand);
		// A pending cooldown returns the superclass result unchanged, before any ray is cast.
		if(entity.m_36335_().m_41519_(stack.m_41720_()))
			return ar;

        // Set on both sides before tracing, which blocks repeated uses within the same tick even
        // on a miss.
        entity  .m_36335_()
                .m_41524_ (stack.m_41720_(), 1);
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
								.m_82490_(100)
						),
					ClipContext.Block .COLLIDER,
					ClipContext.Fluid .NONE,
					entity
				)
			);

		if(result.m_6662_() != HitResult.Type.MISS) {
            // Replaces the 1-tick cooldown; it applies on the client as well, though the spawn
            // below is server only.
            entity  .m_36335_()
                    .m_41524_ (stack.m_41720_(), 20);

			if(world instanceof ServerLevel server_world) {
                server_world.m_5594_(
                    null, entity.m_20183_(),
                    SoundEvents.f_11874_, SoundSource.BLOCKS,
                    .75f, 1f
                );
				// The height comes from TNTCreator.getRealHeight for the hit column, not from the
				// hit block's own y, so the meteor is placed relative to that height.
				final int y =
					TNTCreator.getRealHeight(
						server_world, world.m_151558_(),
						result .m_82425_()
						       .m_123341_ (),
						result .m_82425_()
						       .m_123343_ ()
					);
				// The meteor starts 20 to 25 blocks above y with a vertical velocity between -7
				// and -4 and none horizontally. nextDouble with two bounds includes the first and
				// excludes the second. If the name is absent, indexOf gives -1.
				final Random random_src = new Random();
				// Spawn meteorite
				MeteoriteEntity meteor = new MeteoriteEntity (
						server_world,
						result .m_82425_()
						       .m_123341_ (),
						y + random_src
							.nextDouble  (20,25),
						result .m_82425_()
						       .m_123343_ (),
						0, random_src.nextDouble  (-7,-4), 0,
	 					RegisterList
							 .registryID_names
							 .indexOf
							("meteorite_shower_tnt")
					);
				// The user is handed to the meteor before it is added to the level.
				meteor.m_5602_(entity);

				server_world.m_7967_(
					meteor
				);

				// Eight particles at the computed height y above the meteor's column, sent through
				// ParticleDrawer rather than at the meteor's spawn height.
				ParticleDrawer.sendParticlesForced(
					server_world, ParticleTypes.f_123744_,
					meteor.m_20185_(),
					y,
					meteor.m_20189_(),
					8, 0, 0, 0,
					1
				);

				stack.m_41622_(
					2, entity,
					(s) -> s.m_21190_(hand)
				);
			}
		}
		return ar;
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
