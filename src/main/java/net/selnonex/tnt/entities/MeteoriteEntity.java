/*
 * A fireball that carries an explosion id, sends a particle trail from the server and explodes
 * where it lands. explosionID picks a block from CustomPrimedTNT.PrimedEntity.blocks, and that
 * block's settings in RegisterList.registry decide the explosion: FasterExplosion.level_explode
 * for the METEORITE_SHOWER type, ExplosionHandler.regularEllipsoid for every other type. An entity
 * hit first deals 6 damage, then the common impact path explodes and removes the meteorite. The id
 * survives saves as one byte.
 */
package net.selnonex.tnt.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.ParticleDrawer;

public class MeteoriteEntity extends Fireball {
	/**
	 * Set by the constructors and by NBT load; explode reads it on impact.
	 */
	private int explosionID;
	
	public MeteoriteEntity(Level world, double x, double y, double z, double dx, double dy, double dz, int id) {
		super(EntityType.f_20463_, x, y, z, dx, dy, dz, world);
		this.explosionID = id;
	}

	public MeteoriteEntity(Level world, LivingEntity owner, double x, double y, double z, int id) {
		super(EntityType.f_20463_, owner, x, y, z, world);
		this.explosionID = id;
	}
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().f_46443_) {
			// Server only; the client adds nothing beyond the base tick.
			ParticleDrawer.sendParticlesForced((ServerLevel) this.m_9236_(), ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 5, 0, 0.1, 0, 0.1);
		}
	}
	
	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		
		if (!this.m_9236_().f_46443_) {
			// explode runs before m_146870_, and both run only on the server.
			this.explode();
			this.m_146870_();
		}
	}
	
	protected void explode() {
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// Volume 4. Pitch is (1 + (a - b) * 0.2) * 0.7, with a and b from m_188501_; if they
			// lie between 0 and 1, the pitch falls between 0.56 and 0.84.
			serverLevel.m_6263_((Player) null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, (1.0F + (serverLevel.f_46441_.m_188501_() - serverLevel.f_46441_.m_188501_()) * 0.2F) * 0.7F);
			
			// Both lookups, the block for explosionID and then its settings, must succeed for the
			// impact to explode.
			final RegisterList.RawExplosionSettings settings = RegisterList.registry.get(CustomPrimedTNT.PrimedEntity.blocks.get(this.explosionID));
			if (settings.getCustom() == TNTCreator.CustomExplosionType.METEORITE_SHOWER) {
				// The centre is the block of the impact point, floored, so -3.7 becomes -4.
				FasterExplosion.level_explode(serverLevel, this, Mth.m_14107_(this.m_20185_()), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(this.m_20189_()), settings.getRadius(), settings.getVanillaFire());
			} else
				ExplosionHandler.regularEllipsoid(serverLevel, Mth.m_14107_(this.m_20185_()), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(this.m_20189_()), settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.getFrustumUp(), settings.getFrustumDown(), settings.deathMessage(), this);
		}
	}

    @Override
    protected void m_5790_(EntityHitResult result) {
       super.m_5790_(result);
       if (!this.m_9236_().f_46443_) {
    	   Entity entity = result.m_82443_();
    	   Entity owner = this.m_19749_();
    	   
    	   // Deals 6 damage from a source built from this meteorite and its owner. If the owner is
    	   // a LivingEntity, m_19970_ then runs with it and the target.
    	   entity.m_6469_(this.m_269291_().m_269453_(this, owner), 6.0F);
    	   if (owner instanceof LivingEntity) {
    		   this.m_19970_((LivingEntity)owner, entity);
    	   }
    	   // m_6532_ explodes after this, for an entity hit as for a block hit.
       }
    }
    
	@Override
	public void m_7380_(CompoundTag nbt) {
		super.m_7380_(nbt);
		// Cast to a byte, so only ids from -128 to 127 come back unchanged after a save.
		nbt.m_128344_("ExplosionID", (byte)this.explosionID);
	}

	@Override
	public void m_7378_(CompoundTag nbt) {
		super.m_7378_(nbt);
		// 99 accepts any numeric tag. Without the key, explosionID keeps its current value.
		if (nbt.m_128425_("ExplosionID", 99))
			this.explosionID = nbt.m_128445_("ExplosionID");
	}
}
