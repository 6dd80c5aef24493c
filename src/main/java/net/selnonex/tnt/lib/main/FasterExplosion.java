/*
 * Runs an explosion on a ServerLevel in two phases: rays cast from the center mark the blocks they
 * break through, then entities within twice the radius receive damage and a velocity push. The
 * static level_explode overloads all end in one that builds the explosion with DESTROY
 * interaction, runs m_46061_ and then m_46075_(true), and sends nearby players a packet. Each
 * packet carries that player's entry from the hit-player map, which m_46061_ fills, so that call
 * must come before the packets are built. m_46064_ and clip work out what fraction of an entity's
 * box has a clear line to the center, stepping through blocks cell by cell along each segment.
 */
package net.selnonex.tnt.lib.main;

import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps its own copies of center, clamped radius, source, level and height limits, and the methods
 * below read these fields.
 */
public final class FasterExplosion extends Explosion {

	@SuppressWarnings("deprecation")
	public static enum BlockInteraction {
		KEEP, DESTROY, DESTROY_WITH_DECAY
	}
	private final Explosion.BlockInteraction blockInteraction;
	private final ServerLevel level;
	private final double x;
	private final double y;
	private final double z;
	@Nullable
	private final Entity source;
	private final float radius;
	private final DamageSource damageSource;
	private final ObjectArrayList<BlockPos> toBlow = new ObjectArrayList<BlockPos>();
	/**
	 * Maps each qualifying player to the push vector added in m_46061_; a player without an entry
	 * gives null from get, and that null goes into the packet in level_explode.
	 */
	private final Map<Player, Vec3> hitPlayers = Maps.newHashMap();
	/**
	 * Subtracted from a block's section index (blockY >> 4) to pick the slot in a chunk's section
	 * array; blockY -10 with minSec -4 gives slot -1 - (-4) = 3.
	 */
	private final int minSec;
	/**
	 * Rays in m_46061_ stop once their block y reaches this value or drops below minBuildHeight.
	 */
	private final int maxBuildHeight;
	private final int minBuildHeight;
	private final String deathMessage;
	private final RandomSource random;
	private final boolean fire;

	/**
	 * Passes null for both the damage source and the calculator, so the damage source is built
	 * from this explosion.
	 */
	public FasterExplosion(Level world, @Nullable Entity entity, double posX, double posY, double posZ,
			float power, boolean causesFire, Explosion.BlockInteraction interaction, String deathMessage) {
		this(world, entity, null, null, posX, posY, posZ, power, causesFire, interaction, deathMessage);
	}

	public FasterExplosion(Level world, @Nullable Entity entity, @Nullable DamageSource damage,
			@Nullable ExplosionDamageCalculator calculator, double posX, double posY, double posZ,
			float power, boolean causesFire, Explosion.BlockInteraction interaction, String deathMessage) {
		super(world, entity, damage, calculator, posX, posY, posZ, power, causesFire, interaction);
		// The cast throws ClassCastException for any Level that is not a ServerLevel.
		this.level = (ServerLevel) world;
		this.source = entity;
		// Power 200 acts as 127; every later ray budget, marker size, reach and damage value uses
		// this clamped radius.
		this.radius = Math.min(power, 127.0F);
		this.x = posX;
		this.y = posY;
		this.z = posZ;
		this.fire = causesFire;
		this.blockInteraction = interaction;
		// When no damage source is given, one is built from world.m_269111_().m_269093_ with this
		// explosion as its argument.
		this.damageSource = damage == null ? world.m_269111_().m_269093_(this) : damage;
		this.random = level.f_46441_;
		this.minSec = level.m_151560_();
		this.maxBuildHeight = level.m_151558_();
		this.minBuildHeight = level.m_141937_();
		this.deathMessage = deathMessage;
	}

