/*
 * Carves an ellipsoid out of the client's loaded chunks by writing straight into section palettes
 * and packed block storage, and raises sky light in the cells it clears. The message is built with
 * the shape parameters, written by encode and rebuilt by the buffer constructor in the same field
 * order. handle queues Clear for the client, and Clear runs regularEllipsoid on the current level
 * before flagging nearby render chunks. regularEllipsoid walks chunks and then sections, and sorts
 * each section as fully inside, crossing the surface, or outside. A fully inside section is
 * cleared as a whole, while a crossing section is edited cell by cell, with an optional random
 * shell of kept or replacement blocks.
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

public final class AdvancedClearEllipsoidPack {
    /**
     * Shared by every message, and reseeded from each chunk's key when the shape is irregular, so
     * a given chunk always gets the same random pattern for the same parameters.
     */
    private static final Random rng = new Random();

    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final int radius;
    /**
     * Thickness of the outer shell between the full ellipsoid and an inner one shrunk by this many
     * blocks; zero makes the shape regular and turns off all randomness.
     */
    private final int blockDifference;
    private final int height;

    /**
     * Blocks trimmed from the top (frustumUp) and bottom (frustumDown) of the vertical range
     * before any cell is touched.
     */
    private final int frustumUp;
    private final int frustumDown;

    private final boolean keep_bedrock;

    private final boolean airCraterBlocks;

    private final BlockState replace_bstate;
    /**
     * Probability per shell cell: without a replacement state it keeps the block, and with one it
     * writes replace_bstate.
     */
    private final float craterBlockChance;


    public void regularEllipsoid(ClientLevel world) {
        final long startTime = System.nanoTime();
        int sectionCount = 0, cornerSection = 0;
        final ClientChunkCache cache = world.m_7726_();
        final int minSec = world.m_151560_();
        final LevelRenderer renderer = Minecraft.m_91087_().f_91060_;

        // The bounds are an axis-aligned box around the center; the exact ellipsoid test happens
        // per section and per cell below.
        final int minX = centerX - radius;
        final int maxX = centerX + radius;

        // For height 10, minY is centerY-5 and maxY is centerY+4, which gives exactly 10 layers,
        // and the frustum values then narrow this range from each end.
        final int minY = centerY - height / 2 + frustumDown;
        final int maxY = centerY + (height - 1) / 2 - frustumUp;

        final int minZ = centerZ - radius;
        final int maxZ = centerZ + radius;

        // Converts block Y to a section array index. For example, with minSec -4, minY -10 gives
        // (-1)-(-4)=3, and maxY 40 gives 2+4+1=7, so sections 3 to 6 are visited; maxIndex is
        // exclusive and clamped to the array length.
        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((world.m_151558_() - world.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final double radiusSquared = radius * radius;
        // Uses the vertical semi-axis height/2, truncated by integer division, as the ellipsoid's
        // Y radius.
        final double heightSquared = (height / 2) * (height / 2);

        // Squared semi-axes of the inner ellipsoid; radius 10, height 10 and blockDifference 2
        // give 64 and 9.
        final int minRadSquared = (radius - blockDifference) * (radius - blockDifference);
        final int minRadSquaredHeight = (height / 2 - blockDifference) * (height / 2 - blockDifference);

        final boolean is_irregular = blockDifference != 0;
        // Crater blocks need both a replacement state and a nonzero shell.
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;

        int replace_id = 0;
        final int maxXChunk = maxX >> 4;
        final int maxZChunk = maxZ >> 4;

        //sky light storage is updated together with the blocks
        final LevelLightEngine lightEngine = cache.m_7827_();
        final boolean has_skylight = world.m_6042_().f_223549_();
        final LightEngine<?, ?> sky_engine;
        final Long2ObjectOpenHashMap<DataLayer> sky_map;

        if (has_skylight) {
            sky_engine = (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY);
            // Sky light layers are edited directly in this map, keyed by the same section long
            // built in longID, so changes to it show up without a light recompute.
            sky_map = sky_engine.f_283849_.f_75731_.f_75518_;

        }
        else {
            sky_engine = null;
            sky_map = null;
        }

        int bedrock_id = 0;
        DataLayer skyLayer = null;

        for (int chunkX = minX >> 4; chunkX <= maxXChunk; chunkX++) {
            final int chunkXBP = chunkX << 4;
            // Clamps the box to this chunk's local 0 to 15 columns; for example, minX -20 in chunk
            // -2 (base -32) starts at local x 12.
            final int startX = Math.max(0, minX - chunkXBP);
            final int endX = Math.min(15, maxX - chunkXBP);

            for (int chunkZ = minZ >> 4; chunkZ <= maxZChunk; chunkZ++) {
                final int chunkZBP = chunkZ << 4;
                final int startZ = Math.max(0, minZ - chunkZBP);
                final int endZ = Math.min(15, maxZ - chunkZBP);

                // Chunks the cache does not hold come back null and are skipped.
                final LevelChunk chunk = cache.m_7131_(chunkX, chunkZ);
                if (chunk != null) {
                    final LevelChunkSection[] sections = chunk.m_7103_();

                    // The chunk key is built once at the lowest section and then given each
                    // section's Y by asLongY, so it doubles as the sky map key.
                    long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
                    if (is_irregular) {
                        rng.setSeed(longID);
                    }

                    for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
                        final LevelChunkSection section = sections[sectionIndex];

                        // Sections for which m_188008_ returns true are skipped, are not counted
                        // and get no light or render update.
                        if (!section.m_188008_()) {
                            final int sectionY = sectionIndex + minSec;
                            longID = ExplosionHandler.asLongY(longID, sectionY);

                            // Result 2 means the section lies wholly inside and 1 means it crosses
                            // the surface; any other value leaves the section untouched.
                            final int inside = ExplosionHandler.checkSectionEllipsoidPosition(centerX, centerY, centerZ, chunkX, sectionY, chunkZ, radiusSquared, heightSquared, is_irregular, minRadSquared, minRadSquaredHeight);
                            ++sectionCount;

                            if (inside == 2) { //all
                                // getBedrockId returns -1 when the palette has no bedrock, which
                                // falls through to the air-fill paths; the assignment inside the
                                // condition also stores the id.
                                if (keep_bedrock && (bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1) {
                                    ExplosionHandler.setAllBedrock(section, bedrock_id);
                                } else if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                                    // A hash-map palette first gets an id for air, and
                                    // setAllWithValue then fills the storage with it.
                                    ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                                } else {
                                    ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                                }

                                if (has_skylight) { //set it to full sky light
                                    skyLayer = sky_map.get(longID);
                                    // A whole section lit at 15 needs no per-cell work, so a fresh
                                    // layer is made full or an existing one is refilled.
                                    if (skyLayer == null) { //make a new one at full light
                                        skyLayer = new DataLayer(15);
                                        sky_map.put(longID, skyLayer);
                                    }
                                    else skyLayer.m_284173_(15);
                                }
                            } else if (inside == 1) { //section crosses the surface
                                ++cornerSection;

                                final int chunkY = sectionY << 4;
                                final int startY = Math.max(0, minY - chunkY);
                                final int endY = Math.min(15, maxY - chunkY);

                                // Palette ids are looked up per section because each section has
                                // its own palette.
                                if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);
                                final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);
                                // Bedrock is protected only in array index 0, the lowest section
                                // of the chunk.
                                if (sectionIndex == 0 && keep_bedrock) bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);

                                // This continue moves to the next section, so storage with no bits
                                // gets no sky layer and no render mark.
                                if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                                SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
                                ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                                // Pre-masking the ids lets the write below shift them straight
                                // into place.
                                long maskedAirId = air_id & magicEntry.mask;
                                long masked_replace = 0;
                                if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                                if (has_skylight) {
                                    skyLayer = sky_map.get(longID);
                                    // A crossing section starts with a dark layer, and only the
                                    // cells that end up as air are raised to 15.
                                    if (skyLayer == null) { //make a new empty
                                        skyLayer = new DataLayer(0);
                                        sky_map.put(longID, skyLayer);
                                    }
                                }
                                final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                                final long[] rawData = bitstorage.m_13513_();

                                for (int x = startX; x <= endX; ++x) {
                                    final double dx = (chunkXBP + x - centerX);
                                    final double dxSquared = dx * dx;
                                    // A column farther than the radius on X alone cannot meet the
                                    // ellipsoid.
                                    if (dxSquared > radiusSquared) continue;

                                    for (int z = startZ; z <= endZ; ++z) {
                                        final double dz = (chunkZBP + z - centerZ);
                                        final double dxdzSquared = dxSquared + dz * dz;
                                        final double xzDivided = dxdzSquared / radiusSquared;
                                        if (xzDivided > radiusSquared) continue;

                                        for (int y = startY; y <= endY; ++y) {
                                            final double dy = (chunkY + y - centerY);
                                            final double dySquared = dy * dy;
                                            // The normalized ellipsoid equation: with radius 10
                                            // and semi-height 5, dx 6, dz 0 and dy 4 give 0.36 +
                                            // 0.64 = 1.0, which counts as inside.
                                            final double range = xzDivided + dySquared / heightSquared;
                                            if (range <= 1.0) { //inside or on the surface
                                                // Without crater blocks, a cell in the shell between
                                                // the inner and outer ellipsoids survives with
                                                // probability craterBlockChance.
                                                if (!is_crater_blocks && is_irregular) {
                                                    //different ellipsoid inside
                                                    if (dxdzSquared / minRadSquared + dySquared / minRadSquaredHeight > 1.0) {
                                                        //outside
                                                        //we use blockchance to keep the block at random
                                                        if (rng.nextFloat() < craterBlockChance) {
                                                            continue;
                                                        }
                                                    }
                                                }

                                                // rindex is y*256 + z*16 + x, the section's cell
                                                // order.
                                                final int rindex = (y << 4 | z) << 4 | x;
                                                // wordIndex is the quotient of rindex by
                                                // valuesPerLong, computed with the entry's
                                                // multiplier, addend and shifts, and bitShift is the
                                                // remainder times bits; with 4 bits and 16 values
                                                // per long, rindex 291 gives word 18 and shift 12.
                                                final int wordIndex = (int) (((long) rindex * magicEntry.divideMulLong + magicEntry.divideAddLong) >> 32 >> magicEntry.divideShift);
                                                final int bitShift = (rindex - wordIndex * magicEntry.valuesPerLong) * magicEntry.bits;

                                                final long word = rawData[wordIndex];
                                                final int value = (int) (word >> bitShift & magicEntry.mask);
                                                // Air cells are left as they are, so they cost no
                                                // write and do not pull from the random sequence.
                                                if (sectionIndex == 0 && keep_bedrock && value == bedrock_id) continue;
                                                if (value == air_id) continue;

                                                if (is_crater_blocks) {
                                                    // In the shell, chance picks the replacement block,
                                                    // and otherwise the cell becomes air only when
                                                    // airCraterBlocks is set and stays unchanged when it
                                                    // is not; cells inside the inner ellipsoid always
                                                    // become air.
                                                    if (dxdzSquared / minRadSquared + dySquared / minRadSquaredHeight > 1.0) {
                                                        //we use craterblock chance with setting its value with random
                                                        if (rng.nextFloat() < craterBlockChance) {
                                                            // Clears the cell's bits in the word and writes the
                                                            // new palette id in their place.
                                                            rawData[wordIndex] = (word & ~(magicEntry.mask << bitShift)) | (masked_replace << bitShift);
                                                        } else if (airCraterBlocks) {
                                                            rawData[wordIndex] = (word & ~(magicEntry.mask << bitShift)) | (maskedAirId << bitShift);
                                                        }
                                                    } else {
                                                        rawData[wordIndex] = (word & ~(magicEntry.mask << bitShift)) | (maskedAirId << bitShift);
                                                    }
                                                } else {
                                                    rawData[wordIndex] = (word & ~(magicEntry.mask << bitShift)) | (maskedAirId << bitShift);
                                                }

                                                // Reads the cell back so that only cells now holding
                                                // air get light, and not replaced or kept blocks.
                                                if (has_skylight && (rawData[wordIndex] >> bitShift & magicEntry.mask) == maskedAirId) {
                                                    // Sky data packs two 4-bit values per byte; index
                                                    // 291 lands in byte 145, and since it is odd it uses
                                                    // the high nibble.
                                                    int index = y << 8 | z << 4 | x;
                                                    skyData[index >> 1] |= (15 << (4 * (index & 1))); //full sky light
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Each processed section is passed to renderer.m_109490_ only when the
                            // CrossModCore flag is set.
                            if (CrossModCore.EMBEDDIUM_LOADED) renderer.m_109490_(chunkX, sectionY, chunkZ);
                        }
                    }
                    // Called on every loaded chunk in range, whether or not any of its sections
                    // changed.
                    chunk.m_8092_(true);
                }
            }
        }
        final long computing = System.nanoTime() - startTime;
    }

    /**
     * Takes the shape parameters as given, with no checks on their ranges.
     */
    public AdvancedClearEllipsoidPack(final int centerX, final int centerY, final int centerZ, final int radius, final int height, final boolean keep_bedrock, final int blockDifference, final BlockState replace_bstate, boolean airCraterBlocks, float craterBlockChance, int frustumUp, int frustumDown) {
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
        this.frustumUp = frustumUp;
        this.frustumDown = frustumDown;
    }

    /**
     * Reads fields in the exact order encode writes them. The replacement state is sent as a
     * presence flag followed by its position in RegisterList.blockStateCraterID, so both sides
     * must hold the same list.
     */
    public AdvancedClearEllipsoidPack(final FriendlyByteBuf buffer) {
        this.centerX = buffer.readInt();
        this.centerY = buffer.readInt();
        this.centerZ = buffer.readInt();
        this.radius = buffer.readInt();
        this.keep_bedrock = buffer.readBoolean();
        this.blockDifference = buffer.readInt();
        this.height = buffer.readInt();
        if (buffer.readBoolean()) this.replace_bstate = RegisterList.blockStateCraterID.get(buffer.readInt());
        else this.replace_bstate = null;
        this.airCraterBlocks = buffer.readBoolean();
        this.craterBlockChance = buffer.readFloat();
        this.frustumUp = buffer.readInt();
        this.frustumDown = buffer.readInt();
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.writeInt(this.centerX);
        buffer.writeInt(this.centerY);
        buffer.writeInt(this.centerZ);
        buffer.writeInt(this.radius);
        buffer.writeBoolean(this.keep_bedrock);
        buffer.writeInt(this.blockDifference);
        buffer.writeInt(this.height);
        // A null replacement state is sent as a single false, and the buffer constructor turns
        // that back into null.
        if (this.replace_bstate != null) {
            buffer.writeBoolean(true);
            buffer.writeInt(RegisterList.blockStateCraterID.indexOf(this.replace_bstate));
        } else buffer.writeBoolean(false);
        buffer.writeBoolean(this.airCraterBlocks);
        buffer.writeFloat(this.craterBlockChance);
        buffer.writeInt(this.frustumUp);
        buffer.writeInt(this.frustumDown);
    }

    /**
     * Does nothing when the client has no level. After carving, it calls m_112828_(false) on each
     * render chunk whose box meets a region padded by 2 blocks around the center, spanning radius
     * horizontally and the full height vertically.
     */
    private void Clear() {
        final Minecraft minecraft = Minecraft.m_91087_();

        final ClientLevel level = minecraft.f_91073_;
        if (level == null) return;
        final LevelRenderer renderer = minecraft.f_91060_;

        regularEllipsoid(level);

        final ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;

        final AABB bounds = new AABB(centerX - radius - 2, centerY - height - 2, centerZ - radius - 2, centerX + radius + 2, centerY + height + 2, centerZ + radius + 2);
        for (final ChunkRenderDispatcher.RenderChunk renderChunk : renderChunks) {
            if (renderChunk.m_202440_().m_82381_(bounds)) {
                renderChunk.m_112828_(false);
            }
        }
    }

    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        // The work runs later through enqueueWork rather than on the network thread, and
        // DistExecutor calls Clear only on the client side.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::Clear));
        ctx.get().setPacketHandled(true);
    }
}
