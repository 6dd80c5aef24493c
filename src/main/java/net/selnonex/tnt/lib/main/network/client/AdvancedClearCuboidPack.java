/*
 * Carries a cuboid-clearing request from server to client and, on the client, empties the blocks
 * of that cuboid directly in the loaded chunk sections, then asks for nearby render chunks to be
 * rebuilt. The buffer constructor must read fields in exactly the order encode writes them. handle
 * queues Clear, which runs regularCuboid on the current client level and then flags intersecting
 * render chunks. regularCuboid works section by section: sections with all eight corners inside
 * the box are wiped whole, the rest are edited entry by entry in their packed long array. Sky
 * light data is written into the same sections' light layers as blocks turn to air.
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

public final class AdvancedClearCuboidPack {
    /**
     * Shared by every packet instance and only drawn from when blockDifference is non-zero; it is
     * reseeded at the start of each chunk in that case.
     */
    private static final Random rng = new Random();
    private final int centerX, centerY, centerZ;
    private final boolean keep_bedrock;
    private final int width, depth;
    private final int height;
    private final int blockDifference;
    private final BlockState replace_bstate;
    private final boolean airCraterBlocks;
    private final float craterBlockChance;

    public AdvancedClearCuboidPack(
            int centerX, int centerY, int centerZ,
            int width, int depth, int height, boolean keep_bedrock,
            int blockDifference, BlockState replace_bstate, boolean airCraterBlocks, float craterBlockChance) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.keep_bedrock = keep_bedrock;
        this.blockDifference = blockDifference;
        this.replace_bstate = replace_bstate;
        this.airCraterBlocks = airCraterBlocks;
        this.craterBlockChance = craterBlockChance;
    }

    /**
     * Reads values in the same order encode writes them; any change to one side must be mirrored
     * on the other or every later field is misread.
     */
    public AdvancedClearCuboidPack(final FriendlyByteBuf buffer) {
        this.centerX = buffer.readInt();
        this.centerY = buffer.readInt();
        this.centerZ = buffer.readInt();
        this.width = buffer.readInt();
        this.depth = buffer.readInt();
        this.height = buffer.readInt();
        this.keep_bedrock = buffer.readBoolean();
        this.blockDifference = buffer.readInt();
        if (buffer.readBoolean()) {
            final int craterIndex = buffer.readInt();
            // The crater state travels as a list index, so an index the receiver cannot resolve
            // (for example the -1 that indexOf gives for a state missing from the list) becomes
            // null and crater replacement is turned off.
            this.replace_bstate = craterIndex >= 0 && craterIndex < RegisterList.blockStateCraterID.size()
                    ? RegisterList.blockStateCraterID.get(craterIndex) : null;
        } else {
            this.replace_bstate = null;
        }
        this.airCraterBlocks = buffer.readBoolean();
        this.craterBlockChance = buffer.readFloat();
    }

    public void regularCuboid(ClientLevel world) {
        long startTime = System.nanoTime();
        int sectionCount = 0;
        int cornerSection = 0;
        final ClientChunkCache cache = world.m_7726_();
        final LevelRenderer renderer = Minecraft.m_91087_().f_91060_;
        // Subtracting this from a section Y gives the index into the chunk's section array.
        final int minSec = world.m_151560_(); //chunk section of the minimum Y pos

        //center dividing
        final int minX = centerX - width / 2;
        // Odd and even sizes split differently: with centerX 10, width 5 gives 8..12 and width 4
        // gives 8..11, so exactly width blocks are covered inclusive.
        final int maxX = centerX + (width - 1) / 2;
        final int minY = centerY - height / 2;
        final int maxY = centerY + (height - 1) / 2;
        final int minZ = centerZ - depth / 2;
        final int maxZ = centerZ + (depth - 1) / 2;

        final boolean is_irregular = blockDifference != 0;
        // Crater replacement needs both a replacement state and a non-zero blockDifference, so a
        // crater state alone has no effect on a plain cuboid.
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;
        long masked_replace = 0L;
        int replace_id = 0;
        boolean pass_irregular = true;
        //block reduction for creating nice holes, etc
        final int minX_IR = minX + blockDifference - 1, maxX_IR = maxX - blockDifference + 1;
        final int minY_IR = minY + blockDifference - 1, maxY_IR = maxY - blockDifference + 1;
        final int minZ_IR = minZ + blockDifference - 1, maxZ_IR = maxZ - blockDifference + 1;

        //range of section indices touched by the cuboid
        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((world.m_151558_() - world.m_141937_()) >> 4, ((maxY >> 4) - minSec) + 1);
        final int maxXChunk = maxX >> 4;
        final int maxZChunk = maxZ >> 4;
        final LevelLightEngine lightEngine = cache.m_7827_();
        final boolean has_skylight = world.m_6042_().f_223549_();
        final LightEngine<?, ?> sky_engine = has_skylight ? (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY) : null;
        // The sky light layers are reached through the engine's internal map so that layers can be
        // inserted or filled directly by section key.
        final Long2ObjectOpenHashMap<DataLayer> sky_map = has_skylight ? sky_engine.f_283849_.f_75731_.f_75518_ : null;
        int bedrock_id = 0;
        DataLayer skyLayer = null;
        for (int chunkX = minX >> 4; chunkX <= maxXChunk; ++chunkX) {
            final int chunkXBP = chunkX << 4; //defined multiplied coords
            // Local x range inside this chunk, clamped to 0..15 so chunks partly outside the box
            // only iterate their overlapping columns.
            final int startX = Math.max(0, minX - chunkXBP);
            final int endX = Math.min(15, maxX - chunkXBP);
            for (int chunkZ = minZ >> 4; chunkZ <= maxZChunk; ++chunkZ) {
                // Only chunks the client cache returns are edited; a null result skips all of that
                // chunk's sections.
                final LevelChunk chunk = cache.m_7131_(chunkX, chunkZ);
                if (chunk != null) {
                    final int chunkZBP = chunkZ << 4;
                    final int startZ = Math.max(0, minZ - chunkZBP);
                    final int endZ = Math.min(15, maxZ - chunkZBP);
                    final LevelChunkSection[] sections = chunk.m_7103_(); //section assignment
                    long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);

                    if (is_irregular) { //seed fixed per chunk
                        // The seed depends only on chunk position, so the random draws for a chunk
                        // start from the same value each time.
                        rng.setSeed(longID);
                    }

                    for (int sectionIndex = minIndex; sectionIndex < maxIndex; ++sectionIndex) {
                        final LevelChunkSection section = sections[sectionIndex]; //chunk section per 16x16 space
                        // Sections for which m_188008_ returns true are skipped entirely,
                        // including the render update at the end of the loop.
                        if (section.m_188008_()) continue; //continue to next section if this is already air

                        int sectionY = sectionIndex + minSec;
                        int chunkY = sectionY << 4;
                        //check whether all section corners lie inside the cuboid
                        boolean allCornersInside = true;
                        // Stepping by 15 visits only the offsets 0 and 15 on each axis, so eight
                        // corner blocks are tested; the +16 bound just stops after the second
                        // value.
                        for (int xCorner = chunkXBP; xCorner <= chunkXBP + 16; xCorner += 15) {
                            // The y loop also tests allCornersInside because the inner break only
                            // leaves the z loop.
                            for (int yCorner = chunkY; yCorner <= chunkY + 16 && allCornersInside; yCorner += 15) {
                                for (int zCorner = chunkZBP; zCorner <= chunkZBP + 16; zCorner += 15) {
                                    if (xCorner < minX || xCorner > maxX || //if outside of bounds
                                            yCorner < minY || yCorner > maxY ||
                                            zCorner < minZ || zCorner > maxZ ||
                                            (is_irregular && //or if within the irregular border
                                                    (xCorner <= minX_IR || xCorner >= maxX_IR
                                                            || yCorner <= minY_IR || yCorner >= maxY_IR
                                                            || zCorner <= minZ_IR || zCorner >= maxZ_IR))) {
                                        allCornersInside = false;
                                        break;
                                    }
                                }
                            }
                            if (!allCornersInside) break;
                        }
                        ++sectionCount;
                        // The key from asLong is turned into this section's key with asLongY
                        // before the light map lookups below.
                        longID = ExplosionHandler.asLongY(longID, sectionY); //section key for the light map

                        if (allCornersInside) { //we are all inside
                            // With keep_bedrock, a palette for which getBedrockId finds an id is
                            // handled by setAllBedrock; otherwise a HashMapPalette gets every
                            // entry set to its air id and any other palette goes through setAll.
                            if (keep_bedrock && (bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1) {
                                ExplosionHandler.setAllBedrock(section, bedrock_id);
                            } else if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                                ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                            } else
                                ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                            //skylight impl
                            if (has_skylight) {
                                // A fully cleared section gets a whole layer of level 15: a new
                                // one is inserted if the key is absent, or the existing one is
                                // filled.
                                skyLayer = sky_map.get(longID);
                                if (skyLayer == null) {
                                    skyLayer = new DataLayer(15);//new byte array
                                    sky_map.put(longID, skyLayer);
                                } else {
                                    skyLayer.m_284173_(15); //fill the existing layer with full light
                                }
                            }
                        } else {
                            ++cornerSection;
                            // startY and endY clamp the vertical range to this section the same
                            // way startX and endX do for columns.
                            final int startY = Math.max(0, minY - chunkY);
                            final int endY = Math.min(15, maxY - chunkY);
                            if (is_crater_blocks) {
                                // Looking up the ids here, once per section, lets the inner loop
                                // compare and write raw ids instead of block states.
                                replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);
                            }
                            int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);
                            // Bedrock is only protected in the lowest section of the array (index
                            // 0).
                            if (sectionIndex == 0 && keep_bedrock) {
                                bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                            }
                            // With zero-bit storage there is no long array to edit, so the section
                            // is left as is and the render call below is skipped too.
                            if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                            SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
                            ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());
                            final long maskedAirId = air_id & magicEntry.mask;
                            if (has_skylight) {//make them dimmer if no lighting is provided soon
                                skyLayer = sky_map.get(longID);
                                // A missing layer is created dark (0) so that only blocks cleared
                                // below are lit, instead of the whole section.
                                if (skyLayer == null) {
                                    skyLayer = new DataLayer(0); //make all non-existent to dark
                                    sky_map.put(longID, skyLayer);
                                }
                            }
                            byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                            final long[] rawData = bitstorage.m_13513_();
                            if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;
                            for (int x = startX; x <= endX; ++x) {
                                for (int z = startZ; z <= endZ; ++z) {
                                    for (int y = startY; y <= endY; ++y) {
                                        // On the shell (outer blockDifference layers on any axis)
                                        // a block is skipped with even odds when no crater state
                                        // is used; pass_irregular also records whether the block
                                        // is on the shell for the crater branch.
                                        if (is_irregular && //reduce interior if needed on the check
                                                (pass_irregular = (chunkXBP + x <= minX_IR
                                                        || chunkXBP + x >= maxX_IR
                                                        || chunkZBP + z <= minZ_IR
                                                        || chunkZBP + z >= maxZ_IR)
                                                        || (chunkY + y <= minY_IR
                                                        || chunkY + y >= maxY_IR))
                                                && !is_crater_blocks && rng.nextBoolean()) {
                                            continue;
                                        }
                                        // Entry index packs y, z and x into 4 bits each, e.g. y 2,
                                        // z 3, x 5 gives 512+48+5 = 565.
                                        int rindex = (y << 4 | z) << 4 | x;
                                        int longIndex = (int) ((((long) rindex) * magicEntry.divideMulLong + magicEntry.divideAddLong) >> 32 >> magicEntry.divideShift);
                                        int bitOffset = (rindex - longIndex * magicEntry.valuesPerLong) * magicEntry.bits;
                                        long dataWord = rawData[longIndex];
                                        int stateId = (int) (dataWord >> bitOffset & magicEntry.mask);
                                        // Skipping the bedrock id here keeps the bottom section's
                                        // bedrock when keep_bedrock is set.
                                        if (sectionIndex == 0 && keep_bedrock && stateId == bedrock_id) continue;
                                        if (stateId != air_id) {
                                            // Crater mode only touches shell blocks: they become
                                            // the crater state with probability craterBlockChance,
                                            // else air if airCraterBlocks is set, else stay;
                                            // interior blocks fall to the plain air write.
                                            if (is_crater_blocks && pass_irregular) {
                                                if (rng.nextFloat() < craterBlockChance) {
                                                    // Clears the entry's bits in the word and ORs in the
                                                    // new id at the same offset, leaving neighbouring
                                                    // entries intact.
                                                    rawData[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | masked_replace << bitOffset;
                                                } else if (airCraterBlocks) {
                                                    rawData[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | maskedAirId << bitOffset;
                                                }
                                            } else {
                                                rawData[longIndex] = dataWord & ~(magicEntry.mask << bitOffset) | maskedAirId << bitOffset;
                                            }
                                            // Light is set only if the entry actually became air,
                                            // so crater blocks and kept blocks stay unlit.
                                            if (has_skylight && (rawData[longIndex] >> bitOffset & magicEntry.mask) == maskedAirId) {
                                                int index = (y << 8) | (z << 4) | x;
                                                // Two 4-bit light values share each byte: even
                                                // indices use the low nibble, odd the high, e.g.
                                                // index 565 sets the high nibble of byte 282.
                                                skyData[index >> 1] |= 15 << (4 * (index & 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs per processed section only when the cross-mod flag is set.
                        if (CrossModCore.EMBEDDIUM_LOADED) renderer.m_109490_(chunkX, sectionY, chunkZ);
                    }
                    // Called once for each loaded chunk the box covers, after all its sections are
                    // handled.
                    chunk.m_8092_(true);
                }
            }
        }

        long computing = System.nanoTime() - startTime;
    }

    private void Clear() {

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;

        // Without a loaded client level there is nothing to edit, so the packet is ignored.
        if (level == null) return;

        LevelRenderer renderer = minecraft.f_91060_;

        regularCuboid(level);

        // Create a bounding box for the affected area
        ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;
        // Same bounds as regularCuboid, widened by 3 blocks on every side so render chunks
        // bordering the cleared area are included.
        AABB bounds = new AABB(centerX - width / 2 - 3, centerY - height / 2 - 3, centerZ - depth / 2 - 3,
                centerX + (width - 1) / 2 + 3, centerY + (height - 1) / 2 + 3, centerZ + (depth - 1) / 2 + 3);

        // Mark chunks within the bounding box as needing a re-render
        for (ChunkRenderDispatcher.RenderChunk renderChunk : renderChunks) {
            if (renderChunk.m_202440_().m_82381_(bounds)) {
                // Every render chunk whose box intersects the widened bounds is passed to
                // m_112828_ with false.
                renderChunk.m_112828_(false);
            }
        }
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.writeInt(this.centerX);
        buffer.writeInt(this.centerY);
        buffer.writeInt(this.centerZ);
        buffer.writeInt(this.width);
        buffer.writeInt(this.depth);
        buffer.writeInt(this.height);
        buffer.writeBoolean(this.keep_bedrock);
        buffer.writeInt(this.blockDifference);

        if (replace_bstate != null) {
            buffer.writeBoolean(true);
            // The receiver resolves this index in its own copy of blockStateCraterID, so both
            // sides need the same list order.
            buffer.writeInt(RegisterList.blockStateCraterID.indexOf(replace_bstate));
        } else {
            buffer.writeBoolean(false);
        }
        buffer.writeBoolean(this.airCraterBlocks);
        buffer.writeFloat(this.craterBlockChance);
    }

    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        // Work is queued on the main thread and runs only on the client distribution, so server
        // code never touches the client level.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> this.Clear()));
        // Marked handled right away; the clearing itself runs later from the queued task.
        ctx.get().setPacketHandled(true);
    }
}
