/*
 * Fireball whose hits do more than the base SmallFireball handling when the level's f_46443_ is
 * false. An entity hit deals 20 damage through m_6469_. A block hit may set the state from
 * BaseFireBlock.m_49245_ next to the struck block. It then calls FasterExplosion.level_explode
 * with power 1.75. m_6532_ ends with m_146870_ under the same f_46443_ condition, and the fireball
 * reports every incoming damage as not applied.
 */
package net.selnonex.tnt.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.ForgeEventFactory;
import net.selnonex.tnt.lib.main.FasterExplosion;

public class SmallFireballDangerous extends SmallFireball {
	public SmallFireballDangerous(EntityType<? extends SmallFireball> type, Level world) {
		super(type, world);
	}

	public SmallFireballDangerous(Level world, LivingEntity shooter, double ax, double ay, double az) {
		super(world, shooter, ax, ay, az);
	}

	public SmallFireballDangerous(Level world, double x, double y, double z, double ax, double ay, double az) {
		super(world, x, y, z, ax, ay, az);
	}

	@Override
	protected void m_5790_(EntityHitResult entityHitResult) {
		super.m_5790_(entityHitResult);
		if (!this.m_9236_().f_46443_) {
			Entity entity = entityHitResult.m_82443_();
			Entity owner = this.m_19749_();
			// The target's m_20094_ value is saved before m_20254_(10) changes it. If m_6469_
			// returns false, m_7311_ writes the saved value back, so a hit that deals no damage
			// leaves the target's value unchanged. On success with a LivingEntity owner, m_19970_
			// gets owner and target.
			int fireTicks = entity.m_20094_();
			entity.m_20254_(10);
			if (!entity.m_6469_(this.m_269291_().m_269453_(this, owner), 20f)) {
				entity.m_7311_(fireTicks);
			} else {
				if (owner instanceof LivingEntity) {
					this.m_19970_((LivingEntity) owner, entity);
				}
			}
		}
	}

	@Override
	protected void m_8060_(BlockHitResult blockHitResult) {
		super.m_8060_(blockHitResult);
		if (!this.m_9236_().f_46443_) {
			Entity entity = this.m_19749_();
			// Block placement is skipped only when the owner is a Mob and getMobGriefingEvent
			// returns false. An owner that is null or not a Mob always passes, and the explosion
			// below runs in every case.
			if (!(entity instanceof Mob) || ForgeEventFactory.getMobGriefingEvent(this.m_9236_(), entity)) {
				BlockPos blockpos = blockHitResult.m_82425_().m_121945_(blockHitResult.m_82434_());
				// The block goes only into the position derived from the hit position and
				// m_82434_, and only when m_46859_ is true there.
				if (this.m_9236_().m_46859_(blockpos)) {
					this.m_9236_().m_46597_(blockpos, BaseFireBlock.m_49245_(this.m_9236_(), blockpos));
				}
			}
			// The owner, possibly null, is the explosion's source entity. The cast relies on the
			// level being a ServerLevel whenever f_46443_ is false.
			FasterExplosion.level_explode((ServerLevel)this.m_9236_(), entity, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.75f,
					true);
		}
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		if (!this.m_9236_().f_46443_) {
			this.m_146870_();
		}
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	/**
	 * Always returns false, whatever the source or amount, so the fireball reports no damage
	 * taken.
	 */
	@Override
	public boolean m_6469_(DamageSource damagesource, float amount) {
		return false;
	}
}