	/**
	 * Samples a grid of points across the entity's box and returns the share whose segment to vec3
	 * is not blocked according to clip; 1.0 means every sample is clear and 0.0 means every sample
	 * is blocked.
	 */
	public static final float m_46064_(Vec3 vec3, Entity entity) {
		AABB aabb = entity.m_20191_();
        // Sample step per axis: an extent of 0.6 gives 1 / (0.6 * 2 + 1) ≈ 0.4545, so that axis is
        // sampled at 0, 0.4545 and 0.909.
        double d0 = 1.0D / ((aabb.f_82291_ - aabb.f_82288_) * 2.0D + 1.0D);
        double d1 = 1.0D / ((aabb.f_82292_ - aabb.f_82289_) * 2.0D + 1.0D);
        double d2 = 1.0D / ((aabb.f_82293_ - aabb.f_82290_) * 2.0D + 1.0D);
        // Offset that centers the samples on X and Z; for step 0.4545, floor(2.2) = 2, so the
        // offset is (1 - 0.909) / 2 ≈ 0.045.
        double d3 = (1.0D - Math.floor(1.0D / d0) * d0) / 2.0D;
        double d4 = (1.0D - Math.floor(1.0D / d2) * d2) / 2.0D;
        // A negative step would keep the loops from reaching 1.0, so a box with any negative
        // extent gives 0 straight away.
        if (!(d0 < 0.0D) && !(d1 < 0.0D) && !(d2 < 0.0D)) {
            int i = 0;
            int j = 0;

            for(double d5 = 0.0D; d5 <= 1.0D; d5 += d0) {
               double d6 = Mth.m_14139_(d5, aabb.f_82288_, aabb.f_82291_);
               for(double d7 = 0.0D; d7 <= 1.0D; d7 += d1) {
                  double d8 = Mth.m_14139_(d7, aabb.f_82289_, aabb.f_82292_);
                  for(double d9 = 0.0D; d9 <= 1.0D; d9 += d2) {
                     double d10 = Mth.m_14139_(d9, aabb.f_82290_, aabb.f_82293_);			 
                     Vec3 vec31 = new Vec3(d6 + d3, d8, d10 + d4);
                     // Each sample is counted in j, but only unblocked samples are counted in i.
                     if (!clip(new ClipContext(vec31, vec3, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity), (ServerLevel) entity.m_9236_())) {
                        ++i;
                     }
                     ++j;
                  }
               }
            }

            // j is at least 1 because every loop runs once at 0.0, so this division never divides
            // by zero.
            return (float)i / (float)j;
         } else {
            return 0.0F;
         }
      }

