/*
 * A skull projectile fired by WitherKingAtomos that can carry an optional target point, kept in
 * synced entity data. The owner constructor places it at the owner and fills three fields from the
 * given direction scaled to 0.075. On its first m_8119_ call it turns to face the target. At
 * aliveTicks 23 launch sends it straight at the target at 1.25 and clears the target, and at 120
 * it calls m_146870_ if a target is still set. Entity hits deal damage and can apply a MobEffects
 * effect, heal the owner and send a kill_skull message, and every impact ends in a FasterExplosion
 * followed by m_146870_.
 */
package net.selnonex.tnt.entities;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.lib.main.FasterExplosion;

public class AtomosSkull extends WitherSkull {
	private static final EntityDataAccessor<Optional<BlockPos>> TARGET_POS = SynchedEntityData.m_135353_(WitherSkull.class, EntityDataSerializers.f_135039_);
	private int aliveTicks = 0;

	public AtomosSkull(EntityType<? extends AtomosSkull> type, Level level) {
		super(type, level);
	}

	public AtomosSkull(Level level, WitherKingAtomos witherKingAtomos, double dx, double dy, double dz) {
		super(ApocalypseTntModEntities.ATOMOS_SKULLS.get(), level);
		// It starts at the owner's position. The look angles passed here are the skull's own
		// current ones; the last line then applies the owner's angles.
		this.m_7678_(witherKingAtomos.m_20185_(), witherKingAtomos.m_20186_(), witherKingAtomos.m_20189_(), this.m_146908_(), this.m_146909_());
		this.m_20090_();
		// The direction (dx, dy, dz) is normalized and scaled to 0.075, so only its heading
		// matters: (3, 0, 4) has length 5 and yields 0.045, 0, 0.06. A zero vector skips the
		// division and leaves the three fields as super set them.
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length != 0) {
			this.f_36813_ = dx / length * 0.075;
			this.f_36814_ = dy / length * 0.075;
			this.f_36815_ = dz / length * 0.075;
		}
		this.m_5602_(witherKingAtomos);
		this.m_19915_(witherKingAtomos.m_146908_(), witherKingAtomos.m_146909_());
	}

	/**
	 * Rounds the point to a BlockPos and stores it in synced data, where m_8119_ reads it on the
	 * first call, at aliveTicks 23 and at 120.
	 */
	public void registerTarget(Vec3 target) {
		setTargetPos(BlockPos.m_274446_(target));
	}

	/**
	 * Sets m_20256_ to the unit vector from the current position toward the target's m_252807_
	 * point, times scale, so its length is exactly scale at any distance.
	 */
	private void launch(BlockPos target, double scale) {
		Vec3 dir = target.m_252807_().m_82546_(this.m_20182_()).m_82541_();
		this.m_20256_(dir.m_82490_(scale));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		aliveTicks++;
		// At 23 the target is cleared after launching, so the 120 check below fires only if a
		// target is present again by then, for example one registered after tick 23.
		if (aliveTicks == 23 && getTargetPos().isPresent()) {
			launch(getTargetPos().get(), 1.25);
			setTargetPos(null);
		}
		if (aliveTicks == 1 && getTargetPos().isPresent()) {
			// face the target on the first tick
			Vec3 target = getTargetPos().get().m_252807_();
			Vec3 pos = m_20182_();
			double dx = target.f_82479_ - pos.f_82479_;
			double dy = target.f_82480_ - pos.f_82480_;
			double dz = target.f_82481_ - pos.f_82481_;

			// Pitch is the negated m_14136_(dy, horizontal) converted from radians to degrees; yaw
			// takes m_14136_(dz, dx) in degrees, subtracts 90, wraps it with m_14177_ and adds
			// 180.
			double horizontal = Math.sqrt(dx * dx + dz * dz);

			this.m_146926_(Mth.m_14177_((float) -(Mth.m_14136_(dy, horizontal) * (180f / (float) Math.PI))));
			this.m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * (180f / (float) Math.PI)) - 90f) + 180);

			// The same angles are also passed to m_5616_ and copied into f_19860_ and f_19859_, so
			// all of them agree on this call.
			this.m_5616_(m_146908_());
			this.f_19860_ = this.m_146909_();
			this.f_19859_ = this.m_146908_();
		} else
			ProjectileUtil.m_37284_(this, 0.4F);
		if (aliveTicks == 120 && getTargetPos().isPresent())
			this.m_146870_();

	}

	@Override
	protected float m_6884_() {
		// Gives 1.095 when m_37635_() holds, otherwise 1.5 times the value from super.
		return this.m_37635_() ? 1.095F : super.m_6884_() * 1.5F;
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// TARGET_POS must be registered here with an empty default before getTargetPos can read
		// it.
		f_19804_.m_135372_(TARGET_POS, Optional.empty());
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// The target is written as three ints only when present, and loading checks just TargetX;
		// TicksAlive is restored so the tick-23 and tick-120 steps keep their timing.
		if (getTargetPos().isPresent()) {
			BlockPos targetPos = getTargetPos().get();
			tag.m_128405_("TargetX", targetPos.m_123341_());
			tag.m_128405_("TargetY", targetPos.m_123342_());
			tag.m_128405_("TargetZ", targetPos.m_123343_());
		}
		tag.m_128405_("TicksAlive", aliveTicks);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("TargetX")) {
			f_19804_.m_135381_(TARGET_POS, Optional.of(new BlockPos(tag.m_128451_("TargetX"), tag.m_128451_("TargetY"), tag.m_128451_("TargetZ"))));
		}
		aliveTicks = tag.m_128451_("TicksAlive");
	}

	public Optional<BlockPos> getTargetPos() {
		return f_19804_.m_135370_(TARGET_POS);
	}

	public void setTargetPos(BlockPos target) {
		// Null is stored as an empty Optional, which getTargetPos then returns.
		if (target == null) {
			f_19804_.m_135381_(TARGET_POS, Optional.empty());
			return;
		}
		f_19804_.m_135381_(TARGET_POS, Optional.of(target));
	}

	@Override
	protected void m_5790_(EntityHitResult result) {
		// Runs only when f_46443_ is false. With a living owner the hit deals 20; a survivor gets
		// m_19970_, otherwise the owner gets m_5634_(5) and, with chance 0.7, one of three
		// kill_skull lines picked by m_188503_(3), where 0 falls to the default kill_skull1.
		// Without a living owner the hit deals 15.
		if (!this.m_9236_().f_46443_) {
			Entity entity = result.m_82443_();
			Entity owner = this.m_19749_();
			boolean hurt;
			if (owner instanceof LivingEntity livingentity) {
				hurt = entity.m_6469_(this.m_269291_().m_269383_(this, livingentity), 20.0F);
				if (hurt) {
					if (entity.m_6084_()) {
						this.m_19970_(livingentity, entity);
					} else {
						livingentity.m_5634_(5f);
						if (f_19796_.m_188501_() < 0.7D) {
							switch (f_19796_.m_188503_(3)) {
								case 1 -> WitherKingAtomos.message((ServerLevel) this.m_9236_(), "apocalypse_tnt.atomos.lines.kill_skull2", this.m_20183_());
								case 2 -> WitherKingAtomos.message((ServerLevel) this.m_9236_(), "apocalypse_tnt.atomos.lines.kill_skull3", this.m_20183_());
								default -> WitherKingAtomos.message((ServerLevel) this.m_9236_(), "apocalypse_tnt.atomos.lines.kill_skull1", this.m_20183_());
							}
						}
					}
				}
			} else {
				hurt = entity.m_6469_(this.m_269291_().m_269425_(), 15.0F);
			}
			if (hurt && entity instanceof LivingEntity livingentity1) {
				// Seconds by difficulty are 20 on NORMAL, 40 on HARD and none otherwise, then
				// times 20 for the duration, so HARD gives 800 at amplifier 1.
				int i = 0;
				if (this.m_9236_().m_46791_() == Difficulty.NORMAL) {
					i = 20;
				} else if (this.m_9236_().m_46791_() == Difficulty.HARD) {
					i = 40;
				}
				if (i > 0) {
					livingentity1.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 20 * i, 1), this.m_150173_());
				}
			}
		}
	}

	protected void m_6532_(HitResult hitResult) {
		// Entity and block hits go to their handlers along with a game event. Then, for any hit
		// type, the side where f_46443_ is false explodes with power 1.5 when m_37635_() holds or
		// 1 otherwise, and calls m_146870_.
		HitResult.Type hitType = hitResult.m_6662_();
		if (hitType == HitResult.Type.ENTITY) {
			this.m_5790_((EntityHitResult) hitResult);
			this.m_9236_().m_214171_(GameEvent.f_157777_, hitResult.m_82450_(), GameEvent.Context.m_223719_(this, null));
		} else if (hitType == HitResult.Type.BLOCK) {
			BlockHitResult blockHitResult = (BlockHitResult) hitResult;
			this.m_8060_(blockHitResult);
			BlockPos blockpos = blockHitResult.m_82425_();
			this.m_9236_().m_220407_(GameEvent.f_157777_, blockpos, GameEvent.Context.m_223719_(this, this.m_9236_().m_8055_(blockpos)));
		}

		if (!this.m_9236_().f_46443_) {
			FasterExplosion.level_explode((ServerLevel) this.m_9236_(), this, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_37635_() ? 1.5f : 1, false, Level.ExplosionInteraction.MOB);
			this.m_146870_();
		}
	}
}
