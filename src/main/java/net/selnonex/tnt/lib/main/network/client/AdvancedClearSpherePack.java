/*
 * Carries a sphere from server to client and carves it into the client's cached chunk sections by
 * rewriting palette ids directly in each section's bit storage. The buffer constructor and encode
 * mirror each other field by field. handle queues Clear on the client main thread. Clear runs
 * regularSphere on the Minecraft instance's ClientLevel, then flags nearby render chunks with
 * m_112828_(false). regularSphere walks chunk columns, then sections, then blocks: it rewrites a
 * whole section in one call when checkSectionSpherePosition reports 2, and tests each block when
 * it reports 1, raising sky-light nibbles wherever air is written.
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

/**
 * Message object with all fields final; the same values are rebuilt on the client from the buffer.
 */
public final class AdvancedClearSpherePack {
    /**
     * The sphere is centred on centerX/Y/Z; blockDifference is the thickness of the outer shell
     * where randomness applies (0 gives a smooth sphere), and frustumDown/frustumUp shave that
     * many blocks off the bottom and top of the vertical range.
     */
    private final int centerX,centerY,centerZ,radius,blockDifference,frustumUp,frustumDown;
    /**
     * Compared against rng.nextFloat(), so 0.3 affects about 30% of shell blocks.
     */
    private final float craterBlockChance;
    /**
     * keep_bedrock spares bedrock (see the two paths in regularSphere); airCraterBlocks decides
     * whether shell blocks that fail the chance roll become air or stay.
     */
    private final boolean keep_bedrock,airCraterBlocks;
    /**
     * Null means no crater blocks are placed.
     */
    private final BlockState replace_bstate;

    /**
     * Shared by all instances; it is used only when blockDifference is nonzero, and is then
     * reseeded per chunk column so the pattern depends on position, not on earlier packets.
     */
    private static final Random rng = new Random();

