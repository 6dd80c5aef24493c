/*
 * Keeps the orbit state in synced entity data so clients see the same target id, speed and angles,
 * and saves speed and angles under SPEED, ORBINC, ORBASC and ANGLE. The spawning constructor fixes
 * the target and draws the inclination from 0 to π and the other two angles from 0 to 2π. Each
 * tick advances the angle by speed, rotates the point into place around the target and turns yaw
 * and pitch from the offset to it. With no live target the entity is discarded once it has lived
 * past 100 ticks.
 */
package net.selnonex.tnt.entities;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A body that circles a target entity on a tilted orbit of radius 1.5. The target is looked up by
 * entity id every tick; the save keeps its UUID, since ids are handed out anew at loading.
 */
public class AtomElectronEntity extends Entity {
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(AtomElectronEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SPEED = SynchedEntityData.m_135353_(AtomElectronEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ORBINC = SynchedEntityData.m_135353_(AtomElectronEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ORBASC = SynchedEntityData.m_135353_(AtomElectronEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CUR_ANGLE = SynchedEntityData.m_135353_(AtomElectronEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Every local offset in the tick is scaled by this value before tilting, so the orbit size is
     * fixed for all instances.
     */
    private final float orbitRadius = 1.5F;

    /**
     * Not saved, so it restarts at 0 after loading, giving an entity whose target is missing
     * another 100 ticks.
     */
    private int ticksAlive = 0;
    private UUID targetUUID;

    public AtomElectronEntity(EntityType<? extends AtomElectronEntity> type, Level level) {
        super(type, level);
    }

    public AtomElectronEntity(Level level, Entity target, float radius, float speed) {
        super(ApocalypseTntModEntities.ATOM_PARTICLE_ENTITY.get(), level);

        // Starts at the target's position raised by m_20192_(); from the first tick the orbit
        // centre is raised by only half that value.
        this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20192_(), target.m_20189_());

        this.f_19804_.m_135381_(SPEED, speed);
        this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        this.targetUUID = target.m_20148_();
        this.f_19804_.m_135381_(ORBINC, (float) Mth.m_216263_(level.f_46441_, 0, Math.PI));
        this.f_19804_.m_135381_(ORBASC, (float) Mth.m_216263_(level.f_46441_, 0, Math.PI * 2));
        this.f_19804_.m_135381_(CUR_ANGLE, (float) Mth.m_216263_(level.f_46441_, 0, Math.PI * 2));
    }

    @Override
    protected void m_8097_() {
        // -1 means there is no target yet: the tick then looks up the loaded UUID, if any.
        this.f_19804_.m_135372_(TARGET_ID, -1);
        this.f_19804_.m_135372_(SPEED, 0.05F);
        this.f_19804_.m_135372_(ORBINC, 0F);
        this.f_19804_.m_135372_(ORBASC, 0F);
        this.f_19804_.m_135372_(CUR_ANGLE, 0F);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // TARGET_ID is not restored here: it keeps the -1 default, so the next server tick
        // resolves targetUUID to the entity id in use now.
        if (compound.m_128403_("Target"))
            this.targetUUID = compound.m_128342_("Target");
        this.f_19804_.m_135381_(SPEED, compound.m_128457_("SPEED"));
        this.f_19804_.m_135381_(ORBINC, compound.m_128457_("ORBINC"));
        this.f_19804_.m_135381_(ORBASC, compound.m_128457_("ORBASC"));
        this.f_19804_.m_135381_(CUR_ANGLE, compound.m_128457_("ANGLE"));
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        if (this.targetUUID != null)
            compound.m_128362_("Target", this.targetUUID);
        compound.m_128350_("SPEED", this.f_19804_.m_135370_(SPEED));
        compound.m_128350_("ORBINC", this.f_19804_.m_135370_(ORBINC));
        compound.m_128350_("ORBASC", this.f_19804_.m_135370_(ORBASC));
        compound.m_128350_("ANGLE", this.f_19804_.m_135370_(CUR_ANGLE));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_6123_(Player player) {
    }

    @Override
    public void m_8119_() {
        ticksAlive++;
        Entity target = null;
        int entity_id = this.f_19804_.m_135370_(TARGET_ID);
        // The id lookup runs on either side, while the UUID lookup runs only on a ServerLevel. The
        // id it finds is written back to TARGET_ID, so later ticks and clients take the id branch.
        if (entity_id != -1) {
            target = this.m_9236_().m_6815_(entity_id);
        } else if (this.targetUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            target = serverLevel.m_8791_(this.targetUUID);
            if (target != null)
                this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        }

        // A target that exists but fails m_6084_() is treated the same as a missing one.
        if (target != null && target.m_6084_()) {
            float currentAngle = this.f_19804_.m_135370_(CUR_ANGLE);
            float speed = this.f_19804_.m_135370_(SPEED);

            // Speed is radians per tick, since the angle feeds straight into cosine and sine; with
            // the default 0.05 one lap takes about 2π / 0.05 ≈ 126 ticks.
            float newAngle = currentAngle + speed;

            this.f_19804_.m_135381_(CUR_ANGLE, newAngle);

            float localX = Mth.m_14089_(newAngle);
            float localZ = Mth.m_14031_(newAngle);
            float localY = 0.0F;

            localX *= this.orbitRadius;
            localZ *= this.orbitRadius;

            // Tilt the orbit plane by the inclination angle
            float cosI = Mth.m_14089_(this.f_19804_.m_135370_(ORBINC));
            float sinI = Mth.m_14031_(this.f_19804_.m_135370_(ORBINC));
            // Rotation about the x axis: with localY at 0, a point at (1.5, 0, 0) stays put, and
            // one at (0, 0, 1.5) moves to (0, -1.5·sinI, 1.5·cosI).
            float tempY = localY * cosI - localZ * sinI;
            float tempZ = localY * sinI + localZ * cosI;
            localY = tempY;
            localZ = tempZ;

            // Rotate the tilted orbit around the vertical axis
            float cosOmega = Mth.m_14089_(this.f_19804_.m_135370_(ORBASC));
            float sinOmega = Mth.m_14031_(this.f_19804_.m_135370_(ORBASC));
            // For example, with ORBASC at π/2 the point (1.5, 0, 0) becomes (0, 0, 1.5), while
            // localY is left unchanged.
            float finalX = localX * cosOmega - localZ * sinOmega;
            float finalZ = localX * sinOmega + localZ * cosOmega;
            localX = finalX;
            localZ = finalZ;

            Vec3 targetPos = target.m_20182_();
            float yOffset = target.m_20192_() * 0.5F;
            this.m_6034_(targetPos.f_82479_ + localX, targetPos.f_82480_ + yOffset + localY, targetPos.f_82481_ + localZ);
            
            // The look angles aim at the target's base position, not at the raised orbit centre.
            double dx = targetPos.f_82479_ - this.m_20185_();
            double dy = targetPos.f_82480_ - this.m_20186_();
            double dz = targetPos.f_82481_ - this.m_20189_();

            // Yaw is atan2(dz, dx) in degrees shifted by -90; a target straight along +z gives 90
            // - 90 = 0.
            this.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
            double distXZ = Math.sqrt(dx * dx + dz * dz);
			// Below 0.001 horizontally the target is nearly straight above or below, so pitch is
			// set to 0 instead of close to ±90.
			if (distXZ > 0.001) {
				this.m_146926_((float) -Math.toDegrees(Math.atan2(dy, distXZ)));
			} else {
				this.m_146926_(0);
			}
        } else {
            // Without a live target the entity waits until ticksAlive passes 100, which leaves
            // time for the UUID lookup to find a target that has not loaded yet.
            if (ticksAlive > 100) {
                this.m_146870_();
            }
        }
    }
}
