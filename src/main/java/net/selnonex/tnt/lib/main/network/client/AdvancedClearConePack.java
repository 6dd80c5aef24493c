/*
 * Carries a cone-shaped blast from server to client and carves it directly into the client's
 * loaded chunk data. The field constructor fills the packet, encode writes it and the buffer
 * constructor reads it back in the same order. handle queues Clear on the client, which runs
 * regularCone over every chunk column in the cone's bounding square and then marks the touched
 * render chunks dirty. regularCone rewrites each section's packed palette storage in place and
 * writes sky light straight into the sky engine's data layers. A shared static Random, seeded per
 * chunk, decides the ragged rim.
 */
package net.selnonex.tnt.lib.main.network.client;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.network.CrossModCore;
import net.selnonex.tnt.lib.main.tnts.RegisterList;

public final class AdvancedClearConePack {

	private final int centerX;
	private final int centerY;
	private final int centerZ;
	/**
	 * Radius of the cone's widest ring, at distance height from the apex at centerY; the ring
	 * shrinks linearly to zero at the apex.
	 */
	private final int radius;

	/**
	 * When true, bedrock in the lowest section of each chunk is left in place.
	 */
	private final boolean keep_bedrock;
	/**
	 * Width of the ragged rim: blocks beyond radius - blockDifference are handled by chance. A
	 * value of 0 turns off the rim and crater blocks.
	 */
	private final int blockDifference;
	/**
	 * Signed: the base ring lies at centerY + height, so a negative value points the cone
	 * downward.
	 */
	private final int height;
	/**
	 * Optional block placed in the rim; null means no crater blocks are placed.
	 */
	private final BlockState replace_bstate;
	private final boolean airCraterBlocks;
	/**
	 * Chance per rim block. With crater blocks it is the chance of placing replace_bstate; without
	 * them it is the chance the block is kept.
	 */
	private final float craterBlockChance;
	/**
	 * Shared by all instances and reseeded per chunk, so the rim pattern follows from chunk
	 * coordinates and loop order.
	 */
	private static final Random rng = new Random();

