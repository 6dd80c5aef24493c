/*
 * A beam entity that floats without gravity. It spends its first 20 ticks only playing a sound,
 * then sweeps: each tick it turns its angles, casts a 300-block ray on the server, explodes the
 * first cell whose state fails m_60795_ and syncs that cell through TARGET_DATA. The client draws
 * a red dust line toward the synced cell or, while none exists, 300 blocks along its facing.
 * castRay and RayContainer do the grid walk. lifeTime drives both the phases and removal, and it
 * is the only value written to NBT.
 */
package net.selnonex.tnt.entities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FasterExplosion;

import org.joml.Vector3f;

public class DeathRayEntity extends Entity {
	/**
	 * Overwritten from m_20154_ on every running tick before any use, so this starting value never
	 * reaches castRay or the particles.
	 */
	private Vec3 direction = new Vec3(0.0D, -1.0D, 0.1d); // dummy direction
	
	/**
	 * Counts down from 370. Values above 350 are the 20 summoning ticks, 350 down to 1 are the 350
	 * running ticks, and the server removes the entity once it reaches 0.
	 */
	private int lifeTime;
	
	public DeathRayEntity(EntityType<? extends DeathRayEntity> entityType, Level level) {
		super(entityType, level);
		this.m_146926_(80f);
		this.lifeTime = 370;
		this.m_20242_(true);
		this.m_20331_(true);
	}
	
	protected Item getDefaultItem() {
		return (Items.f_42545_);
	}
	
	/**
	 * Same start values as the registry constructor, plus an explicit position.
	 */
	public DeathRayEntity(Level world, double x, double y, double z) {
		super(ApocalypseTntModEntities.DEATH_RAY.get(), world);
		this.lifeTime = 370;
		this.m_146926_(80f);
		this.m_6034_(x, y, z);
		this.m_20242_(true);
		this.m_20331_(true);
	}
	
	/**
	 * Static, so every death ray draws from this one generator.
	 */
	private static final Random random_src = new Random(); // shared random source
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		
		// Covers 20 ticks on both sides. The sound, at volume 30, plays only on the server and
		// only on the first of them.
		if (this.lifeTime > 350) { // summoning ray
			if (!this.m_9236_().f_46443_ && this.lifeTime == 370) {
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11862_, SoundSource.BLOCKS, 30, 1.0f);
			}
			this.lifeTime--;
			