	// Walks the blocks along the segment and reports whether anything solid or fluid is hit
	static final boolean clip(ClipContext context, ServerLevel level) {
		Vec3 vec3Start = context.m_45702_();
		Vec3 vec3End = context.m_45693_();
		// A zero-length segment counts as unblocked.
		if (vec3Start.equals(vec3End)) return false;
		// Each endpoint is pulled slightly along the segment by a factor of -1.0E-7 before the
		// walk.
		double ex = Mth.m_14139_(-1.0E-7D, vec3End.f_82479_, vec3Start.f_82479_);
		double ey = Mth.m_14139_(-1.0E-7D, vec3End.f_82480_, vec3Start.f_82480_);
		double ez = Mth.m_14139_(-1.0E-7D, vec3End.f_82481_, vec3Start.f_82481_);
		double sx = Mth.m_14139_(-1.0E-7D, vec3Start.f_82479_, vec3End.f_82479_);
		double sy = Mth.m_14139_(-1.0E-7D, vec3Start.f_82480_, vec3End.f_82480_);
		double sz = Mth.m_14139_(-1.0E-7D, vec3Start.f_82481_, vec3End.f_82481_);
		// The walk begins in the cell holding the adjusted start point.
		int blockX = Mth.m_14107_(sx);
		int blockY = Mth.m_14107_(sy);
		int blockZ = Mth.m_14107_(sz);
		FastMutableBlockPos mutablePos = new FastMutableBlockPos(blockX, blockY, blockZ);
		double dx = ex - sx;
		double dy = ey - sy;
		double dz = ez - sz;
		// Per-axis step; a zero step marks an axis that does not move and gets MAX_VALUE timings
		// below, so it is never picked.
		int stepX = Mth.m_14205_(dx);
		int stepY = Mth.m_14205_(dy);
		int stepZ = Mth.m_14205_(dz);
		// Segment parameter consumed by crossing one whole cell on this axis; with stepX 1 and dx
		// 2 this is 0.5.
		double tDeltaX = (stepX == 0) ? Double.MAX_VALUE : stepX / dx;
		double tDeltaY = (stepY == 0) ? Double.MAX_VALUE : stepY / dy;
		double tDeltaZ = (stepZ == 0) ? Double.MAX_VALUE : stepZ / dz;
		double fracX = sx - blockX;
		double fracY = sy - blockY;
		double fracZ = sz - blockZ;
		// Parameter at which the segment first leaves the start cell on this axis; with sx 0.25,
		// dx 2 and stepX 1 this is 0.5 * 0.75 = 0.375.
		double tMaxX = (stepX == 0) ? Double.MAX_VALUE : tDeltaX * ((dx > 0) ? (1.0 - fracX) : fracX);
		double tMaxY = (stepY == 0) ? Double.MAX_VALUE : tDeltaY * ((dy > 0) ? (1.0 - fracY) : fracY);
		double tMaxZ = (stepZ == 0) ? Double.MAX_VALUE : tDeltaZ * ((dz > 0) ? (1.0 - fracZ) : fracZ);
		// Leaving the build height range ends the walk with no hit.
		while (mutablePos.m_123342_() < level.m_151558_() && mutablePos.m_123342_() >= level.m_141937_()) {
			BlockState blockstate = ExplosionHandler.getBlockFastNOPOS(level, mutablePos.m_123341_(), mutablePos.m_123342_(), mutablePos.m_123343_(), level.m_151560_());
			VoxelShape voxelshape = context.m_45694_(blockstate, level, mutablePos);
			BlockHitResult blockhitresult = level.m_45558_(vec3Start, vec3End, mutablePos, voxelshape, blockstate);
			FluidState fluidstate = blockstate.m_60819_();
			// If the cell holds a fluid and the fluid's hit is closer to the start than the
			// block's hit, or the block has no hit at all, the segment counts as blocked.
			if (!fluidstate.m_76178_()) {
				voxelshape = context.m_45698_(fluidstate, level, mutablePos);
				BlockHitResult blockhitresult1 = voxelshape.m_83220_(vec3Start, vec3End, mutablePos);
				double d0_dist = (blockhitresult == null) ? Double.MAX_VALUE : vec3Start.m_82557_(blockhitresult.m_82450_());
				double d1_dist = (blockhitresult1 == null) ? Double.MAX_VALUE : vec3Start.m_82557_(blockhitresult1.m_82450_());
				if (d0_dist > d1_dist)
					return true; 
			}
			if (blockhitresult != null)
				return true;
			// Once every axis needs a parameter above 1, the next boundary lies past the end
			// point, so the segment ends in this cell without a hit.
			if (!(tMaxX <= 1.0) && !(tMaxY <= 1.0) && !(tMaxZ <= 1.0))
				return false;
			// Moves into the neighbouring cell on the axis whose boundary comes first; on ties, Z
			// wins over X and then Y or Z is compared.
			if (tMaxX < tMaxY) {
				if (tMaxX < tMaxZ) {
					blockX += stepX;
					tMaxX += tDeltaX;
				} else {
					blockZ += stepZ;
					tMaxZ += tDeltaZ;
				} 
			} else if (tMaxY < tMaxZ) {
				blockY += stepY;
				tMaxY += tDeltaY;
			} else {
				blockZ += stepZ;
				tMaxZ += tDeltaZ;
			} 
			mutablePos.set(blockX, blockY, blockZ);
		} 
		return false;
	}
	
	@Nullable
	public LivingEntity m_252906_() {
		return ExplosionHandler.getIndirectSourceEntity(source);
	}
	
	@Override
	@Nullable
	public Entity m_253049_() {
		return source;
	}

	/**
	 * Passes fire as false and leaves the damage source and calculator null.
	 */
	public static final void level_explode(Level level, @Nullable Entity source, double x, double y, double z,
			float power, Level.ExplosionInteraction interactionType) {
		level_explode(level, source, null, null, x, y, z, power, false, interactionType);
	}

	public static final void level_explode(Level level, @Nullable Entity source, double x, double y, double z,
			float power, boolean causesFire, Level.ExplosionInteraction interactionType) {
		level_explode(level, source, null, null, x, y, z, power, causesFire, interactionType);
	}