	public AdvancedClearConePack(
			final int centerX, final int centerY, final int centerZ,
			final int radius, final int height, final boolean keep_bedrock,
			final int blockDifference, final BlockState replace_bstate,
			final boolean airCraterBlocks, final float craterBlockChance
	) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;
		this.radius = radius;
		this.keep_bedrock = keep_bedrock;
		this.blockDifference = blockDifference;
		this.height = height;
		this.replace_bstate = replace_bstate;
		this.airCraterBlocks = airCraterBlocks;
		this.craterBlockChance = craterBlockChance;
	}

	/**
	 * Must read in exactly the order encode writes. The block state travels as an index into
	 * RegisterList.blockStateCraterID behind a presence flag, so both sides need the same list
	 * contents.
	 */
	public AdvancedClearConePack(final FriendlyByteBuf buffer) {
		this.centerX = buffer.readInt();
		this.centerY = buffer.readInt();
		this.centerZ = buffer.readInt();
		this.radius = buffer.readInt();
		this.keep_bedrock = buffer.readBoolean();
		this.blockDifference = buffer.readInt();
		this.height = buffer.readInt();
		if (buffer.readBoolean()) {
			this.replace_bstate = RegisterList.blockStateCraterID.get(buffer.readInt());
		} else {
			this.replace_bstate = null;
		}
		this.airCraterBlocks = buffer.readBoolean();
		this.craterBlockChance = buffer.readFloat();
	}

	public void encode(final FriendlyByteBuf buffer) {
		buffer.writeInt(this.centerX);
		buffer.writeInt(this.centerY);
		buffer.writeInt(this.centerZ);
		buffer.writeInt(this.radius);
		buffer.writeBoolean(this.keep_bedrock);
		buffer.writeInt(this.blockDifference);
		buffer.writeInt(this.height);
		if (this.replace_bstate != null) {
			buffer.writeBoolean(true);
			buffer.writeInt(RegisterList.blockStateCraterID.indexOf(this.replace_bstate));
		} else {
			buffer.writeBoolean(false);
		}
		buffer.writeBoolean(this.airCraterBlocks);
		buffer.writeFloat(this.craterBlockChance);
	}

	/**
	 * Walks the cone's bounding box chunk by chunk and section by section. A whole section is
	 * wiped when it lies fully inside the cone. Otherwise each block's squared horizontal distance
	 * is tested against the ring radius for its distance from the apex.
	 */
	public void regularCone(ClientLevel world) {
		final long startTime = System.nanoTime();
		int sectionCount = 0;
		int cornerSection = 0;
		ClientChunkCache cache = world.m_7726_();
		final LevelRenderer renderer = Minecraft.m_91087_().f_91060_;

		final int minX = this.centerX - this.radius;
		final int maxX = this.centerX + this.radius;

		final int absHeight = Math.abs(this.height);
		// The apex is centerY and the base is centerY + height; min and max order the two so the
		// vertical loops run upward either way.
		final int baseY = this.centerY + this.height;
		final int minY = Math.min(this.centerY, baseY);
		final int maxY = Math.max(this.centerY, baseY);

		final int minZ = this.centerZ - this.radius;
		final int maxZ = this.centerZ + this.radius;

		final int minSec = world.m_151560_();
		// minY >> 4 floors negatives too, and subtracting minSec turns a section Y into an array
		// index. For example, minY -10 and minSec -4 give -1 + 4 = 3.
		final int minSection = Math.max(0, (minY >> 4) - minSec);
		final int maxSection = Math.min((world.m_151558_() - world.m_141937_()) >> 4, (maxY >> 4) - minSec);

		final int startChunkX = minX >> 4;
		final int endChunkX = maxX >> 4;
		final int startChunkZ = minZ >> 4;
		final int endChunkZ = maxZ >> 4;

		// The squared inner radius; blocks outside it but inside the outer ring form the random
		// rim.
		final int minRadSquared = (radius - blockDifference) * (radius - blockDifference);

		final boolean is_irregular = this.blockDifference != 0;
		final boolean is_crater_blocks = this.replace_bstate != null && is_irregular;

		long masked_replace = 0;
		int replace_id = 0;

		// Pre-calculate squared distances
		final int radiusSquared = this.radius * this.radius;
		final long heightSquared = this.height * this.height;


		// Sky light
		LevelLightEngine lightEngine = cache.m_7827_();
        boolean has_skylight = world.m_6042_().f_223549_();
		LightEngine<?, ?> sky_engine = (has_skylight ? (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY) : null);
		Long2ObjectOpenHashMap<DataLayer> sky_map =
				(has_skylight ? sky_engine.f_283849_.f_75731_.f_75518_ : null);

		DataLayer skyLayer;
		int bedrock_id = 0;
		skyLayer = null;

		// Pre-calculate radius squared for each height level
		final int[] rSqCache = new int[absHeight + 1];
		// The ring radius grows linearly with distance from the apex. With radius 8 and height 4,
		// dy 0..4 gives radii 0, 2, 4, 6, 8 and stored squares 0, 4, 16, 36, 64.
		for (int dy = 0; dy <= absHeight; dy++) {
			final int rad = (int) ((long) dy * this.radius / absHeight);  // Cast to long to prevent overflow
			rSqCache[dy] = rad * rad;
		}
		final int[] rSqCacheIrregular;
		if (!is_irregular) {
			rSqCacheIrregular = rSqCache;
		} else {
			rSqCacheIrregular = new int[absHeight + 1];
			for (int dy = 0; dy <= absHeight; dy++) {
				// Same taper as rSqCache but ending at radius - blockDifference; for example
				// radius 8 and blockDifference 2 give radius 6 at dy = 4.
				final int rad = (int) ((long) dy * (this.radius - this.blockDifference) / absHeight);  // Cast to long to prevent overflow
				rSqCacheIrregular[dy] = rad * rad;
			}
		}

		for (int chunkX = startChunkX; chunkX <= endChunkX; chunkX++) {
			final int chunkXBP = (chunkX << 4);

			for (int chunkZ = startChunkZ; chunkZ <= endChunkZ; chunkZ++) {

				final LevelChunk chunk = cache.m_7131_(chunkX, chunkZ);
				if (chunk == null)
					continue;

				final LevelChunkSection[] sections = chunk.m_7103_();
				long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
				if (is_irregular) {
					// Seeding from the chunk key makes the same chunk draw the same random
					// sequence for the same blast.
					rng.setSeed(longID);
				}
				final int chunkZBP = (chunkZ << 4);

				for (int sectionIndex = minSection; sectionIndex <= maxSection; sectionIndex++) {

					// Guards against a clamped range that still falls outside this chunk's section
					// array.
					if (sectionIndex < 0 || sectionIndex >= sections.length)
						continue;

					final LevelChunkSection section = sections[sectionIndex];
					// Sections for which m_188008_ returns true are neither counted nor edited.
					if (section.m_188008_())
						continue;
					else {
						sectionCount++;
					}
					final int sectionY = sectionIndex + minSec;
					final int sectionBaseY = sectionY << 4;
					// Puts this section's Y into the key, so the key addresses the section's own
					// sky light layer.
					longID = ExplosionHandler.asLongY(longID, sectionY);

					final int inside = ExplosionHandler.checkSectionConePosition(
							centerX, centerY, centerZ,
							chunkX, sectionBaseY, chunkZ,
							radiusSquared,
							Math.abs(height),
							heightSquared,
							centerY,
							is_irregular, minRadSquared
					);

					// A result of 2 is handled as fully inside, 1 as partly inside, and any other
					// value leaves the section's blocks and light untouched.
					if (inside == 2) {
						// If keep_bedrock is set and getBedrockId finds bedrock (a result other
						// than -1), setAllBedrock takes over the section. Otherwise every entry is
						// set to air, through the air palette id when the palette is a
						// HashMapPalette.
						if (keep_bedrock && (bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1) {
							ExplosionHandler.setAllBedrock(section, bedrock_id);
						} else {
							if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
								ExplosionHandler.setAllWithValue(
										hashMapPalette.m_6796_(ExplosionHandler.AirState),
										hashMapPalette,
										(SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
							} else {
								ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
							}
						}
						// Sky light
						if (has_skylight) {
							// A fully cleared section is made fully sky-lit, either by creating a
							// layer at 15 or by refilling the existing one.
							skyLayer = sky_map.get(longID);
							if (skyLayer == null) { // not used yet, create it fully lit (15)
								skyLayer = new DataLayer(15);
								sky_map.put(longID, skyLayer);
							} else {
								skyLayer.m_284173_(15);
							}
						}
					} else if (inside == 1) {

						for (int localX = 0; localX < 16; localX++) {
							final int dx = chunkXBP + localX - this.centerX;
							final int dxSq = dx * dx;

							for (int localZ = 0; localZ < 16; localZ++) {
								final int dz = chunkZBP + localZ - this.centerZ;
								final int horizDistSq = dxSq + dz * dz;
								// rSqCache[absHeight] is the widest ring, so a column outside it
								// cannot hold any cone block at any height.
								if (horizDistSq > rSqCache[absHeight])
									continue;  // Early exit if completely outside

								if (is_crater_blocks)
									replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(this.replace_bstate);

								int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);
								// Bedrock is only looked up and protected in the lowest section of
								// the chunk's array.
								if (sectionIndex == 0 && keep_bedrock)
									bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);

								// Storage that is a ZeroBitStorage has no per-block bits to
								// rewrite, so this column is skipped.
								if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage)
									continue;
								{
									SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
									// The entry is chosen by the storage's m_144604_ value and
									// supplies bits, mask, values per long and the constants for
									// the fast division.
									final ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());
									long maskedAirId = air_id & magicEntry.mask;
									if (is_crater_blocks) {
										masked_replace = replace_id & magicEntry.mask;
									}

									// Sky light
									if (has_skylight) {
										skyLayer = sky_map.get(longID);
										// A missing layer for a partly cleared section starts
										// dark, and only the blocks turned to air below are lit.
										if (skyLayer == null) { // not used yet, set it to all empty (0)
											skyLayer = new DataLayer(0);
											sky_map.put(longID, skyLayer);
										}
									}

									byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;

									final long[] values = bitstorage.m_13513_();
									// Clips the cone's vertical range to this section's 16 block
									// rows.
									final int yStart = Math.max(sectionBaseY, minY);
									final int yEnd = Math.min(sectionBaseY + 15, maxY);

									int rindex;
									for (int y = yStart; y <= yEnd; y++) {
										// The ring for this row comes from the row's distance from
										// the apex, so rows nearer centerY reject more columns.
										if (horizDistSq > rSqCache[Math.abs(y - this.centerY)]) continue;  // Early exit if outside this y-level

										// Rim without crater blocks: a rim block is skipped and
										// kept with probability craterBlockChance.
										if (!is_crater_blocks && is_irregular && horizDistSq > rSqCacheIrregular[Math.abs(y - this.centerY)] && rng.nextFloat() < this.craterBlockChance)
											continue;

										// Packs the local coordinates as y, z, x into 0..4095, the
										// order of entries in the section storage.
										rindex =
												(((y & 15) << 4 | localZ) << 4 | localX);

										// fast division of rindex by valuesPerLong
										int longIndex = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
										// bitOffset is the offset of this entry inside the long
										// values[longIndex].
										final int bitOffset = (rindex - longIndex * magicEntry.valuesPerLong) * magicEntry.bits;
										final long dataWord = values[longIndex];
										final int stateId = (int) ((dataWord >> bitOffset) & magicEntry.mask);
										// Bedrock keeps its id when keep_bedrock is on, so it also
										// gets no sky light.
										if (sectionIndex == 0 && keep_bedrock && stateId == bedrock_id) continue;
										// skip air
										if (stateId == air_id) {
											continue;
										}

										// Rim with crater blocks: a block becomes replace_bstate
										// with probability craterBlockChance; otherwise it turns
										// to air if airCraterBlocks is set and is left as it was
										// if not.
										if (is_crater_blocks && horizDistSq > rSqCacheIrregular[Math.abs(y - this.centerY)]) {
											if (rng.nextFloat() < this.craterBlockChance) {
												values[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | masked_replace << bitOffset;
											} else {
												if (airCraterBlocks) {
													values[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | maskedAirId << bitOffset;
												}
											}
										} else {
											values[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | maskedAirId << bitOffset;
										}

										// Sky light
										if (has_skylight && (values[longIndex] >> bitOffset & magicEntry.mask) == maskedAirId) {
											// set this block's 4-bit sky light value to 15
											int index = (y & 15) << 8 | localZ << 4 | localX;
											// Two 4-bit values share a byte: an even index sets
											// the low nibble (0x0F), an odd index the high nibble
											// (0xF0). Only blocks now holding air get light.
											skyData[index >> 1] |= (15) << 4 * (index & 1);
										}
									}
								}
							}
						}
					}

                    // Called for every section that passed the range and m_188008_ checks, whether
                    // or not any block changed.
                    if (CrossModCore.EMBEDDIUM_LOADED) {
                        // Embeddium compatibility
                        renderer.m_109490_(chunkX, sectionY, chunkZ);
                    }
				}
				// Runs once per chunk column, after all its sections are done, even if none
				// changed.
				chunk.m_8092_(true);
			}
		}

		long computing = System.nanoTime() - startTime;
	}

	/**
	 * Runs on the client thread through handle; it edits the chunks first, then flags rendering.
	 */
	private void Clear() {
		Minecraft minecraft = Minecraft.m_91087_();
		ClientLevel level = minecraft.f_91073_;
		// A packet that arrives with no client level loaded is dropped without any effect.
		if (level == null) {
			return; // Skip if not in level!
		}
		LevelRenderer renderer = minecraft.f_91060_;

		regularCone(level);

		final ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;

		// The vertical span centerY - height to centerY + height covers the cone in either
		// direction. The 3-block margin also catches neighbouring render chunks at the edges.
		final AABB chunkBoxBase = new AABB(
				this.centerX - this.radius - 3,
				this.centerY - this.height - 3,
				this.centerZ - this.radius - 3,
				this.centerX + this.radius + 3,
				this.centerY + this.height + 3,
				this.centerZ + this.radius + 3
		);

		for (ChunkRenderDispatcher.RenderChunk renderChunk : renderChunks) {
			// mark render chunks touching the blast area dirty
			if (renderChunk.m_202440_().m_82381_(chunkBoxBase)) {
				renderChunk.m_112828_(false);
			}
		}
	}

	/**
	 * enqueueWork moves the edit onto the main thread, and DistExecutor runs Clear only on the
	 * client distribution. The packet is marked handled right away, before the queued work runs.
	 */
	public void handle(final Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::Clear));
		context.get().setPacketHandled(true);
	}
}