			return;
		}
		
		// ray running
		
		this.m_146926_(this.m_146909_() - (random_src.nextFloat(0.25f, 0.3f)) * (this.m_146909_() > 60f ? 1.25f : (this.m_146909_() > 40f ? 0.75f : (this.m_146909_() > 20f ? 0.25f : 0.15f)))); // random[0.25;0.3]
		// With the step before, each running tick lowers m_146909_ by a random 0.25 to 0.3 times a
		// factor that shrinks as the value falls. From 80 the drop is 0.3125 to 0.375, and below
		// 20 only 0.0375 to 0.045. This line turns m_146908_ by 15 to 20 each tick, so the beam
		// keeps sweeping around while its tilt eases.
		this.m_146922_(this.m_146908_() + random_src.nextFloat(15f, 20f));
		this.direction = this.m_20154_();
		
		// The client returns here without touching lifeTime, so its copy stays at 350. The
		// countdown that calls m_146870_ runs only on the server.
		if (this.m_9236_().f_46443_) {
			// Until the server syncs a hit, TARGET_DATA holds its default BlockPos.f_121853_, and
			// the line is drawn the full 300 blocks along the facing.
			if (this.getTarget() != BlockPos.f_121853_) {
				spawnParticles(this.m_20182_(), new Vec3(this.getTarget().m_123341_(), this.getTarget().m_123342_(), this.getTarget().m_123343_()));
				return;
			}
			Vec3 end = this.m_20182_().m_82549_(this.direction.m_82490_(300d));	
			spawnParticles(this.m_20182_(), end);
			return;
		}
		
		Vec3 end = this.m_20182_().m_82549_(this.direction.m_82490_(300d));
		
		// The cast starts at the entity's own position, so the first non-m_60795_ cell from there
		// on, including the cell the entity is in, is the one hit.
		final RayContainer container = castRay((ServerLevel)this.m_9236_(), this.m_20182_(), end);
		// If nothing is hit, castRay returns ExplosionHandler.AirState. When that state passes
		// m_60795_, the tick causes no explosion and no damage, and the last synced target stays.
		if (!container.state.m_60795_()) {
			final BlockPos target = new BlockPos(container.x, container.y, container.z);
			
			FasterExplosion.level_explode((ServerLevel) this.m_9236_(), null, target.m_123341_(), target.m_123342_(), target.m_123343_(), 8f, false);
			
			// The filter lambda is used for its side effect: every other entity it is asked about
			// inside the one-block box of the hit cell takes 5 damage.
			this.m_9236_().m_6249_(this, new AABB(target), e -> e.m_6469_(this.m_9236_().m_269111_().m_269425_(), 5f));
			
			// Syncing the hit cell lets the client aim its particle line at it on the following
			// ticks.
			this.f_19804_.m_135381_(TARGET_DATA, target);
		}
		
		this.lifeTime--;
		if (this.lifeTime <= 0)
			this.m_146870_();
	}
	
	// ================================================================
	
	public static final class RayContainer {
		public final BlockState state;
		public final int x, y, z;
		
		/**
		 * Result of castRay: the cell's coordinates and its state. This constructor records an
		 * exact hit cell.
		 */
		public RayContainer(int x, int y, int z, BlockState state) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.state = state;
		}
		
		/**
		 * Without a found cell, coordinates come from end when m_60795_ holds for the state, else
		 * from start, each floored to its block, so -0.5 becomes -1.
		 */
		public RayContainer(BlockState state, Vec3 start, Vec3 end) {
			this.state = state;
			
			if (state.m_60795_()) {
				this.x = Mth.m_14107_(end.f_82479_);
				this.y = Mth.m_14107_(end.f_82480_);
				this.z = Mth.m_14107_(end.f_82481_);
			} else {
				this.x = Mth.m_14107_(start.f_82479_);
				this.y = Mth.m_14107_(start.f_82480_);
				this.z = Mth.m_14107_(start.f_82481_);
			}
		}
	}
	
	/**
	 * Walks the grid from the floored start cell to the floored end cell in steps+1 samples, where
	 * steps is the largest axis distance, rounds each sample to the nearest cell and returns the
	 * first cell whose state fails m_60795_. Example: from (0,0,0) to (10,-4,2), steps is 10 and
	 * the increments are 1, -0.4 and 0.2; sample 2 is (2,-0.8,0.4), which rounds to (2,-1,0).
	 */
	public static final RayContainer castRay(ServerLevel level, Vec3 start, Vec3 end) {
	    int x0 = Mth.m_14107_(start.f_82479_), y0 = Mth.m_14107_(start.f_82480_), z0 = Mth.m_14107_(start.f_82481_);
	    int x1 = Mth.m_14107_(end.f_82479_), y1 = Mth.m_14107_(end.f_82480_), z1 = Mth.m_14107_(end.f_82481_);

	    int dx = x1 - x0;
	    int dy = y1 - y0;
	    int dz = z1 - z0;

	    int ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
	    int steps = Math.max(ax, Math.max(ay, az));

	    // Passed with every cell read to ExplosionHandler.getBlockFastNOPOS.
	    final int minSec = level.m_151560_();
	    
	    // Si on ne bouge pas, tester juste
	    if (steps == 0) {
	        // When start and end share one cell, only that cell is read, and the second
	        // constructor picks the coordinates from its state.
	        return new RayContainer(ExplosionHandler.getBlockFastNOPOS(level, x0, y0, z0, minSec), start, end);
	    }

	    double x = x0, y = y0, z = z0;

	    // On the longest axis the increment is exactly plus or minus 1, so no cell on that axis is
	    // skipped; the other axes move by less than one per step.
	    double xIncrement = (double) dx / steps;
	    double yIncrement = (double) dy / steps;
	    double zIncrement = (double) dz / steps;

	    for (int i = 0; i <= steps; i++) {
	        int cx = (int) Math.round(x);
	        int cy = (int) Math.round(y);
	        int cz = (int) Math.round(z);
	        
	        BlockState state;
	        if (!(state = ExplosionHandler.getBlockFastNOPOS(level, cx, cy, cz, minSec)).m_60795_())
	            return new RayContainer(cx, cy, cz, state);
	        

	        x += xIncrement;
	        y += yIncrement;
	        z += zIncrement;
	    }

	    return new RayContainer(ExplosionHandler.AirState, start, end);
	}

	// ================================================================
	
	private static DustParticleOptions dustOptions = new DustParticleOptions(new Vector3f(1f, 0f, 0f), 1f); 
	
	/**
	 * Places one dust particle every 0.75 blocks from start toward end, with the end point
	 * excluded, so a 300-block line gives 400 particles. If start equals end, distance is 0 and
	 * the loop never runs.
	 */
	private void spawnParticles(Vec3 start, Vec3 end) {
		double distance = start.m_82554_(end);
	    
	    double dx = (end.f_82479_ - start.f_82479_) / distance;
	    double dy = (end.f_82480_ - start.f_82480_) / distance;
	    double dz = (end.f_82481_ - start.f_82481_) / distance;
	    
	    for (double d = 0.0; d < distance; d += 0.75) {
	        this.m_9236_().m_6485_(dustOptions, true, start.f_82479_ + dx * d, start.f_82480_ + dy * d, start.f_82481_ + dz * d, 0.0D, 0.0D, 0.0D);
	    }
	}
	
    // ================================================================
    	
	private static final EntityDataAccessor<BlockPos> TARGET_DATA = SynchedEntityData.m_135353_(DeathRayEntity.class, EntityDataSerializers.f_135038_);
	/**
	 * Defined with a default of 100; the tick logic and NBT use the lifeTime field instead.
	 */
	private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(DeathRayEntity.class, EntityDataSerializers.f_135028_);
	
	/**
	 * Holds BlockPos.f_121853_ until the server records a hit, then the most recent hit.
	 */
	public BlockPos getTarget() {
		return this.f_19804_.m_135370_(TARGET_DATA);
	}
	
	@Override
    protected void m_8097_() {
		// The default set here is the value the client compares against to decide whether a target
		// exists.
		this.f_19804_.m_135372_(TARGET_DATA, BlockPos.f_121853_);
    	this.f_19804_.m_135372_(LIFETIME, 100);
    }
	
    /**
     * 99 accepts any numeric tag. The target is not stored, so a reloaded ray starts again from
     * the default target.
     */
    public void m_7378_(CompoundTag nbt) {
    	// An absent key keeps the constructor's 370.
    	if (nbt.m_128425_("lifetime", 99))
    		this.lifeTime = nbt.m_128451_("lifetime");
    }

    /**
     * Storing the countdown lets a reloaded ray resume in the same phase.
     */
    public void m_7380_(CompoundTag nbt) {
    	nbt.m_128405_("lifetime", this.lifeTime);
    }
}
