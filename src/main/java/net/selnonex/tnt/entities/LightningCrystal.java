/*
 * An entity that keeps fire burning in its own block on the server, holds a synced optional beam
 * target and a show-bottom flag, and explodes when damaged. time starts at a random value and
 * rises every tick, and seed is re-rolled from the entity's random every third tick; both fields
 * are public. The beam target and the flag go through synced data and NBT. A set target also makes
 * m_6783_ return true at any distance.
 */
package net.selnonex.tnt.entities;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;

public class LightningCrystal extends Entity {
	/**
	 * Optional, so that having no target can be synced; getBeamTarget turns the empty case into
	 * null.
	 */
	private static final EntityDataAccessor<Optional<BlockPos>> DATA_BEAM_TARGET = SynchedEntityData.m_135353_(LightningCrystal.class, EntityDataSerializers.f_135039_);
	private static final EntityDataAccessor<Boolean> DATA_SHOW_BOTTOM = SynchedEntityData.m_135353_(LightningCrystal.class, EntityDataSerializers.f_135035_);
	
	public int time;
	public long seed;

	public LightningCrystal(EntityType<? extends LightningCrystal> entityType, Level level) {
		super(entityType, level);
		this.f_19850_ = true;
		this.seed = this.f_19796_.m_188505_();
		// A random start from 0 to 99999, so crystals spawned together are unlikely to share a
		// time value.
		this.time = this.f_19796_.m_188503_(100000);
	}

	public LightningCrystal(Level level, double x, double y, double z) {
		this(ApocalypseTntModEntities.LIGHTNING_CRYSTAL.get(), level);
		this.m_6034_(x, y, z);
	}

	protected Entity.MovementEmission m_142319_() {
		return Entity.MovementEmission.NONE;
	}

	@Override
	protected void m_8097_() {
		this.m_20088_().m_135372_(DATA_BEAM_TARGET, Optional.empty());
		this.m_20088_().m_135372_(DATA_SHOW_BOTTOM, true);
	}

	@Override
	public void m_8119_() {
		this.time++;
		if (this.m_9236_() instanceof ServerLevel) {
			BlockPos blockpos = this.m_20183_();
			// Fire is placed only when m_8586_ is non-null and the crystal's own block passes
			// m_60795_, so this code never replaces a block that fails that check.
			if (((ServerLevel) this.m_9236_()).m_8586_() != null && this.m_9236_().m_8055_(blockpos).m_60795_()) {
				this.m_9236_().m_46597_(blockpos, BaseFireBlock.m_49245_(this.m_9236_(), blockpos));
			}
		}

		// Re-rolled on ticks where time is a multiple of 3. Because time starts at random, each
		// crystal has its own phase.
		if (this.time % 3 == 0)
			this.seed = this.f_19796_.m_188505_();
	}

	@Override
	protected void m_7380_(CompoundTag nbt) {
		// With no target the key is left out, and loading then keeps the Optional.empty default
		// from m_8097_.
		if (this.getBeamTarget() != null) {
			nbt.m_128365_("BeamTarget", NbtUtils.m_129224_(this.getBeamTarget()));
		}

		nbt.m_128379_("ShowBottom", this.showsBottom());
	}

	@Override
	protected void m_7378_(CompoundTag nbt) {
		// 10 is the compound tag type and 1 the byte type, so a key of any other type is ignored.
		if (nbt.m_128425_("BeamTarget", 10)) {
			this.setBeamTarget(NbtUtils.m_129239_(nbt.m_128469_("BeamTarget")));
		}

		if (nbt.m_128425_("ShowBottom", 1)) {
			this.setShowBottom(nbt.m_128471_("ShowBottom"));
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Returns false for sources m_6673_ rejects and for hits whose m_7639_ is an EnderDragon.
		// Every other hit returns true, even on the client, where nothing else happens.
		if (this.m_6673_(source)) {
			return false;
		} else if (source.m_7639_() instanceof EnderDragon) {
			return false;
		} else {
			if (!this.m_213877_() && !this.m_9236_().f_46443_) {
				// The crystal is removed before any blast. A source tagged
				// DamageTypeTags.f_268415_ removes it with no blast at all.
				this.m_142687_(Entity.RemovalReason.KILLED);
				if (!source.m_269533_(DamageTypeTags.f_268415_)) {
					// The blast's source names the attacker when m_7639_ gives one and is null
					// otherwise. It has power 6, block interaction and no fire.
					DamageSource damagesource = source.m_7639_() != null ? this.m_269291_().m_269036_(this, source.m_7639_()) : null;
					this.m_9236_().m_254877_(this, damagesource, (ExplosionDamageCalculator) null, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6.0F, false, Level.ExplosionInteraction.BLOCK);
				}
			}

			return true;
		}
	}

	@Override
	public void m_6074_() {
		super.m_6074_();
	}

	public void setBeamTarget(@Nullable BlockPos target) {
		this.m_20088_().m_135381_(DATA_BEAM_TARGET, Optional.ofNullable(target));
	}

	@Nullable
	public BlockPos getBeamTarget() {
		return this.m_20088_().m_135370_(DATA_BEAM_TARGET).orElse(null);
	}

	public void setShowBottom(boolean showBottom) {
		this.m_20088_().m_135381_(DATA_SHOW_BOTTOM, showBottom);
	}

	public boolean showsBottom() {
		return this.m_20088_().m_135370_(DATA_SHOW_BOTTOM);
	}

	@Override
	public boolean m_6783_(double distanceSqr) {
		// Any set beam target keeps this true regardless of distance.
		return super.m_6783_(distanceSqr) || this.getBeamTarget() != null;
	}
}
