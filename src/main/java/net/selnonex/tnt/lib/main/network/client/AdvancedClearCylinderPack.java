/*
 * Carries the parameters of a cylinder from the server and, on the client, clears that cylinder
 * from the loaded chunks by rewriting section block storage and sky light nibbles in place. The
 * buffer constructor and encode handle the fields in one fixed order, so a change to either must
 * be mirrored in the other. handle queues Clear on the client's main thread, and Clear runs
 * regularCylinder and then flags the render chunks that overlap the area. When blockDifference is
 * non-zero, an outer ring is thinned at random, either leaving blocks in place or swapping them
 * for a crater block.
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

public final class AdvancedClearCylinderPack
{
	/**
	 * Shared by all instances; in irregular mode regularCylinder reseeds it with each chunk's key,
	 * so a chunk position always starts from the same random sequence.
	 */
	private static final Random rng = new Random();
	
	private final int centerX, centerY, centerZ;
	private final int radius;
	/**
	 * Width of the outer ring whose blocks are kept or replaced at random; zero gives a plain
	 * cylinder with no random draws.
	 */
	private final int blockDifference;
	/**
	 * Total vertical span: height/2 layers below centerY, the center layer, and (height-1)/2
	 * layers above it.
	 */
	private final int height;
	private final boolean keep_bedrock;
	private final boolean airCraterBlocks;
	private final BlockState replace_bstate;
	/**
	 * Per-block probability tested in the outer ring: of keeping the block in plain irregular
	 * mode, or of writing the crater block in crater mode.
	 */
	private final float craterBlockChance;
	
	/**
	 * Walks the chunk columns covering the cylinder's bounding square and, inside each, the
	 * section indices from minIndex up to but not including maxIndex. Each section either has its
	 * whole palette and bit storage reset or has its individual entries edited, and its sky light
	 * layer is lit to match.
	 */
	public void regularCylinder(ClientLevel world)
	{
		long startTime = System.nanoTime();
		
		int sectionCount = 0;
		int cornerSection = 0;
		
		ClientChunkCache cache = world.m_7726_();
		int minSec = world.m_151560_();
		
		LevelRenderer renderer = Minecraft.m_91087_().f_91060_;
		
		int minX = centerX - radius;
		int maxX = centerX + radius;
		// With centerY 64 and height 10, minY is 59 and maxY is 68, ten layers; with height 9 they
		// are 60 and 68.
		int minY = centerY - height / 2 ;
		int maxY = centerY + (height - 1) / 2;
		int minZ = centerZ - radius;
		int maxZ = centerZ + radius;
		// Section indices are counted from minSec; the upper index is exclusive and is clamped to
		// the number of sections in the world height.
		int minIndex = Math.max(0, (minY >> 4) - minSec);
		int maxIndex = Math.min(world.m_151558_() - world.m_141937_() >> 4, (maxY >> 4) - minSec + 1);
		int radiusSquared = radius * radius;
		// With radius 10 and blockDifference 3 this is 49; columns at or inside that squared
		// distance are always cleared.
		int minRadSquared = (radius - blockDifference) * (radius - blockDifference);
		boolean is_irregular = blockDifference != 0;
		
		boolean is_crater_blocks = replace_bstate != null && is_irregular;
		
		long masked_replace = 0;
		int replace_id = 0;
		
		int maxXChunk = maxX >> 4;
		int maxZChunk = maxZ >> 4;
		
		LevelLightEngine lightEngine = cache.m_7827_();
		
		boolean has_skylight = world.m_6042_().f_223549_();
		
		LightEngine<?, ?> sky_engine = has_skylight ? (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY) : null;
		
		// Sky light section data, edited directly so cleared space is lit without a relight
		Long2ObjectOpenHashMap<DataLayer> sky_map = has_skylight ? sky_engine.f_283849_.f_75731_.f_75518_ : null;
		
		int bedrock_id = 0;
		
		DataLayer skyLayer = null;
		
		for (int chunkX = minX >> 4; chunkX <= maxXChunk; ++chunkX)
		{
			int chunkXBP = chunkX << 4;
			// Local bounds within the chunk: with minX -5 and chunkX -1, chunkXBP is -16 and
			// startX is 11.
			int startX = Math.max(0, minX - chunkXBP);
			int endX = Math.min(15, maxX - chunkXBP);
			
			for (int chunkZ = minZ >> 4; chunkZ <= maxZChunk; ++chunkZ)
			{
				int chunkZBP = chunkZ << 4;
				int startZ = Math.max(0, minZ - chunkZBP);
				int endZ = Math.min(15, maxZ - chunkZBP);
				
				LevelChunk chunk = cache.m_7131_(chunkX, chunkZ);
				
				if (chunk != null)
				{
					LevelChunkSection[] sections = chunk.m_7103_();
					
					long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
					
					if (is_irregular) rng.setSeed(longID);
					
					// A result of 2 sends a section to the whole-section path and 1 to the
					// per-block path; any other result leaves the section untouched unless it is
					// the bottom or top section of the range.
					int inside = ExplosionHandler.checkSectionCylinderPosition(centerX, centerZ, chunkX, chunkZ, radiusSquared, is_irregular, minRadSquared);
					
					for (int sectionIndex = minIndex; sectionIndex < maxIndex; ++sectionIndex)
					{
						LevelChunkSection section = sections[sectionIndex];
						
						// Sections for which this returns true are skipped and are neither counted
						// nor sent for re-render.
						if (section.m_188008_()) continue;
						
						int sectionY = sectionIndex + minSec;
						
						// Puts this section's Y into the key, which is then used to look up its
						// layer in sky_map.
						longID = ExplosionHandler.asLongY(longID, sectionY);
						
						sectionCount++;
						
						// Sections fully inside the cylinder are cleared as a whole
						if (inside == 2 && sectionIndex != minIndex && sectionIndex != maxIndex - 1)
						{
							// The bottom and top sections are kept off this path because the
							// vertical bounds can cut through them. If keep_bedrock is set and
							// getBedrockId finds an id other than -1, setAllBedrock runs instead
							// of clearing to air.
							if (keep_bedrock && (bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)
								
								ExplosionHandler.setAllBedrock(section, bedrock_id);
							
							else if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette)
								
								ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
							
							else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
							
							// A fully cleared section gets a layer with every nibble at 15, either
							// newly created and stored or filled in place.
							if (has_skylight)
							{
								skyLayer = sky_map.get(longID);
								
								if (skyLayer == null)
								{
									skyLayer = new DataLayer(15);
									sky_map.put(longID, skyLayer);
								}
								else skyLayer.m_284173_(15);
							}
						}
						else if (inside == 1 || sectionIndex == minIndex || sectionIndex == maxIndex - 1)
						{
							cornerSection++;
							
							// Vertical bounds within the section, clipped like startX and endX.
							int chunkY = sectionY << 4;
							int startY = Math.max(0, minY - chunkY);
							int endY = Math.min(15, maxY - chunkY);
							
							if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);
							
							int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);
							
							// Bedrock is only preserved in section index 0. The per-block check below
							// repeats this rule.
							if (sectionIndex == 0 && keep_bedrock) bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
							
							// The cast below needs a SimpleBitStorage, so a ZeroBitStorage section
							// has no per-block words to edit and is left as it is.
							if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
							
							SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
							
							ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());
							long maskedAirId = air_id & magicEntry.mask;
							
							if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;
							
							// A missing layer is created dark (0), so only the blocks cleared
							// below become lit.
							if (has_skylight)
							{
								skyLayer = sky_map.get(longID);
								
								if (skyLayer == null)
								{
									skyLayer = new DataLayer(0);
									sky_map.put(longID, skyLayer);
								}
							}
							
							byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
							
							long[] rawData = bitstorage.m_13513_();
							
							for (int x = startX; x <= endX; x++)
							{
								int dx = chunkXBP + x - centerX;
								int dxSquared = dx * dx;
								
								if (dxSquared <= radiusSquared)
								{
									for (int z = startZ; z <= endZ; ++z)
									{
										int dz = chunkZBP + z - centerZ;
										int dzdxSquared = dxSquared + dz * dz;
										
										if (dzdxSquared <= radiusSquared)
										{
											for (int y = startY; y <= endY; ++y)
											{
												// A block goes on to be edited in crater mode, in a
												// regular cylinder, or inside the inner radius; in
												// the outer ring of plain irregular mode it is left
												// in place when the draw falls below
												// craterBlockChance.
												if (is_crater_blocks || !is_irregular || dzdxSquared <= minRadSquared || !(rng.nextFloat() < craterBlockChance))
												{
													int rindex = (((y << 4)  | z) << 4) | x;
												
													// Same index math as SimpleBitStorage, using its precomputed division constants
													int longIndex = (int) ((rindex * magicEntry.divideMulLong + magicEntry.divideAddLong) >> 32 >> magicEntry.divideShift);
													// For a section with 4 bits per entry (16 per long),
													// x 3, y 2, z 1 gives rindex 531, longIndex 33 and
													// bitOffset 12.
													int bitOffset = (rindex - longIndex * magicEntry.valuesPerLong) * magicEntry.bits;
													
													long word = rawData[longIndex];
													
													int blockId = (int) (word >> bitOffset & magicEntry.mask);
													
													// Entries that are already air are left alone, and
													// bedrock is left in place only in section index 0
													// with keep_bedrock set.
													if ((sectionIndex != 0 || !keep_bedrock || blockId != bedrock_id) && blockId != air_id)
													{
														// In the crater ring a draw below craterBlockChance
														// writes the crater block; otherwise the block
														// becomes air only when airCraterBlocks is set, and
														// is left unchanged when it is not.
														if (is_crater_blocks && dzdxSquared > minRadSquared)
														{
															if (rng.nextFloat() < craterBlockChance) rawData[longIndex] = (word & ~(magicEntry.mask << bitOffset)) | (masked_replace << bitOffset);
																
															else if (airCraterBlocks) rawData[longIndex] = (word & ~(magicEntry.mask << bitOffset)) | (maskedAirId << bitOffset);
														}
														else rawData[longIndex] = (word & ~(magicEntry.mask << bitOffset)) | (maskedAirId << bitOffset);
														
														// The stored value is read back, so sky light is set
														// only where air was actually written. Nibble index
														// 531 falls in byte 265, and being odd, it lands in
														// the high nibble.
														if (has_skylight && (rawData[longIndex] >> bitOffset & magicEntry.mask) == maskedAirId)
														{
															int index = y << 8 | z << 4 | x;
															skyData[index >> 1] |= (15 << (4 * (index & 1)));
														}
													}
												}
											}
										}
									}
								}
							}
						}
						
						// When CrossModCore.EMBEDDIUM_LOADED is set, each processed section is
						// also passed to the renderer on top of the render-chunk pass in Clear.
						if (CrossModCore.EMBEDDIUM_LOADED) renderer.m_109490_(chunkX, sectionY, chunkZ);
					}
					
					chunk.m_8092_(true);
				}
			}
		}
		
		long computing = System.nanoTime() - startTime;
	}
	
	public AdvancedClearCylinderPack(int centerX, int centerY, int centerZ, int radius, int height, boolean keep_bedrock, int blockDifference, BlockState replace_bstate, boolean airCraterBlocks, float craterBlockChance)
	{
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
	 * Reads the fields in the exact order encode writes them.
	 */
	public AdvancedClearCylinderPack(FriendlyByteBuf buffer)
	{
		centerX = buffer.readInt();
        centerY = buffer.readInt();
        centerZ = buffer.readInt();
        radius = buffer.readInt();
        keep_bedrock = buffer.readBoolean();
        blockDifference = buffer.readInt();
        height = buffer.readInt();
		
		// The crater block arrives as a position in RegisterList.blockStateCraterID, preceded by a
		// flag that says whether it is present.
		if (buffer.readBoolean()) replace_bstate = RegisterList.blockStateCraterID.get(buffer.readInt());
		
		else replace_bstate = null;
		
		airCraterBlocks = buffer.readBoolean();
		
		craterBlockChance = buffer.readFloat();
	}
	
	public void encode(FriendlyByteBuf buffer)
	{
		buffer.writeInt(centerX);
		buffer.writeInt(centerY);
		buffer.writeInt(centerZ);
		buffer.writeInt(radius);
		buffer.writeBoolean(keep_bedrock);
		buffer.writeInt(blockDifference);
		buffer.writeInt(height);
		// Writes a flag and then the state's position in blockStateCraterID, so both sides must
		// share that list in the same order.
		if (replace_bstate != null)
		{
			buffer.writeBoolean(true);
			buffer.writeInt(RegisterList.blockStateCraterID.indexOf(replace_bstate));
		}
		else buffer.writeBoolean(false);
		
		buffer.writeBoolean(airCraterBlocks);
		
		buffer.writeFloat(craterBlockChance);
	}
	
	/**
	 * Does nothing when no client level is loaded. After the blocks are edited, each render chunk
	 * whose box meets the padded area gets m_112828_(false) so its mesh reflects the changes.
	 */
	private void Clear()
	{
		Minecraft minecraft = Minecraft.m_91087_();
		ClientLevel level = minecraft.f_91073_;
		
		if (level == null) return;
			
		LevelRenderer renderer = minecraft.f_91060_;
		
		regularCylinder(level);
		
		ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;
		
		// Pads by 2 blocks on every side and extends a full height above and below centerY, which
		// is more than the cleared span.
		AABB bounds = new AABB(centerX - radius - 2, centerY - height - 2, centerZ - radius - 2, centerX + radius + 2, centerY + height + 2, centerZ + radius + 2);
		
		for (ChunkRenderDispatcher.RenderChunk renderChunk : renderChunks)
		{
			if (renderChunk.m_202440_().m_82381_(bounds))
			{
				renderChunk.m_112828_(false);
			}
		}
	}
	
	/**
	 * The edit runs through enqueueWork on the main thread and only on the client side; the packet
	 * is marked handled right away.
	 */
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Clear()));
		
	    ctx.get().setPacketHandled(true);
	}
}