    /**
     * The candidate box around the sphere is narrowed three times: chunk columns by the distance
     * of their centre, sections by checkSectionSpherePosition, blocks by exact squared distance.
     * Distances are squared in long so large radii cannot overflow int.
     */
    public void regularSphere(ClientLevel world){
        long startTime = System.nanoTime();

        int sectionCount = 0;
        int cornerSection = 0;

        ClientChunkCache cache = world.m_7726_();
        LevelRenderer renderer = Minecraft.m_91087_().f_91060_;
        // minSec is the lowest section Y; array index = section Y - minSec.
        int minSec = world.m_151560_();

        int minX = centerX - radius;
        int maxX = centerX + radius;

        // frustumDown raises the floor and frustumUp lowers the ceiling, e.g. centerY 64, radius
        // 10, frustumDown 3, frustumUp 0 gives Y 57..74.
        int minY = centerY - radius + frustumDown;
        int maxY = centerY + radius - frustumUp;

        int minZ = centerZ - radius;
        int maxZ = centerZ + radius;


        // Half-open index range [minIndex, maxIndex); >> floors negatives, so minY -10 with minSec
        // -4 gives (-1) - (-4) = 3, and maxY 74 gives 4 + 4 + 1 = 9. The upper end is capped by
        // (m_151558_() - m_141937_()) >> 4.
        int minIndex = Math.max(0, (minY >> 4) - minSec);
        int maxIndex = Math.min((world.m_151558_() - world.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        long radiusSquared = (long) radius * radius;
        // A column is skipped when its centre (origin + 8) is farther than radius + 16; the
        // 16-block margin exceeds the 8√2 ≈ 11.3 from a column's centre to its corners, so no
        // column reaching the sphere is dropped.
        long radiusSquaredMAX = (long) (radius + 16) * (radius + 16);
        // Blocks whose squared distance exceeds this form the shell, e.g. radius 10 and
        // blockDifference 3 make the shell distances in (7, 10].
        long minRadSquared = (long) (radius - blockDifference) * (radius - blockDifference);

        boolean is_irregular = blockDifference != 0;
        // Crater blocks need both a replacement state and a shell; otherwise a nonzero
        // blockDifference only leaves random shell blocks intact.
        boolean is_crater_blocks = replace_bstate != null && is_irregular;

        long masked_replace = 0;
        int replace_id = 0,bedrock_id = 0;
        int maxXChunk = maxX >> 4;
        int maxZChunk = maxZ >> 4;
        LevelLightEngine lightEngine = cache.m_7827_();
        boolean has_skylight = world.m_6042_().f_223549_();
        // Sky light is touched only when the level has skylight; the engine's DataLayer map is
        // reached through fields and indexed by the same packed key as longID.
        LightEngine<?, ?> sky_engine = has_skylight ? (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY) : null;
        Long2ObjectOpenHashMap<DataLayer> sky_map = has_skylight ?
                sky_engine.f_283849_.f_75731_.f_75518_
                :
                null;
        DataLayer skyLayer = null;
        for (int chunkX = minX >> 4; chunkX <= maxXChunk; chunkX++) {
            int chunkXBP = chunkX << 4;
            // Clips the box to this column's local 0..15, e.g. minX 37 in column 2 (origin 32)
            // gives startX 5.
            final int startX = Math.max(0, minX - chunkXBP);
            final int endX = Math.min(15, maxX - chunkXBP);
            final long squaredChunkX = (long) (chunkXBP + 8 - centerX) * (chunkXBP + 8 - centerX);
            if (squaredChunkX > radiusSquaredMAX) continue;
            for (int chunkZ = minZ >> 4; chunkZ <= maxZChunk; chunkZ++) {
                int chunkZBP = chunkZ << 4;
                if (squaredChunkX + (chunkZBP + 8L - centerZ) * (chunkZBP + 8L - centerZ) > radiusSquaredMAX) continue;
                final int startZ = Math.max(0, minZ - chunkZBP);
                final int endZ = Math.min(15, maxZ - chunkZBP);
                LevelChunk chunk = cache.m_7131_(chunkX,chunkZ);
                if (chunk != null) {
                    LevelChunkSection[] sections = chunk.m_7103_();
                    // The seed is taken while longID still carries minSec as its Y part, so it
                    // depends on the column only; asLongY then rewrites the Y part for each
                    // section.
                    long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
                    if(is_irregular) rng.setSeed(longID);
                    for (int sectionIndex = minIndex, chunkY; sectionIndex < maxIndex; sectionIndex++) {
                        var section = sections[sectionIndex];
                        // Sections for which m_188008_() is true are skipped outright, including
                        // the renderer call at the loop's end.
                        if(section.m_188008_()) continue;
                        int sectionY = sectionIndex + minSec;
                        longID = ExplosionHandler.asLongY(longID, sectionY);
                        chunkY = sectionY << 4;
                        // The section's Y span is clipped to minY..maxY first, so frustum-trimmed
                        // parts don't count; 2 takes the whole-section path, 1 the per-block path,
                        // any other result changes no blocks.
                        int inside = ExplosionHandler.checkSectionSpherePosition(
                                centerX,centerY,centerZ,
                                chunkX, Math.max(chunkY, minY), Math.min(chunkY + 16, maxY), chunkZ,
                                radiusSquared,is_irregular,minRadSquared
                        );
                        sectionCount++;
                        if(inside == 2) {
                            // The assignment inside the condition stores bedrock_id; with
                            // keep_bedrock and an id found, setAllBedrock handles the section,
                            // otherwise it is set in one call, using the palette's air id when the
                            // palette is a HashMapPalette.
                            if(keep_bedrock && (bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1){
                                ExplosionHandler.setAllBedrock(section,bedrock_id);
                            }else {
                                if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette){
                                    ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState),hashMapPalette,(SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                                } else {
                                    ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_,section.f_62972_.f_188032_.f_188101_);
                                }
                            }
                            // A fully cleared section's sky layer is either created as new
                            // DataLayer(15) or has m_284173_(15) applied.
                            if(has_skylight){
                                skyLayer = sky_map.get(longID);
                                if(skyLayer == null){
                                    skyLayer = new DataLayer(15);
                                    sky_map.put(longID,skyLayer);
                                } else skyLayer.m_284173_(15);
                            }
                        }
                        else if(inside == 1){
                            cornerSection++;
                            // Local Y range inside this section, clipped to the frustum-trimmed
                            // bounds.
                            final int startY = Math.max(0, minY - chunkY);
                            final int endY = Math.min(15, maxY - chunkY);

                            if (is_crater_blocks) {
                                // Palette ids are per section, so replacement, air and bedrock ids
                                // are looked up again for each partly covered section.
                                replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);
                            }
                            int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);
                            // Bedrock is looked up, and protected, only in section index 0, the
                            // bottom of the chunk's section array.
                            if(sectionIndex == 0 && keep_bedrock) {
                                bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                            }
                            // A ZeroBitStorage has no per-block bits to rewrite, so the section is
                            // left as is; this continue also bypasses the renderer call at the
                            // loop's end.
                            if(section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                            SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
                            // magicEntry supplies mask, bits, valuesPerLong and the division
                            // constants, chosen from bitstorage.m_144604_().
                            ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());
                            // Ids are pre-masked to entry width so shifting them into place cannot
                            // touch neighbouring entries.
                            long maskedAirId = air_id & magicEntry.mask;
                            if (is_crater_blocks) {
                                masked_replace = replace_id & magicEntry.mask;
                            }
                            if (has_skylight) {
                                skyLayer = sky_map.get(longID);
                                if(skyLayer == null){
                                    // A partly cleared section without a layer starts from 0, and
                                    // only cells that end up air are raised below.
                                    skyLayer = new DataLayer(0);
                                    sky_map.put(longID,skyLayer);
                                }
                            }
                            byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                            // The backing long array from m_13513_() is edited in place.
                            final long[] rawData = bitstorage.m_13513_();
                            // Each loop exits early on its partial sum, since a sum already above
                            // radiusSquared can only grow.
                            for (int x = startX; x <= endX; x++) {
                                long dx = chunkXBP + x - centerX;
                                long dxSquared = dx * dx;
                                if (dxSquared > radiusSquared) continue;
                                for (int y = startY, worldY ;y <= endY;y++) {
                                    worldY = chunkY + y;
                                    long dy = worldY - centerY;
                                    long dySquared = dy * dy;
                                    long dydxSquared = dxSquared + dySquared;
                                    if (dydxSquared > radiusSquared) continue;
                                    for (int z = startZ; z <= endZ; z++) {
                                        long dz = chunkZBP + z - centerZ;
                                        long dydxdzSquared = dydxSquared + dz * dz;

                                        if (dydxdzSquared > radiusSquared) continue;
                                        // Without crater blocks, an irregular sphere keeps each
                                        // shell block with probability craterBlockChance,
                                        // roughening the edge; one draw per candidate means
                                        // iteration order fixes the pattern for a seed.
                                        if (!is_crater_blocks && is_irregular && dydxdzSquared > minRadSquared && rng.nextFloat() < craterBlockChance) continue;

                                        // Index is y*256 + z*16 + x, e.g. x 3, y 2, z 1 gives 512
                                        // + 16 + 3 = 531.
                                        int rindex = (y << 4 | z) << 4 | x;
                                        // index of the long holding this entry, using the precomputed division constants
                                        int longIndex = (int) (((long)rindex * magicEntry.divideMulLong + magicEntry.divideAddLong) >> 32 >> magicEntry.divideShift);
                                        // Each entry is read from a single long: with 4 bits and
                                        // 16 values per long, index 531 sits in long 33 at bit
                                        // offset (531 - 528) * 4 = 12.
                                        int bitOffset = (rindex - longIndex * magicEntry.valuesPerLong) * magicEntry.bits;
                                        long dataWord = rawData[longIndex];
                                        int stateId = (int) ((dataWord >> bitOffset) & magicEntry.mask);
                                        // Air is left alone, as is bedrock in section index 0 when
                                        // keep_bedrock is set.
                                        if (!(sectionIndex == 0 && keep_bedrock && stateId == bedrock_id) && stateId != air_id) {
                                            // In the shell: winning the roll places
                                            // replace_bstate, losing it writes air only if
                                            // airCraterBlocks, else the block stays; inside the
                                            // shell the block always becomes air.
                                            if (is_crater_blocks && dydxdzSquared > minRadSquared) {
                                                if (rng.nextFloat() < craterBlockChance) {
                                                    rawData[longIndex] = (dataWord & ~(magicEntry.mask << bitOffset)) | (masked_replace << bitOffset);
                                                } else if(airCraterBlocks) {
                                                    rawData[longIndex] = (dataWord & ~(magicEntry.mask << bitOffset)) | (maskedAirId << bitOffset);
                                                }
                                            } else {
                                                rawData[longIndex] = (dataWord & ~(magicEntry.mask << bitOffset)) | (maskedAirId << bitOffset);
                                            }
                                            // Re-reading the written entry raises light only where
                                            // air was actually stored, so crater blocks and kept
                                            // blocks keep their light.
                                            if (has_skylight && (rawData[longIndex] >> bitOffset & magicEntry.mask) == maskedAirId) {
                                                // set the sky light nibble of this block to 15
                                                int index = y << 8 | z << 4 | x;
                                                // Two cells share a byte, even indices in the low
                                                // nibble and odd in the high; OR with 15 sets all
                                                // four bits, e.g. index 531 updates the high nibble
                                                // of byte 265.
                                                skyData[index >> 1] |= (15 << 4 * (index & 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With Embeddium loaded, each section reaching this point is also passed
                        // to renderer.m_109490_ by section coordinates.
                        if (CrossModCore.EMBEDDIUM_LOADED) renderer.m_109490_(chunkX, sectionY, chunkZ);
                    }
                    // Called for every loaded column in range, whether or not its blocks changed.
                    chunk.m_8092_(true);
                }
            }
        }
        long computing = System.nanoTime() - startTime;
    }

    /**
     * replace_bstate may be null; otherwise it has to be in RegisterList.blockStateCraterID, since
     * it travels as its index there.
     */
    public AdvancedClearSpherePack(int centerX, int centerY, int centerZ, int radius, boolean keep_bedrock,
                                   int blockDifference, BlockState replace_bstate, boolean airCraterBlocks, float craterBlockChance, int frustumUp, int frustumDown) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radius = radius;

        this.keep_bedrock = keep_bedrock;

        this.blockDifference = blockDifference;
        this.replace_bstate = replace_bstate;
        this.airCraterBlocks = airCraterBlocks;
        this.craterBlockChance = craterBlockChance;

        this.frustumUp = frustumUp;
        this.frustumDown = frustumDown;
    }

    /**
     * Reads in exactly the order encode writes; a change to one must be mirrored in the other.
     */
    public AdvancedClearSpherePack(FriendlyByteBuf buffer) {
        centerX = buffer.readInt();
        centerY = buffer.readInt();
        centerZ = buffer.readInt();
        radius = buffer.readInt();

        keep_bedrock = buffer.readBoolean();

        blockDifference = buffer.readInt();

        // A boolean flag precedes the index, so a null state is sent as false with no int after
        // it.
        if(buffer.readBoolean()){
            replace_bstate = RegisterList.blockStateCraterID.get(buffer.readInt());
        } else{
            replace_bstate = null;
        }
        airCraterBlocks = buffer.readBoolean();
        craterBlockChance = buffer.readFloat();

        frustumUp = buffer.readInt();
        frustumDown = buffer.readInt();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(centerX);
        buffer.writeInt(centerY);
        buffer.writeInt(centerZ);
        buffer.writeInt(radius);

        buffer.writeBoolean(keep_bedrock);

        buffer.writeInt(blockDifference);

        if(replace_bstate != null){
            buffer.writeBoolean(true);
            buffer.writeInt(RegisterList.blockStateCraterID.indexOf(replace_bstate));
        } else{
            buffer.writeBoolean(false);
        }
        buffer.writeBoolean(airCraterBlocks);
        buffer.writeFloat(craterBlockChance);

        buffer.writeInt(frustumUp);
        buffer.writeInt(frustumDown);
    }

    private void Clear() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Nothing happens when the Minecraft instance holds no ClientLevel.
        if (level == null) return;
        LevelRenderer renderer = minecraft.f_91060_;
        regularSphere(level);
        ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;

        // Pads the trimmed sphere by 2 blocks horizontally and 3 vertically; each render chunk
        // whose m_202440_() box passes m_82381_ against it gets m_112828_(false).
        AABB bounds = new AABB(
                centerX - radius - 2, centerY - radius + frustumDown - 3, centerZ - radius - 2,
                centerX + radius + 2, centerY + radius - frustumUp + 3, centerZ + radius + 2
        );

        for (var renderChunk : renderChunks) {
            if (renderChunk.m_202440_().m_82381_(bounds)) {
                renderChunk.m_112828_(false);
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the work off the network thread onto the main thread, and DistExecutor
        // runs Clear only on the client; the packet is marked handled at once.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> AdvancedClearSpherePack.this::Clear));
        ctx.get().setPacketHandled(true);
    }
}