	public static final void level_explode(Level level, @Nullable Entity source,
			@Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator, Vec3 center, float power,
			boolean causesFire, Level.ExplosionInteraction interactionType) {
		level_explode(level, source, damageSource, calculator, center.m_7096_(), center.m_7098_(), center.m_7094_(), power, causesFire, interactionType);
	}

	public static final void level_explode(Level level, @Nullable Entity source,
			@Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator, double posX,
			double posY, double posZ, float power, boolean causesFire, Level.ExplosionInteraction interactionType) {
		level_explode(level, source, damageSource, calculator, posX, posY, posZ, power, causesFire, interactionType, true);
	}

	/**
	 * Hands on only the level, source, position, power and fire flag, with an empty death message;
	 * for a Level that is not a ServerLevel nothing happens.
	 */
	public static final void level_explode(Level level, @Nullable Entity source,
			@Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator, double posX,
			double posY, double posZ, float power, boolean causesFires, Level.ExplosionInteraction interactionType,
			boolean particles) {
		if (level instanceof ServerLevel) {
			level_explode((ServerLevel) level, source, posX, posY, posZ, power, causesFires, "");
		}
	}

	public static final FasterExplosion level_explode(ServerLevel level, @Nullable Entity source, double x, double y, double z,
			float radius, boolean fire) {
		return level_explode(level, source, x, y, z, radius, fire, "");
	}
	
	public static final FasterExplosion level_explode(ServerLevel level, @Nullable Entity source, double x, double y, double z,
			float radius, boolean fire, String localizedDeathMessage) {
		// Every explosion made here uses DESTROY, whatever interaction was given to the overloads
		// above.
		Explosion.BlockInteraction interaction = Explosion.BlockInteraction.DESTROY;
		FasterExplosion explosion = new FasterExplosion(level, source, x, y, z, radius, fire, interaction, localizedDeathMessage);
		// Blocks and entities are handled first, which fills the map read by the packet loop
		// below.
		explosion.m_46061_();
		explosion.m_46075_(true);

		for(ServerPlayer serverplayer : level.m_6907_()) {
			// Only players whose m_20275_ value at the center is below 4096 receive the packet.
			if (serverplayer.m_20275_(x, y, z) < 4096.0D) {
	            // Sends the shared empty block list instead of a list of positions, along with the
	            // push vector stored for that player, which may be null.
	            serverplayer.f_8906_.m_9829_(new ClientboundExplodePacket(x, y, z, radius, empty_TOBLOW, explosion.m_46078_().get(serverplayer)));
			}
		}

		return explosion;
	}

	public final Map<Player, Vec3> m_46078_() {
		return hitPlayers;
	}
	
