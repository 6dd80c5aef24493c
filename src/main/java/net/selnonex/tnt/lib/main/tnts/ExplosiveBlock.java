/*
 * Defines an explosive block whose behaviour comes from a RegisterList.RawExplosionSettings
 * object, plus an optional GUI id looked up by name in TNTCreator.GUI_LIST. Each ignition path
 * (power checked with m_276867_, burning projectiles, items in hand, nearby explosions) goes
 * through onCaughtFire or instantExplode, which then call explode. m_7592_ is the one exception
 * and spawns its entity directly. explode spawns a CustomPrimedTNT.PrimedEntity of the type
 * registered under the settings' TNT name, then applies the owner, the shared static radius, the
 * prime sound and the fuse, and clears the block if it is still this block. The block state
 * carries UNSTABLE and AXIS, with AXIS taken from placement and swapped on quarter turns.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ExplosiveBlock extends Block {

	/**
	 * Both properties are registered in m_7926_ and start as false and Y in the constructor; AXIS
	 * is later set by m_5573_ and m_6843_.
	 */
	public static final BooleanProperty UNSTABLE = BlockStateProperties.f_61361_;
	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
	private final String tab_name;
	private final List<Component> tags;
	/**
	 * Stays -1 when the block's name has no entry in TNTCreator.GUI_LIST; m_6227_ only tries to
	 * open a menu when it is not -1.
	 */
	private final int gui_id;
	public final RegisterList.RawExplosionSettings settings;

	public ExplosiveBlock(String name, List<Component> tags, RegisterList.RawExplosionSettings settings, String tab_name) {
		// The two property chains differ only in the trailing m_60955_() call, which is added when
		// the settings supply a collision shape.
		super(settings.getCollisionShape() == null ? Block.Properties.m_284310_().m_278183_
				().m_60918_(settings.getBlockSoundType()).m_60966_() :
				Properties.m_284310_().m_278183_().m_60918_(settings.getBlockSoundType()).m_60966_().m_60955_());
		this.m_49959_(this.m_49966_().m_61124_(UNSTABLE, Boolean.valueOf(false)).m_61124_(AXIS, Direction.Axis.Y));
		this.tags = tags;
		gui_id = TNTCreator.GUI_LIST.containsKey(name) ? TNTCreator.GUI_LIST.get(name) : -1;
		this.settings = settings;
		this.tab_name = tab_name;
	}

	/**
	 * Adds one item of this block unless the drops from super already hold a stack of that item,
	 * so the result always contains this block's item.
	 */
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		List<ItemStack> drops = super.m_49635_(state, builder);
		Item asItem = m_5456_();

		for (ItemStack itemStack : drops) {
			if (itemStack.m_150930_(asItem))
				return drops;
		}

		drops.add(new ItemStack(asItem));

		return drops;
	}

	/**
	 * Falls back to the superclass shape when no collision shape is configured; otherwise the same
	 * configured shape is returned for every state and position.
	 */
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		if (settings.getCollisionShape() == null) {
			return super.m_5940_(state, world, pos, context);
		}
		return settings.getCollisionShape();
	}

	public String getTab() {
		return tab_name;
	}


	/**
	 * The constructor's tags are appended after the default tooltip lines; a null tags list adds
	 * nothing.
	 */
	public void m_5871_(ItemStack itemstack, BlockGetter world, List<Component> list, TooltipFlag flag) {
		super.m_5871_(itemstack, world, list, flag);
		if (tags != null)
			for (Component component : tags)
				list.add(component);
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(UNSTABLE);
		builder.m_61104_(AXIS);
	}

	public boolean m_6903_(Explosion explosion) {
		return false;
	}

	/**
	 * Only runs when level.f_46443_ is false. byExplosion=false means the prime sound plays and the
	 * entity keeps its own fuse.
	 */
	public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) {
		if (!level.f_46443_) {
			this.explode(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), false,
					 igniter);
		}
	}

	/**
	 * Runs on placement (oldState is what was there before): ignites only when the block replaces
	 * a different block at a powered position; the null face and igniter mean no owner is set.
	 */
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
		if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
			onCaughtFire(state, level, pos, null, null);
			// Runs whatever the value of level.f_46443_, whereas onCaughtFire only acts when it is
			// false.
			level.m_7471_(pos, false);
		}
	}

	public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		return 0.0F;
	}


	public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return true;
	}

	public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return 200;
	}

	/**
	 * byExplosion=true skips the prime sound and sets the fuse. The explosion's m_253049_() becomes
	 * owner only if it is a LivingEntity.
	 */
	public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
		if (!level.f_46443_) {
			this.explode(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), true, explosion.m_253049_());
		}
	}

	/**
	 * Unlike m_6807_, this ignites on any neighbour change while m_276867_(pos) holds, without
	 * comparing the old and new blocks.
	 */
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		if (level.m_276867_(pos)) {
			onCaughtFire(state, level, pos, null, null);
			level.m_7471_(pos, false);
		}
	}

	/**
	 * Passes no entity, so the non-instant branch gives explode a null igniter and no owner is
	 * set.
	 */
	public void instantExplode(Level level, BlockPos pos) {
		instantExplode(level, pos, null);
	}

	/**
	 * With canInstaExplode(), the block is replaced with the Blocks.f_50016_ default state (flag
	 * 3), and real_explode runs at once at the position. Otherwise the block is primed through
	 * explode with byExplosion false, so the prime sound plays.
	 */
	public void instantExplode(Level level, BlockPos pos, @Nullable TraceableEntity entity) {
		if (this.settings.canInstaExplode()) {

			level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

			// The same index is used in both RegisterList.registryID and
			// CustomPrimedTNT.PrimedEntity.blocks; the settings fetched here shadow the field.
			int explosionID = RegisterList.registryID.indexOf(this);
			RegisterList.RawExplosionSettings settings = RegisterList.registry.get(CustomPrimedTNT.PrimedEntity.blocks.get(explosionID));
			CustomPrimedTNT.PrimedEntity.real_explode(explosionID, settings,
					pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), level, entity);

		} else {
			// A TraceableEntity that is itself an Entity is passed on directly, otherwise the
			// result of its m_19749_(), and null stays null; explode sets an owner only for a
			// LivingEntity.
			explode(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), false,
					entity instanceof Entity prim ? prim : entity != null ? entity.m_19749_() : null);
		}
	}

	/**
	 * When a GUI id exists and the m_21205_ item is Items.f_41852_, a menu is opened and SUCCESS
	 * is returned. Otherwise only the accepted ignition items act, and every other item falls
	 * through to super.
	 */
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (gui_id != -1) {
			if (player == null) {
				lastPlayer = player;
			} else if (((Object) player instanceof LivingEntity livingEntity ? livingEntity.m_21205_() : ItemStack.f_41583_).m_41720_() == Items.f_41852_) {
				// Only a ServerPlayer gets the screen opened, but SUCCESS is returned either way.
				if (player instanceof ServerPlayer serverPlayer)
					NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
						public Component m_5446_() {
							return Component.m_237113_("GUI");
						}

						public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player menuPlayer) {
							// The factory forwards the original interaction arguments plus gui_id,
							// so TNTCreator.createMenu can choose the menu for this block.
							return TNTCreator.createMenu(id, inventory, menuPlayer, state, level, pos, player, hand, hit, gui_id);
						}
					}, pos);

				return InteractionResult.SUCCESS;
			}
		}

		ItemStack itemstack = player.m_21120_(hand);
		// Three items lead on: Items.f_42409_, Items.f_42613_ and the optional
		// INSTANT_FLINT_AND_STEEL item; the null checks cover the case where that item is not set.
		if (!itemstack.m_150930_(Items.f_42409_) && !itemstack.m_150930_(Items.f_42613_) && (TNTCreator.INSTANT_FLINT_AND_STEEL == null ||
				!itemstack.m_150930_(TNTCreator.INSTANT_FLINT_AND_STEEL.get())))
			return super.m_6227_(state, level, pos, player, hand, hit);
		// On the server the instant item wraps the player in a DamageOwnerHolder for
		// instantExplode; the other accepted items ignite through onCaughtFire with the clicked
		// face and the player as igniter.
		if (TNTCreator.INSTANT_FLINT_AND_STEEL != null && itemstack.m_150930_(TNTCreator.INSTANT_FLINT_AND_STEEL.get()) && !level.f_46443_) {
			instantExplode(level, pos, new DamageOwnerHolder(player));
		} else {
			if (!level.f_46443_) {
				onCaughtFire(state, level, pos, hit.m_82434_(), player);
			}
		}
		// The block is cleared with flag 11 on both sides after either path, even when explode has
		// already set it to Blocks.f_50016_.
		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
		// Outside m_7500_ mode, only f_42409_ and the instant item lose 1 durability, and
		// Items.f_42613_ is not damaged here; the callback passes the hand to m_21190_.
		if (!player.m_7500_() && (itemstack.m_150930_(Items.f_42409_) || TNTCreator.INSTANT_FLINT_AND_STEEL != null && itemstack.m_150930_(TNTCreator.INSTANT_FLINT_AND_STEEL.get()))) {
			itemstack.m_41622_(1, player, (user) -> {
				user.m_21190_(hand);
			});
		}
		// The result is chosen from level.f_46443_, so it depends on the side that handled the
		// interaction.
		return InteractionResult.m_19078_(level.f_46443_);
	}


	/**
	 * On the server, ignites when the projectile reports m_6060_() and m_142265_ allows the hit
	 * position. The projectile's m_19749_() becomes the igniter only if it is a LivingEntity, and
	 * the block is then removed.
	 */
	public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
		if (!level.f_46443_) {
			BlockPos blockpos = hit.m_82425_();
			Entity entity = projectile.m_19749_();
			if (projectile.m_6060_() && projectile.m_142265_(level, blockpos)) {
				onCaughtFire(state, level, blockpos, null, entity instanceof LivingEntity ? (LivingEntity) entity : null);
				level.m_7471_(blockpos, false);
			}
		}
	}

	/**
	 * Shared static value copied into every entity spawned by m_7592_ and explode for all
	 * instances; it stays 0 until some other code assigns it.
	 */
	public static int radius;

	/**
	 * Spawns at the block centre with no owner and no prime sound. With insta-explode the fuse
	 * becomes random in [i/8, i/8 + i/4): i = 80 gives 10 to 29. Otherwise the entity's own fuse
	 * is kept.
	 */
	public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
		if (!level.f_46443_) {
			CustomPrimedTNT.PrimedEntity tnt = (CustomPrimedTNT.PrimedEntity) RegisterList.CustomEntityRegistry.types.get(settings.getTntName()).get().m_20615_(level);
			tnt.setup(settings.getTntName());
			tnt.setRadius(radius);
			double d0 = pos.m_123341_() + 0.5D;
			double d1 = pos.m_123342_();
			double d2 = pos.m_123343_() + 0.5D;
			tnt.m_6034_(d0, d1, d2);
			int i = tnt.m_32100_();
			if (settings.canInstaExplode())
				tnt.m_32085_((short) (level.f_46441_.m_188503_(i / 4) + i / 8));
			level.m_7967_(tnt);
		}
	}


	/**
	 * Used only for the prime-sound pitch jitter; fuse randomness uses level.f_46441_.
	 */
	private static final Random rand = new Random();

	public void explode(Level level, double x, double y, double z, boolean byExplosion, short fuse_time, Entity igniter) {
		CustomPrimedTNT.PrimedEntity tnt = (CustomPrimedTNT.PrimedEntity) RegisterList.CustomEntityRegistry.types.get(this.settings.getTntName()).get().m_20615_(level);
		if (igniter instanceof LivingEntity)
			tnt.setOwner((LivingEntity) igniter);
		tnt.setup(this.settings.getTntName());
		tnt.setRadius(radius);
		// Only x and z get +0.5, which centres the entity on the block while y stays at its base.
		tnt.m_6034_(x + 0.5D, y, z + 0.5D);
		level.m_7967_(tnt);


		// The callers shown pass whole block coordinates, so the int casts rebuild the original
		// position exactly.
		BlockPos pos = new BlockPos((int) x, (int) y, (int) z);

		// Settings are looked up again in RegisterList.registry by this block and shadow the field
		// for the rest of the method.
		RegisterList.RawExplosionSettings settings = RegisterList.registry.get(this);
		if (!byExplosion && settings.getPrimSound() != null) {
			SoundEvent event = settings.getPrimSound();
			// A non-zero factor r picks the pitch uniformly in [p - r, p + r): p = 1.0 and r = 0.2
			// give 0.8 to 1.2. A zero factor plays at exactly p.
			if (settings.getPrimSoundRandomnessFactor() != 0F) {
				level.m_5594_(
						null, pos, event,
						SoundSource.MASTER, settings.getPrimedSoundVolume(),
						rand.nextFloat(settings.getPrimSoundPitch() - settings.getPrimSoundRandomnessFactor(),
								settings.getPrimSoundPitch() + settings.getPrimSoundRandomnessFactor()));
			} else
				level.m_5594_(
						null, pos, event,
						SoundSource.MASTER, settings.getPrimedSoundVolume(),
						settings.getPrimSoundPitch());
		}

		// The callers shown always reach here with fuse_time 0, so in byExplosion mode
		// canInstaExplode() alone picks a random fuse over getFuseTime().
		if (byExplosion) {
			int i = tnt.m_32100_();
			if (fuse_time == 0 && settings.canInstaExplode())
				tnt.m_32085_((short) (level.f_46441_.m_188503_(i / 4) + i / 8));
			else tnt.m_32085_((settings.getFuseTime()));
		}

		// Clears only if this block is still there, so a block already replaced is left alone.
		if (level.m_8055_(pos).m_60734_() == this)
			level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/**
	 * Passes fuse_time 0, which makes the insta-explode fuse branch depend only on
	 * canInstaExplode().
	 */
	public void explode(Level level, double x, double y, double z, boolean byExplosion, Entity igniter) {
		explode(level, x, y, z, byExplosion, (short) 0, igniter);
	}

	/**
	 * Returns exactly one item of this block, whatever the loot context holds.
	 */
	public List<ItemStack> getDrops(BlockState state, LootContext.Builder builder) {
		return Collections.singletonList(new ItemStack(this, 1));
	}

	/**
	 * AXIS comes from the axis of context.m_43719_().
	 */
	public BlockState m_5573_(BlockPlaceContext context) {
		return this.m_49966_().m_61124_(AXIS, context.m_43719_().m_122434_());
	}

	/**
	 * Only the two quarter turns swap X and Z; every other rotation, and a Y axis, keeps the state
	 * unchanged.
	 */
	public BlockState m_6843_(BlockState state, Rotation rot) {
		if (rot != Rotation.CLOCKWISE_90 && rot != Rotation.COUNTERCLOCKWISE_90) {
			return state;
		} else {
			if (state.m_61143_(AXIS) == Direction.Axis.X) {
				return state.m_61124_(AXIS, Direction.Axis.Z);
			} else {
				return state.m_61143_(AXIS) == Direction.Axis.Z ? state.m_61124_(AXIS, Direction.Axis.X) : state;
			}
		}
	}

	/**
	 * Static and shared by all instances; in the code shown it is assigned only in m_6227_, and
	 * only when player is null.
	 */
	public static Player lastPlayer;
}
