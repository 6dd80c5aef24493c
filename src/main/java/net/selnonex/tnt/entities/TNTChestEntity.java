/*
 * Chest block entity whose opener counter reacts to players: when the counter's first callback
 * fires it plays a sound at the chest, when the second fires it sets off a power-5 explosion at
 * the chest through FasterExplosion, and when the count changes it updates neighbouring blocks.
 * Player events reach the counter through m_5856_ and m_5785_, and m_155350_ asks it to recheck.
 * m_59086_ reads the current count for any block entity of this type at a position. Every path
 * goes through that one counter, which is the state they share.
 */
package net.selnonex.tnt.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.selnonex.tnt.lib.main.FasterExplosion;

public class TNTChestEntity	extends ChestBlockEntity {

	/**
	 * The block entity type passed to super is the mod's own (ApocalypseTntModEntities.TNT_CHEST),
	 * whose id the save keeps.
	 */
	public TNTChestEntity(BlockPos p_155134_, BlockState p_155135_) {
		super(ApocalypseTntModEntities.TNT_CHEST.get(), p_155134_, p_155135_);
	}

	/**
	 * Each chest has its own counter, and this anonymous subclass is the only place the sound,
	 * explosion and neighbour-update reactions are wired up.
	 */
	private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
		protected void m_142292_(Level p_155380_, BlockPos p_155381_, BlockState p_155382_) {
			// Hands off to the static helper, which uses the chest type to decide whether the
			// sound plays and where.
			TNTChestEntity.m_155338_(p_155380_, p_155381_, p_155382_, SoundEvents.f_11749_);
		}

		// Closing the chest sets off an explosion at its position (server side only).
		protected void m_142289_(Level p_155389_, BlockPos p_155390_,BlockState p_155391_) {
			if (!TNTChestEntity.this.f_58857_.f_46443_) {
				// The explosion uses the integer block corner coordinates, not the centre offset
				// by 0.5 that the sound uses, and passes a null source entity with power 5.
				FasterExplosion.level_explode((ServerLevel) TNTChestEntity.this.f_58857_,null, p_155390_.m_123341_(),p_155390_.m_123342_(),p_155390_.m_123343_(), 5,false);
			}
		}

		protected void m_142148_(Level p_155371_, BlockPos p_155372_, BlockState p_155373_,int p_155374_, int p_155375_) {
			// Forwards the old and new counts to the overridable method below, which updates
			// neighbours only when they differ.
			TNTChestEntity.this.m_142151_(p_155371_, p_155372_, p_155373_, p_155374_, p_155375_);
		}

		protected boolean m_142718_(Player p_155360_) {
			if (!(p_155360_.f_36096_ instanceof ChestMenu)) {
				return false;
			} else {
				Container container = ((ChestMenu)p_155360_.f_36096_).m_39261_();
				// A player counts as a viewer only if their open menu is a ChestMenu whose
				// container is this chest, or a CompoundContainer for which m_18927_ reports this
				// chest, so either half of a double chest matches.
				return container == TNTChestEntity.this || container instanceof CompoundContainer && ((CompoundContainer)container).m_18927_(TNTChestEntity.this);
			}
		}
	};

	/**
	 * LEFT halves stay silent so a double chest makes one sound. A single chest plays at its block
	 * centre, and a RIGHT half is shifted half a block by the direction's components. For example,
	 * at (10,64,20) with an x component of 1 and a z component of 0, the sound plays at x 11.0 and
	 * z 20.5. Pitch is 0.9 plus up to 0.1 at random.
	 */
	static void m_155338_(Level p_155339_, BlockPos p_155340_, BlockState p_155341_, SoundEvent p_155342_) {
		ChestType chesttype = p_155341_.m_61143_(ChestBlock.f_51479_);
		if (chesttype != ChestType.LEFT) {
			double x = (double)p_155340_.m_123341_() + 0.5D;
			double y = (double)p_155340_.m_123342_() + 0.5D;
			double z = (double)p_155340_.m_123343_() + 0.5D;
			if (chesttype == ChestType.RIGHT) {
				Direction direction = ChestBlock.m_51584_(p_155341_);
				x += (double)direction.m_122429_() * 0.5D;
				z += (double)direction.m_122431_() * 0.5D;
			}
			 p_155339_.m_6263_((Player)null, x, y, z, p_155342_, SoundSource.BLOCKS, 0.5F, p_155339_.f_46441_.m_188501_() * 0.1F + 0.9F);
		}
	}

	public void m_5856_(Player p_155336_) {
		// Skipped when f_58859_ is set or the player's m_5833_ check holds, so those cases never
		// change the count.
		if (!this.f_58859_ && !p_155336_.m_5833_()) {
			this.openersCounter.m_155452_(p_155336_, this.m_58904_(), this.m_58899_(), this.m_58900_());
		}
	}


	public void m_5785_(Player p_155346_) {
		// The same guard applies here, so a skipped player can never set off the close explosion.
		if (!this.f_58859_ && !p_155346_.m_5833_()) {
			this.openersCounter.m_155468_(p_155346_, this.m_58904_(), this.m_58899_(), this.m_58900_());
		}
	}


	/**
	 * Returns 0 when m_155947_ is false or the block entity is of another type, so it can be
	 * called safely at any position.
	 */
	public static int m_59086_(BlockGetter p_59087_, BlockPos p_59088_) {
		BlockState blockstate = p_59087_.m_8055_(p_59088_);
		if (blockstate.m_155947_()) {
			BlockEntity blockentity = p_59087_.m_7702_(p_59088_);
			if (blockentity instanceof TNTChestEntity) {
				return ((TNTChestEntity)blockentity).openersCounter.m_155450_();
			}
		}

		return 0;
	}

	public void m_155350_() {
		if (!this.f_58859_) {
			this.openersCounter.m_155476_(this.m_58904_(), this.m_58899_(), this.m_58900_());
		}

	}

	protected void m_142151_(Level p_155359_, BlockPos p_155360_, BlockState p_155361_,int p_155362_, int p_155363_) {
		super.m_142151_(p_155359_, p_155360_, p_155361_, p_155362_, p_155363_);
		// Equal old and new counts skip the update; otherwise the block at this position and its
		// m_7495_ neighbour are notified with this chest's block.
		if (p_155362_ != p_155363_) {
			Block block = p_155361_.m_60734_();
			p_155359_.m_46672_(p_155360_, block);
			p_155359_.m_46672_(p_155360_.m_7495_(), block);
		}
	}
}