	/**
	 * Casts one ray toward each surface cell of a 16x16x16 direction grid, marks the blocks those
	 * rays get through, hands the marks to the marker, then damages and pushes entities.
	 */
	public final void m_46061_() {
		// The cast rounds toward zero, so x -3.5 gives -3 rather than -4.
		int cx = (int) x;
		int cy = (int) y;
		int cz = (int) z;
		// The marker size is twice the radius minus one, but at least 16: radius 4 gives 16 and
		// radius 20 gives 39.
		RaycastMarker marker = new RaycastMarker(Math.max(Math.round(radius * 2F - 1F), 16), cx, cy, cz);
		final double[] values = directions;
		double dirX, dirY, dirZ;
		float remaining;
		double rayX, rayY, rayZ, len;
		int blockX, blockY, blockZ;
		int lastChunkX, lastChunkZ, curchunkX, curchunkZ;
		int ix;
		int iy;
		int iz;
		LevelChunkSection section;
		LevelChunkSection[] curSections = null;
		// The chunk and its section array are cached and reloaded only when a ray enters a
		// different chunk column.
		LevelChunk curChunk = level.m_6325_(lastChunkX = cx >> 4, lastChunkZ = cz >> 4);
		curSections = curChunk.m_7103_();
		// Rays start at the center and point towards each cell on the surface of a 16x16x16 grid
		for (ix = 0; ix < 16; ix++) {
			for (iy = 0; iy < 16; iy++) {
				for (iz = 0; iz < 16; iz++) {
					// Only cells on the grid's faces cast rays, which is 16^3 - 14^3 = 1352 rays.
					if (ix == 0 || ix == 15 || iy == 0 || iy == 15 || iz == 0 || iz == 15) {
						dirX = values[ix];
						dirY = values[iy];
						dirZ = values[iz];
						// Normalizing and then scaling by 0.3 makes every ray step 0.3 blocks,
						// whatever its direction.
						len = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
						dirX = dirX / len;
						dirY = dirY / len;
						dirZ = dirZ / len;
						dirX *= 0.3D;
						dirY *= 0.3D;
						dirZ *= 0.3D;
						// Each ray's budget is the radius times 0.7 plus 0.6 times a random float;
						// radius 4 with a draw of 0.5 gives 4.0.
						remaining = radius * (0.7F + random.m_188501_() * 0.6F);
						rayX = x;
						rayY = y;
						rayZ = z;
						// The ray stops when its budget runs out or its y leaves the build height
						// range.
						while (remaining > 0F && (blockY = Mth.m_14107_(rayY)) >= minBuildHeight && blockY < maxBuildHeight) {
							blockX = Mth.m_14107_(rayX);
							blockZ = Mth.m_14107_(rayZ);
							curchunkX = blockX >> 4;
							curchunkZ = blockZ >> 4;
							if (curchunkX != lastChunkX || curchunkZ != lastChunkZ) {
								curChunk = level.m_6325_(curchunkX, curchunkZ);
								curSections = curChunk.m_7103_();
								lastChunkX = curchunkX;
								lastChunkZ = curchunkZ;
							}
							section = curSections[(blockY >> 4) - minSec];
							// Sections for which m_188008_ is true are skipped at no block cost.
							if (!section.m_188008_()) {
								BlockState blockstate = section.m_63019_().m_63087_(blockX & 15, blockY & 15, blockZ & 15);
								if (!blockstate.m_60795_()) {
									// Each non-air block costs (resistance + 0.3) * 0.3; cave and
									// void air cost nothing, as air does. It is marked only if the
									// ray still has strength after paying.
									remaining -= (Math.max(blockstate.m_60734_().m_7325_(), blockstate.m_60819_().m_76190_()) + 0.3F) * 0.3F;
									if (remaining > 0F) {
										marker.mark(blockX, blockY, blockZ);
									}
								}
							}
							rayX += dirX;
							rayY += dirY;
							rayZ += dirZ;
							// Every step costs 0.225, so radius 4 with budget 4.0 crosses open
							// space for about 17 steps (about 5.3 blocks).
							remaining -= 0.22500001F;
						}
					}
				}
			}
		}
		// Only the marked positions go on from here; toBlow is not filled by the ray loop.
		marker.removeVanillaWise(level, minSec, fire, random, this);
		// Entities are searched in a box reaching twice the radius plus one block on each side of
		// the center.
		float reach = radius * 2F;
		int minX = Mth.m_14107_(x - reach - 1D);
		int maxX = Mth.m_14107_(x + reach + 1D);
		int minY = Mth.m_14107_(y - reach - 1D);
		int maxY = Mth.m_14107_(y + reach + 1D);
		int minZ = Mth.m_14107_(z - reach - 1D);
		int maxZ = Mth.m_14107_(z + reach + 1D);
		AABB aabb = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
		Vec3 center = new Vec3(x, y, z);
		// A non-player source is passed as the first argument of the entity search, but when the
		// source is a Player, null is passed instead.
		level.m_45933_(source instanceof Player ? null : source, aabb).forEach((entity) -> {
			if (!entity.m_6128_()) {
				// Distance as a share of twice the radius; entities beyond that share are skipped.
				double distRatio = Math.sqrt(entity.m_20238_(center)) / (radius * 2F);
				if (distRatio <= 1.0D) {
					double dist_x = entity.m_20185_() - this.x;
					// PrimedTnt is measured from m_20186_, while all other entities use m_20188_.
					double dist_y = (entity instanceof PrimedTnt ? entity.m_20186_() : entity.m_20188_()) - this.y;
					double dist_z = entity.m_20189_() - this.z;
					double dist = Math.sqrt(dist_x * dist_x + dist_y * dist_y + dist_z * dist_z);
					// An entity exactly at the center has no direction to be pushed in and is
					// skipped.
					if (dist != 0.0D) {
						dist_x = dist_x / dist;
						dist_y = dist_y / dist;
						dist_z = dist_z / dist;
						double raycast_dist = m_46064_(center, entity);
						double impact = (1.0D - distRatio) * raycast_dist;
						// Damage grows with impact = (1 - distRatio) * visibility; radius 4, a
						// fully visible entity at distance 4 gives impact 0.5 and (0.25 + 0.5) / 2
						// * 7 * 8 + 1 = 22.
						entity.m_6469_(ExplosionHandler.getExplosionDamageSource(m_46077_(), deathMessage), (int)((impact * impact + impact) / 2.0D * 7.0D * (radius * 2F) + 1.0D));
						double resistance_impact;
						if (entity instanceof LivingEntity) {
							LivingEntity livingentity = (LivingEntity)entity;
							// For living entities the push is scaled by
							// ProtectionEnchantment.m_45135_; other entities are pushed by the raw
							// impact.
							resistance_impact = ProtectionEnchantment.m_45135_(livingentity, impact);
						} else {
							resistance_impact = impact;
						}
		            	dist_x = dist_x * resistance_impact;
		            	dist_y = dist_y * resistance_impact;
		            	dist_z = dist_z * resistance_impact;
						entity.m_20256_(entity.m_20184_().m_82520_(dist_x, dist_y, dist_z));
						if (entity instanceof Player) {
							Player player = (Player)entity;
							// A player is recorded only if m_6084_ is true, m_5833_ is false, and
							// either m_7500_ is false or f_35935_ is false.
							if (player.m_6084_() && !player.m_5833_() && (!player.m_7500_() || !player.m_150110_().f_35935_))
								this.m_46078_().put(player, new Vec3(dist_x, dist_y, dist_z));
						}
					}
				}
			}
		});
	}

