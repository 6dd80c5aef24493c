/*
 * A beam entity whose state lives in synced entity data (sphere center, target point, beam id,
 * orbit angle and speed, color, bottom flag), so both sides read the same values. m_8119_ counts
 * time and calls m_146870_ past 2000. On the server it runs the orbiting id-1 beam once targetDir
 * is set, and without targetDir it waits at most 40 calls. update() sets targetDir and, for ids 2
 * to 4, casts a ray from the entity toward the stored target and stores the hit. Ids 2 and 3 then
 * explode there, and id 4 grows an ellipsoid every tenth time value. DeathRayEntity.castRay
 * supplies each hit point.
 */
package net.selnonex.tnt.entities;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.DamageOwnerHolder;
import net.selnonex.tnt.network.PacketHandlerIntern;

import org.joml.Vector3f;

public class BeamEntity extends Entity {
	private static final EntityDataAccessor<Optional<BlockPos>> SPHERE_CENTER = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_135039_);
	private static final EntityDataAccessor<Vec3> VEC3_TARGET_DATA = SynchedEntityData.m_135353_(BeamEntity.class, PacketHandlerIntern.VEC3_DATA);
	private static final EntityDataAccessor<Integer> BEAM_ID = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> CUR_ANGLE = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> CUR_SPEED = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Vector3f> BEAM_COLOR = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_268676_);
	private static final EntityDataAccessor<Boolean> DATA_SHOW_BOTTOM = SynchedEntityData.m_135353_(BeamEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * time advances once per m_8119_ call and drives both the 2000 limit and the id-4 schedule in
	 * update(); timeWithoutTarget counts server calls spent without targetDir.
	 */
	public int time;
	private int timeWithoutTarget = 0;
	/**
	 * realTarget is reused for every ray hit and mirrored into VEC3_TARGET_DATA through
	 * setBeamRealTarget.
	 */
	private final FastMutableBlockPos realTarget;
	public int lastY;

	public BeamEntity(EntityType<? extends BeamEntity> type, Level level) {
		super(type, level);
		f_19850_ = true;
		realTarget = new FastMutableBlockPos();
		m_20242_(true);
	}

	public BeamEntity(Level world, double x, double y, double z) {
		super(ApocalypseTntModEntities.BEAM_ENTITY.get(), world);
		f_19850_ = true;
		m_20242_(true);
		m_6034_(x, y, z);
		realTarget = new FastMutableBlockPos(x, y, z);
	}

	@Override
	protected MovementEmission m_142319_() {
		return MovementEmission.NONE;
	}

	@Override
	protected void m_8097_() {
		this.m_20088_().m_135372_(SPHERE_CENTER, Optional.empty());
		this.m_20088_().m_135372_(DATA_SHOW_BOTTOM, true);
		// The defaults are bottom shown, color (170, 0, 0), id 0 (handled by no switch case),
		// target at the zero vector, and angle and speed 0, so an id-1 beam stays put around its
		// center until a speed is set.
		this.m_20088_().m_135372_(BEAM_COLOR, new Vector3f(170, 0, 0));
		this.m_20088_().m_135372_(BEAM_ID, 0);
		this.m_20088_().m_135372_(VEC3_TARGET_DATA, Vec3.f_82478_);
		this.m_20088_().m_135372_(CUR_ANGLE, 0);
		this.m_20088_().m_135372_(CUR_SPEED, 0);
	}

	/**
	 * targetDir starts null and is set only by update(); on the server the beam logic waits until
	 * it is non-null.
	 */
	private Vec3 targetDir = null;
	private BlockPos cachedCenter;

	@Override
	public void m_8119_() {
		time++;
		if (time > 2000)
			this.m_146870_();
		else if (targetDir != null || m_9236_().f_46443_) {
			if (timeWithoutTarget > 0)
				timeWithoutTarget--;
			// The center is read from synced data once and cached; if none is set, it becomes the
			// current block position shifted 5 toward negative x.
			if (cachedCenter == null) {
				cachedCenter = getSphereCenter();
				if (cachedCenter == null) {
					setSphereCenter(m_20183_().m_7918_(-5, 0, 0));
					cachedCenter = getSphereCenter();
				}
			}
			if (m_9236_() instanceof ServerLevel serverLevel) {
				switch (getBeamID()) {
					case 1: {
						// orbit around the cached center and fire downwards at a random angle
						int curAngle = (getCurAngle() + getAngleSpeed()) % 360;
						setCurAngle(curAngle);
						double curAngleRad = Math.toRadians(curAngle);

						double cosA = Math.cos(curAngleRad);
						double sinA = Math.sin(curAngleRad);

						double radius = 5;

						// Rotating (5, 5) keeps its horizontal length at about 7.07, and with y =
						// 5 the magnitude is always about 8.66. Rescaling to 5 therefore puts the
						// beam about 4.08 out from the center and about 2.89 above it; at angle 0
						// the offset is about (2.89, 2.89, 2.89).
						double relX = radius, relZ = radius, relY = radius;

						double newX = relX * cosA - relZ * sinA;
						double newZ = relX * sinA + relZ * cosA;
						double newY = relY;

						double magnitude = Math.sqrt(newX * newX + newY * newY + newZ * newZ);
						if (magnitude > 0) {
							newX = newX / magnitude * 5;
							newY = newY / magnitude * 5;
							newZ = newZ / magnitude * 5;
						}
						double worldX = cachedCenter.m_123341_() + newX;
						double worldY = cachedCenter.m_123342_() + newY;
						double worldZ = cachedCenter.m_123343_() + newZ;
						this.m_6034_(worldX, worldY, worldZ);

						// newZ is recomputed from the position just set. The direction is the
						// horizontal offset scaled to 90 with a drop of -200 to -31 added
						// (m_188503_(170) gives 0 to 169), then normalized, so it always points
						// outward and down; a drop of -200 against 90 sideways is about 66 degrees
						// below horizontal.
						newZ = this.m_20189_() - cachedCenter.m_123343_();
						targetDir = new Vec3(newX, 0, newZ).m_82541_().m_82490_(90f)
								.m_82520_(0f, -200 + f_19796_.m_188503_(170), 0).m_82541_();
						// The ray runs from 8 to 600 blocks along that direction. At its hit a
						// power-12 explosion goes off, entities in the one-block box there take 50
						// damage, and the point is synced.
						DeathRayEntity.RayContainer container = DeathRayEntity.castRay(serverLevel, this.m_20182_().m_82549_(targetDir.m_82490_(8)), this.m_20182_().m_82549_(targetDir.m_82490_(600)));
						realTarget.set(container.x, container.y, container.z);
						FasterExplosion.level_explode(serverLevel, null, this.realTarget.m_123341_(), this.realTarget.m_123342_(), this.realTarget.m_123343_(), 12, false);
						m_9236_().m_6249_(this, new AABB(realTarget), e -> e.m_6469_(m_9236_().m_269111_().m_269425_(), 50));
						setBeamRealTarget(realTarget);
						break;
					}
					case 2: {
						// Id 2 only checks here that a target exists; its ray and explosion happen
						// in update().
						Vec3 preTarget = getBeamRealTarget();
						if (preTarget == null) {
							this.m_146870_();
							return;
						}
						break;
					}
				}
			}
		} else {
			timeWithoutTarget++;
			if (timeWithoutTarget > 40)
				this.m_146870_();
		}
	}

	public void update() {
		if (m_9236_() instanceof ServerLevel serverLevel) {
			switch (getBeamID()) {
				// For id 1 the zero vector only makes targetDir non-null, which lets m_8119_ start
				// the orbit.
				case 1 -> targetDir = Vec3.f_82478_;
				case 2 -> {
					Vec3 preTarget = getBeamRealTarget();
					if (preTarget == null) {
						this.m_146870_();
						return;
					}
					// Ids 2 and 3 run identical steps: aim from the position at the synced target,
					// cast from 8 to 400 blocks, store the hit as the new target and explode with
					// power 4 there, so each call follows wherever the ray last hit.
					targetDir = new Vec3(preTarget.f_82479_ - m_20185_(), preTarget.f_82480_ - m_20186_(), preTarget.f_82481_ - m_20189_()).m_82541_();
					DeathRayEntity.RayContainer container = DeathRayEntity.castRay(serverLevel, this.m_20182_().m_82549_(targetDir.m_82490_(8)), this.m_20182_().m_82549_(targetDir.m_82490_(400)));
					realTarget.set(container.x, container.y, container.z);
					setBeamRealTarget(realTarget);
					FasterExplosion.level_explode(serverLevel, null, this.realTarget.m_123341_(), this.realTarget.m_123342_(), this.realTarget.m_123343_(), 4, false);
				}
				case 3 -> {
					Vec3 preTarget = getBeamRealTarget();
					if (preTarget == null) {
						this.m_146870_();
						return;
					}
					targetDir = new Vec3(preTarget.f_82479_ - m_20185_(), preTarget.f_82480_ - m_20186_(), preTarget.f_82481_ - m_20189_()).m_82541_();
					DeathRayEntity.RayContainer container = DeathRayEntity.castRay(serverLevel, this.m_20182_().m_82549_(targetDir.m_82490_(8)), this.m_20182_().m_82549_(targetDir.m_82490_(400)));
					realTarget.set(container.x, container.y, container.z);
					setBeamRealTarget(realTarget);
					FasterExplosion.level_explode(serverLevel, null, this.realTarget.m_123341_(), this.realTarget.m_123342_(), this.realTarget.m_123343_(), 4, false);
				}
				case 4 -> {
					Vec3 preTarget = getBeamRealTarget();
					if (preTarget == null) {
						this.m_146870_();
						return;
					}
					targetDir = new Vec3(preTarget.f_82479_ - m_20185_(), preTarget.f_82480_ - m_20186_(), preTarget.f_82481_ - m_20189_()).m_82541_();
					DeathRayEntity.RayContainer container = DeathRayEntity.castRay(serverLevel, this.m_20182_().m_82549_(targetDir.m_82490_(8)), this.m_20182_().m_82549_(targetDir.m_82490_(400)));
					realTarget.set(container.x, container.y, container.z);
					setBeamRealTarget(realTarget);
					// Id 4 acts only when time is a multiple of 10. Before 200 it grows an
					// ellipsoid at the entity with radius min(time / 2, 100), e.g. 60 at time 120,
					// and records the hit y in lastY. At 200 or later it plays a sound and calls
					// m_146870_. The depth argument for y 100 and hit y 60 is -(100 + 500 - 60 -
					// 10) = -530.
					if (!m_9236_().f_46443_ && time % 10 == 0) {
						if (time < 200) {
							ExplosionHandler.regularEllipsoid(serverLevel, (int) m_20185_(), (int) m_20186_(), (int) m_20189_(), Math.min(time / 2, 100), 1000, true, 4, 455, null, true, 0.5f,
									Vec3.f_82478_, false, 0, -((int) m_20186_() + 500 - container.y - 10), null, new DamageOwnerHolder(null));
							lastY = container.y;
						} else {
							this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12049_, SoundSource.BLOCKS, 8f, 0.45f);
							this.m_146870_();
							return;
						}
					}
				}
			}
		}
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		// Color, bottom flag, id, angle and speed are written, and m_7378_ reads them back under
		// the same keys.
		compound.m_128379_("ShowBottom", this.showsBottom());
		Vector3f color = getBeamColor();
		compound.m_128350_("ColorR", color.x);
		compound.m_128350_("ColorG", color.y);
		compound.m_128350_("ColorB", color.z);
		compound.m_128405_("BEAM_ID", getBeamID());
		compound.m_128405_("Angle", getCurAngle());
		compound.m_128405_("Speed", getAngleSpeed());
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		this.setBeamColor(new Vector3f(compound.m_128457_("ColorR"), compound.m_128457_("ColorG"), compound.m_128457_("ColorB")));
		// ShowBottom is applied only when stored as a byte tag (type 1); otherwise the default
		// true stays.
		if (compound.m_128425_("ShowBottom", 1))
			this.setShowBottom(compound.m_128471_("ShowBottom"));
		setBeamID(compound.m_128451_("BEAM_ID"));
		this.m_20088_().m_135381_(CUR_ANGLE, compound.m_128451_("Angle"));
		this.m_20088_().m_135381_(CUR_SPEED, compound.m_128451_("Speed"));
	}

	public int getAngleSpeed() {
		return f_19804_.m_135370_(CUR_SPEED);
	}

	public void setAngleSpeed(int speed) {
		f_19804_.m_135381_(CUR_SPEED, speed);
	}

	public int getCurAngle() {
		return f_19804_.m_135370_(CUR_ANGLE);
	}

	public void setCurAngle(int angle) {
		f_19804_.m_135381_(CUR_ANGLE, angle);
	}

	public void setBeamID(int id) {
		this.m_20088_().m_135381_(BEAM_ID, id);
	}

	public int getBeamID() {
		return this.m_20088_().m_135370_(BEAM_ID);
	}

	public boolean m_6087_() {
		return false;
	}

	/**
	 * Refuses every damage call by returning false, whatever the source or amount.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	public void setSphereCenter(@Nullable BlockPos pos) {
		this.m_20088_().m_135381_(SPHERE_CENTER, Optional.ofNullable(pos));
	}

	@Nullable
	public BlockPos getSphereCenter() {
		return this.m_20088_().m_135370_(SPHERE_CENTER).orElse(null);
	}

	public void setBeamRealTarget(@Nullable BlockPos pos) {
		// Block coordinates are copied into a Vec3 without offset, e.g. (3, 64, -2) becomes (3.0,
		// 64.0, -2.0).
		this.m_20088_().m_135381_(VEC3_TARGET_DATA, new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
	}

	public void setBeamRealTarget(@Nullable Vec3 vec3) {
		this.m_20088_().m_135381_(VEC3_TARGET_DATA, vec3);
	}

	@Nullable
	public Vec3 getBeamRealTarget() {
		return this.m_20088_().m_135370_(VEC3_TARGET_DATA);
	}

	public void setBeamColor(Vector3f color) {
		this.m_20088_().m_135381_(BEAM_COLOR, color);
	}

	public Vector3f getBeamColor() {
		return this.m_20088_().m_135370_(BEAM_COLOR);
	}

	public void setShowBottom(boolean showBottom) {
		this.m_20088_().m_135381_(DATA_SHOW_BOTTOM, showBottom);
	}

	public boolean showsBottom() {
		return this.m_20088_().m_135370_(DATA_SHOW_BOTTOM);
	}

	@Override
	public boolean m_6783_(double pDistance) {
		// Widens the parent's distance check: the result is true whenever the synced target is
		// non-null.
		return super.m_6783_(pDistance) || getBeamRealTarget() != null;
	}
}