	public final ObjectArrayList<BlockPos> getToBlow() {return this.toBlow;}	
	
	/**
	 * Uses the same max of block and fluid values as the ray cost, and always returns a present
	 * Optional.
	 */
	public final Optional<Float> getBlockExplosionResistance(BlockState blockstate, FluidState fluidstate) {
		float f = Math.max(blockstate.m_60734_().m_7325_(), fluidstate.m_76190_());
		return Optional.of(f);
	}

    public final void m_46075_(boolean particles) {
		// The sound plays only when the level's f_46443_ flag is set.
		if (this.level.f_46443_) {
			this.level.m_7785_(this.x, this.y, this.z, SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, (1.0F + (this.random.m_188501_() - this.random.m_188501_()) * 0.2F) * 0.7F, false);
		}

		boolean flag = this.m_254884_();
		if (particles) {
			// Particle f_123812_ is used for a radius of at least 2 when blocks are not kept;
			// every other case gets f_123813_.
			if (!(radius < 2.0F) && flag) {
				this.level.m_7106_(ParticleTypes.f_123812_, this.x, this.y, this.z, 1.0D, 0.0D, 0.0D);
			} else {
				this.level.m_7106_(ParticleTypes.f_123813_, this.x, this.y, this.z, 1.0D, 0.0D, 0.0D);
			}
		}
	}

	public final boolean m_254884_() {
		return this.blockInteraction != Explosion.BlockInteraction.KEEP;
	}

	public final DamageSource m_46077_() {
		return this.damageSource;
	}

	/**
	 * Maps index 0 to -1, 15 to 1 and 7 to about -0.067, so the 16 values are spaced 2/15 apart.
	 */
	private static final double index2f(int index) {
		return (index / 15.0F * 2.0F - 1.0F);
	}

	/**
	 * One shared list, handed to every explode packet built in level_explode.
	 */
	public static final ObjectArrayList<BlockPos> empty_TOBLOW = new ObjectArrayList<BlockPos>();

	private static final double[] directions;
	
	static {
		directions = new double[16];
		for (int i = 0; i < 16; i++) directions[i] = index2f(i);
	}
	
	/**
	 * Returns the same list object as getToBlow, typed as a raw List.
	 */
	public List m_46081_() {
		return this.getToBlow();
	}
}
