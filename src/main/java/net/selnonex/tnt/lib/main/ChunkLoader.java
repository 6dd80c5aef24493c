/*
 * Applies stored explosion shapes to the chunks of a server level as they load, writing block
 * states into each section's packed palette storage and raising sky light where blocks are
 * cleared. Pending shapes are kept per dimension in unprocessedAdvancedChunkList. The level load
 * and save handlers read and write that list through LongFile, using one _adv.dat file per
 * dimension. onChunkLoad first calls loadLevel so that sky_map and has_skylight match the level.
 * It then hands the chunk to the matching shape method for each pending object whose removeCoord
 * accepts the chunk's key, and finally clears the whole chunk when remove-all mode is on. All
 * state is static and shared, including one Random that is reseeded from a chunk key before the
 * random choices for that chunk.
 */
package net.selnonex.tnt.lib.main;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LayerLightEventListener;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.RegisterList;

@Mod.EventBusSubscriber
public final class ChunkLoader {
    /**
     * Sky-light layers keyed by the packed section key from ExplosionHandler. The shape methods
     * fetch or insert a DataLayer here for each section they light. loadLevel sets it to the map
     * object reached through the sky listener's fields, not to a copy, so puts made here go into
     * that same map. It is null when the level has only the dummy listener.
     */
    private static Long2ObjectOpenHashMap<DataLayer> sky_map;
    /**
     * Gates every sky-light write in the shape methods. When it is false, skyLayer and skyData
     * stay null and only blocks change. loadLevel sets it per level.
     */
    private static boolean has_skylight = true;
    private static ServerLevel level;
    /**
     * Pending shapes per dimension string, the value built from
     * m_46472_().m_135782_().m_135815_(). Each AdvancedUnloadedObject keeps in cPosList the chunk
     * keys it has still to reach. onChunkLoad applies the object to a chunk when removeCoord
     * accepts that chunk's key, and drops the object once the list is empty and the object is not
     * protected. onDataLoad replaces a dimension's entry with what LongFile reads back.
     */
    public static final Map<String, List<AdvancedUnloadedObject>> unprocessedAdvancedChunkList = new HashMap<>();

    /**
     * One flag for all dimensions. onChunkLoad sets it after any pending object is applied to a
     * chunk, and onDataLoad clears it. onDataSave only reads it, so while it stays set, each
     * dimension that has a list is written at each save.
     */
    public static boolean advancedChanges = false;

    /**
     * Remove-all mode. While it is true, onChunkLoad clears each chunk to air the first time that
     * chunk loads in a dimension. loadServer resets it to false.
     */
    public static boolean has_remove_all = false;
    /**
     * Per dimension, the chunk keys already cleared in remove-all mode, so that a chunk is not
     * cleared twice. onDataSave also passes it to LongFile and reads its has_changes flag to
     * decide whether to write.
     */
    public static final Map<String, FastChunkPosList> removeAllProcessed = new HashMap<>();

    /**
     * Absolute save root used to build the _adv.dat file names. It stays null until the first
     * save, load or chunk load event fills it in.
     */
    public static Path path;

    /**
     * Clears remove-all state before a server starts. These statics live as long as the class, so
     * without this reset the previous server's processed chunks would carry over into the next
     * one.
     */
    @SubscribeEvent
    public static final void loadServer(ServerAboutToStartEvent event) {
        has_remove_all = false;
        removeAllProcessed.clear();
    }

    /**
     * Points sky_map and has_skylight at slevel's sky light data, so that the shape methods write
     * light into the level they edit. onChunkLoad calls it before each batch of edits, and
     * onDataLoad calls it when the save path check fires.
     */
    public static final void loadLevel(ServerLevel slevel) {
        if (slevel == level) return;
        ThreadedLevelLightEngine lightEngine = slevel.m_7726_().m_7827_();
        LayerLightEventListener sky_engine = lightEngine.m_75814_(LightLayer.SKY);
        // A level without sky light returns the shared dummy listener, which has no map to reach,
        // so sky_map is set to null in that case.
        if (sky_engine != LayerLightEventListener.DummyLightLayerEventListener.INSTANCE) {
            sky_map = ((LightEngine) sky_engine).f_283849_.f_75731_.f_75518_;
        } else {
            sky_map = null;
        }

        has_skylight = slevel.m_6042_().f_223549_();
    }

    /**
     * Shared builder for file names. Each use calls toString and then setLength(0), so the next
     * caller starts from an empty builder. Without that reset, successive names would be appended
     * onto one another.
     */
    private static final StringBuilder strBuilder = new StringBuilder();
    private static final char file_separator = File.separatorChar;

    /**
     * Writes the pending list of the saved dimension to its _adv.dat file when there is something
     * to save. Levels that are not ServerLevel instances fail the instanceof test and are ignored.
     */
    @SubscribeEvent
    public static final void onDataSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel) {
            ServerLevel sLevel = (ServerLevel) event.getLevel();

            // The save root is taken from the first server level saved and kept for later calls.
            if (path == null) {
                path = sLevel.m_7654_().m_129843_(LevelResource.f_78182_).toAbsolutePath();
            }

            // Dimension string used both as the key into the maps and as the first part of the
            // file name.
            String dimension = sLevel.m_46472_().m_135782_().m_135815_();
            List<AdvancedUnloadedObject> list = unprocessedAdvancedChunkList.get(dimension);
            FastChunkPosList removeall = removeAllProcessed.get(dimension);

            // The file is written only if this dimension has a list and there is something to
            // save: flagged changes in the list, empty or not, or remove-all changes. With no list,
            // nothing is written even when remove-all changed.
            if (list != null && (advancedChanges || (removeall != null && removeall.has_changes))) {
                // For a root R and a dimension string D, this builds
                // R/affected_chunks_<MODID>/D_adv.dat with the platform separator. It is the same
                // name that onDataLoad reads.
                String filename = strBuilder.append(path.normalize()).append(file_separator).append("affected_chunks_" + TNTCreator.MODID).append(file_separator).append(dimension).append("_adv.dat").toString();
                strBuilder.setLength(0);
                LongFile.writeAdvancedList(list, filename, removeall);
            }

        }
    }

    /**
     * Rebuilds the pending list of a server level's dimension from its _adv.dat file when that
     * level loads, and clears advancedChanges afterwards.
     */
    @SubscribeEvent
    public static final void onDataLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel) {
            ServerLevel sLevel = (ServerLevel) event.getLevel();
            String dimension = sLevel.m_46472_().m_135782_().m_135815_();

            // The != compares Path references, not path text, so the branch runs whenever path is
            // not the very object built here. When it runs, it refreshes the light fields through
            // loadLevel and stores the new root.
            if (path != sLevel.m_7654_().m_129843_(LevelResource.f_78182_).toAbsolutePath()) {
                loadLevel(sLevel);
                path = sLevel.m_7654_().m_129843_(LevelResource.f_78182_).toAbsolutePath();
            }

            String filename = strBuilder.append(path.normalize()).append(file_separator).append("affected_chunks_" + TNTCreator.MODID).append(file_separator).append(dimension).append("_adv.dat").toString();
            strBuilder.setLength(0);
            // Putting an empty list turns a missing entry into a non-null one before the get. When
            // the entry is non-null, it is replaced by whatever LongFile.readAdvancedList returns
            // for the file name built above.
            if (!unprocessedAdvancedChunkList.containsKey(dimension)) unprocessedAdvancedChunkList.put(dimension, new ArrayList<>());
            List<AdvancedUnloadedObject> list = unprocessedAdvancedChunkList.get(dimension);
            if (list != null) {
                unprocessedAdvancedChunkList.remove(dimension);
                unprocessedAdvancedChunkList.put(dimension, LongFile.readAdvancedList(filename, dimension));
                advancedChanges = false;
            }
        }
    }

    /**
     * Carves an axis-aligned box around the cube's centre out of one chunk. A section whose eight
     * corner blocks all lie inside the box (and, for an irregular cube, inside its solid core) is
     * cleared whole and given sky level 15. Any other section is edited block by block in its
     * packed storage, where the border blocks of an irregular cube are randomly skipped or turned
     * into crater blocks. The method ends by calling m_8092_(true) on the chunk.
     */
    public static final void cubeSingle(ServerLevel level, AdvancedUnloadedObject.Cube cube, LevelChunk chunk) {

        final int centerX = cube.getCenterX();
        final int centerY = cube.getCenterY();
        final int centerZ = cube.getCenterZ();

        final int height = cube.getHeight();
        final int width = cube.getWidth();
        final int depth = cube.getDepth();

        final boolean keep_bedrock = cube.getKeepBedrock();

        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;

        final int minSec = level.m_151560_();

        // Odd and even sizes split differently. Width 5 at centre 10 gives 8 to 12, and width 4
        // gives 8 to 11, so the range holds width blocks in both cases.
        final int minX = centerX - width / 2;
        final int maxX = centerX + (width - 1) / 2;

        final int minY = centerY - height / 2;
        final int maxY = centerY + (height - 1) / 2;

        final int minZ = centerZ - depth / 2;
        final int maxZ = centerZ + (depth - 1) / 2;

        final int blockDifference = cube.getBlockDifference();
        // A nonzero blockDifference makes the shape irregular. Blocks within blockDifference of a
        // face then form a border band that is randomised instead of cleared outright.
        final boolean is_irregular = blockDifference != 0;

        // A value of -1 means there is no replacement state. Any other id is looked up in
        // RegisterList.blockStateCraterID.
        final BlockState replace_bstate = (cube.getReplaceBstateID() == -1) ? null : RegisterList.blockStateCraterID.get(cube.getReplaceBstateID());
        final boolean airCraterBlocks = cube.getAirCraterBlocks();
        final float craterBlockChance = cube.getCraterBlockChance();

        // Crater blocks apply only to irregular cubes, because only those have a border band to
        // place them in.
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;

        long masked_replace = 0L;
        int replace_id = 0;

        // Stays true for a regular cube. For an irregular cube, the per-block test overwrites it
        // with whether the block lies in the border band, and the crater branch reads that value.
        boolean pass_irregular = true;

        //OFFSET FOR CORNERS
        final int minX_IR = minX + blockDifference - 1;
        // Together with minX_IR, these set the limits of the solid core: a coordinate c is core
        // only when minX_IR < c < maxX_IR. Example: minX 8, maxX 12 and blockDifference 2 give
        // limits 9 and 11, so only x = 10 is core, at two blocks in from each face. Coordinates 8,
        // 9, 11 and 12 are border.
        final int maxX_IR = maxX - blockDifference + 1;
        final int minY_IR = minY + blockDifference - 1;
        final int maxY_IR = maxY - blockDifference + 1;
        final int minZ_IR = minZ + blockDifference - 1;
        final int maxZ_IR = maxZ - blockDifference + 1;

        // Sections to visit, as array indexes from minIndex up to but excluding maxIndex. Example
        // with minSec -4, minY -10 and maxY 40: minIndex = max(0, -1 + 4) = 3 and maxIndex = 2 + 4
        // + 1 = 7. That gives indexes 3 to 6, which are section Y -1 to 2. The upper cap is the
        // difference of the two level height values shifted down by 4.
        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);
        int bedrock_id = 0;

        DataLayer skyLayer = null;

        final int chunkXBP = chunkX << 4;
        // Local x range inside this chunk, clamped to 0..15. When the cube misses the chunk on
        // this axis, startX ends up above endX and the block loops run zero times.
        final int startX = Math.max(0, minX - chunkXBP);
        final int endX = Math.min(15, maxX - chunkXBP);

        final int chunkZBP = chunkZ << 4;
        final int startZ = Math.max(0, minZ - chunkZBP);
        final int endZ = Math.min(15, maxZ - chunkZBP);

        LevelChunkSection[] sections = chunk.m_7103_();

        // The packed key starts at the chunk's lowest section. An irregular shape reseeds the
        // shared rng from it, so a given chunk gets the same random sequence each time the same
        // cube is applied to it.
        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
        if (is_irregular) rng.setSeed(longID);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                final int sectionY = sectionIndex + minSec;
                final int chunkY = sectionY << 4;

                boolean allCornersInside = true;
                // Stepping by 15 from the chunk's base visits only base and base + 15, because
                // base + 30 is past base + 16. The three loops therefore test the eight corner
                // blocks of the section. The z loop breaks on the first corner that fails, the y
                // loop stops on its condition, and the x loop breaks after it, so no further
                // corners are tested.
                for (int xCorner = chunkXBP; xCorner <= chunkXBP +16; xCorner+=15) {
                    for (int yCorner = chunkY; yCorner <= chunkY + 16 && allCornersInside; yCorner+=15) {
                        for (int zCorner = chunkZBP; zCorner <= chunkZBP + 16; zCorner+=15) {
                            //CHECK FOR CORNERS
                            if (xCorner < minX || xCorner > maxX ||
                                yCorner < minY || yCorner > maxY ||
                                zCorner < minZ || zCorner > maxZ ||
                              (is_irregular && (xCorner <= minX_IR || xCorner >= maxX_IR ||
                                yCorner <= minY_IR || yCorner >= maxY_IR ||
                                zCorner <= minZ_IR || zCorner >= maxZ_IR))) {
                                // A corner outside the box sends the section to the per-block
                                // path. So does, for an irregular cube, a corner on or beyond an
                                // _IR limit, because a section that reaches into the border band
                                // must not be cleared as a whole.
                                allCornersInside = false;
                                break;
                            }
                        }
                    }
                    if (!allCornersInside) break;
                }

                //ALL CORNERS FOUND
                if (allCornersInside) {
                    // Moves the packed key to this section's Y before it is used as the sky_map
                    // key.
                    longID = ExplosionHandler.asLongY(longID, sectionY);
                    
                    // Whole-section clear, done in one of three ways. With keep_bedrock and a
                    // bedrock id found by getBedrockId, setAllBedrock handles the section.
                    // Otherwise a HashMapPalette gets setAllWithValue with its id for AirState,
                    // and any other palette goes to setAll. The assignment inside the condition
                    // leaves bedrock_id at the found id or at -1.
                    if (keep_bedrock && ((bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)) {
                        ExplosionHandler.setAllBedrock(section, bedrock_id);
                    } else if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                        ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);

                    // A fully cleared section gets sky level 15. If no layer exists for the key, a
                    // new DataLayer(15) is stored; otherwise the existing layer is given
                    // m_284173_(15).
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else skyLayer.m_284173_(15);
                    }
                } else {
                    //NOT ALL CORNERS FOUND
                    final int startY = Math.max(0, minY - chunkY);
                    // Local y range of the box within this section, clamped to 0..15 like the x
                    // and z ranges.
                    final int endY = Math.min(15, maxY - chunkY);

                    // Palette ids belong to one section, so the replacement, air and bedrock ids
                    // are looked up again for each section the loop edits.
                    if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);

                    final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);

                    // In the per-block path, bedrock is kept only at array index 0, the chunk's
                    // lowest section. Bedrock in higher sections is cleared like any other block.
                    if (sectionIndex == 0 && keep_bedrock) {
                        bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                    }

                    //EVERYTHING SAME BLOCK?
                    if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                    // Sections stored with ZeroBitStorage hold one palette entry for every block
                    // and were skipped by the continue just above, so from here on the storage is
                    // a SimpleBitStorage.
                    SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;

                    // cast_magic returns the entry matching this storage's bits per value. It
                    // supplies the mask, bits, valuesPerLong and the divide constants used to
                    // locate each block.
                    ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                    // Ids are pre-masked to the entry width, so they can be shifted into a long
                    // without spilling into neighbouring entries.
                    final long maskedAirId = air_id & magicEntry.mask;

                    longID = ExplosionHandler.asLong(chunkX, sectionY, chunkZ);
                    // A section cut only in part gets a new DataLayer(0) when none is stored for
                    // its key. Only the blocks the loop clears then have their nibble raised to
                    // 15.
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(0);
                            sky_map.put(longID, skyLayer);
                        }
                    }
                    // skyData holds two 4-bit light values per byte, which is how the nibble
                    // writes below index it.
                    final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;

                    final long[] rawData = bitstorage.m_13513_();

                    if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                    for (int x = startX; x <= endX; x++) {
                        for (int z = startZ; z <= endZ; z++) {
                            for (int y = startY; y <= endY; y++) {
                                // For an irregular cube, the assignment stores whether the block
                                // lies in the border band, that is, on or beyond an _IR limit on
                                // any axis. Without crater blocks, about half the border blocks
                                // are skipped through rng.nextBoolean(). With crater blocks,
                                // nothing is skipped here and the crater branch handles the band.
                                // Because of the && order, rng is drawn only for border blocks of
                                // a non-crater irregular cube.
                                if (is_irregular && (pass_irregular = ((chunkXBP + x) <= minX_IR || (chunkXBP + x) >= maxX_IR || 
                                    (chunkZBP + z) <= minZ_IR || (chunkZBP + z) >= maxZ_IR || (chunkY + y) <= minY_IR || 
                                    (chunkY + y) >= maxY_IR)) && !is_crater_blocks && rng.nextBoolean()) continue;

                                // The storage index orders y, then z, then x. For example, x = 5,
                                // z = 2 and y = 0 give 2 * 16 + 5 = 37.
                                int rindex = ((y << 4 | z) << 4) | x;
                                // e is the long that holds the entry, rindex / valuesPerLong
                                // computed with the entry's multiply, add and shifts. k is the bit
                                // offset inside that long. With 4 bits per entry (16 entries per
                                // long), rindex 37 gives e = 2 and k = (37 - 32) * 4 = 20.
                                final int e = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
                                final int k = (rindex - e * magicEntry.valuesPerLong) * magicEntry.bits;
                                final long j = rawData[e];

                                // Current palette id of the block, compared against bedrock and
                                // air before anything is written.
                                final int l = (int) (j >> k & magicEntry.mask);
                                // With keep_bedrock, bedrock in the lowest section is left in
                                // place and its light is not changed.
                                if (sectionIndex == 0 && keep_bedrock && l == bedrock_id) continue;

                                // Air blocks are left untouched and get no light change.
                                if (l != air_id) {

                                    // In the crater path, each border block becomes the
                                    // replacement state with probability craterBlockChance.
                                    // Otherwise it becomes air if airCraterBlocks is set, and
                                    // otherwise it stays as it is. Core blocks, and every block of
                                    // a regular cube, become air. Each write clears the entry's
                                    // bits with ~(mask << k) and ORs in the new masked id.
                                    if (is_crater_blocks && pass_irregular) {
                                        if (rng.nextFloat() < craterBlockChance) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (masked_replace << k);
                                        } else if (airCraterBlocks) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);
                                        }
                                    } else rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);

                                    // Sets the sky nibble for the block. Index 37 lands in byte
                                    // 18, and because 37 is odd the 15 goes into the high four
                                    // bits; even indexes use the low four bits. The nibble is
                                    // raised for every non-air block reached here, including
                                    // border blocks that were left as they were.
                                    if (has_skylight) {
                                        int index = y << 8 | z << 4 | x;
                                        skyData[index >> 1] |= (15 << 4 * (index & 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached even when no section was edited, so each chunk passed in gets m_8092_(true).
        chunk.m_8092_(true);
    }

    /**
     * Runs the cube's BlockFilter over whole sections of the chunk between the cube's lower and
     * upper Y, with no x or z limits. filter.replaceAll receives each section's palette and
     * storage together with the shared rng.
     */
    public static final void replaceCubeSingle(ServerLevel level, AdvancedUnloadedObject.ReplaceCube cube, LevelChunk chunk, long chunkLong) {
        final int centerY = cube.getCenterY();
        final int height = cube.getHeight();

        final ExplosionHandler.BlockFilter filter = cube.getFilter();

        final int minSec = level.m_151560_();

        final int minY = centerY - height / 2;
        final int maxY = centerY + (height - 1) / 2;

        // Same half-open section range as in cubeSingle, taken from the cube's Y bounds only.
        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final boolean has_air_replace = filter.has_air_state;

        LevelChunkSection[] sections = chunk.m_7103_();
        // Seeding with the chunk key gives each chunk its own repeatable random sequence for the
        // filter.
        rng.setSeed(chunkLong);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            // Sections for which m_188008_() is true are passed over unless filter.has_air_state
            // is set.
            if (section.m_188008_() && !has_air_replace) continue; //HAVE ONLY AIR
             
            filter.replaceAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_, rng);
        }

        chunk.m_8092_(true);
    }

    /**
     * One Random shared by every shape method and by replaceCubeSingle. Each caller reseeds it
     * from a chunk key before drawing from it; the shape methods draw only when irregular, which
     * is also when they reseed. As a result, the random choices for a chunk do not depend on
     * earlier calls.
     */
    private static final Random rng = new Random();

    /**
     * Carves a sphere of the given radius around its centre out of one chunk, with the top and
     * bottom cut flat by the frustum values. checkSectionSpherePosition classes each visited
     * section as wholly inside (2) or cut (1); any other result leaves the section alone. Wholly
     * inside sections are cleared at once, and cut ones are walked block by block against squared
     * distances. An irregular sphere has a border band between radius - blockDifference and the
     * radius, where blocks are randomly kept or turned into crater blocks.
     */
    public static final void sphereSingle(ServerLevel level, AdvancedUnloadedObject.Sphere sphere, LevelChunk chunk) {
        final int centerX = sphere.getCenterX();
        final int centerY = sphere.getCenterY();
        final int centerZ = sphere.getCenterZ();
        final int radius = sphere.getRadius();
        final boolean keep_bedrock = sphere.getKeepBedrock();
        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;
        final int minSec = level.m_151560_();

        final int frustumUp = sphere.getFrustumUp();
        final int frustumDown = sphere.getFrustumDown();

        final int minX = (centerX - radius);
        final int maxX = (centerX + radius);

        // frustumDown raises the bottom and frustumUp lowers the top. Centre Y 64, radius 10,
        // frustumDown 3 and frustumUp 2 give a Y range of 57 to 72 instead of 54 to 74. The block
        // loops clamp y to this range, so the cut faces come out flat.
        final int minY = (centerY - radius + frustumDown);
        final int maxY = (centerY + radius - frustumUp);

        final int minZ = (centerZ - radius);
        final int maxZ = (centerZ + radius);

        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final long radiusSquared = sphere.getRadiusSquared(); //r^2
        final int blockDifference = sphere.getBlockDifference();
        // Squared inner radius of the border band, widened to long before multiplying. Radius 10
        // and blockDifference 2 give 64, so a block at offsets 6, 5 and 3 (distance squared 70) is
        // in the band, provided 70 is within radiusSquared.
        final long minRadSquared = (long) (radius - blockDifference) * (radius - blockDifference);

        final boolean is_irregular = blockDifference != 0;

        final BlockState replace_bstate = (sphere.getReplaceBstateID() == -1) ? null : RegisterList.blockStateCraterID.get(sphere.getReplaceBstateID());
        final boolean airCraterBlocks = sphere.getAirCraterBlocks();
        final float craterBlockChance = sphere.getCraterBlockChance();
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;

        long masked_replace = 0L;
        int replace_id = 0;

        int bedrock_id = 0;

        DataLayer skyLayer = null;

        final int chunkXBP = chunkX << 4;
        final int startX = Math.max(0, minX - chunkXBP);
        final int endX = Math.min(15, maxX - chunkXBP);

        final int chunkZBP = chunkZ << 4;
        final int startZ = Math.max(0, minZ - chunkZBP);
        final int endZ = Math.min(15, maxZ - chunkZBP);

        LevelChunkSection[] sections = chunk.m_7103_();

        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
        if (is_irregular) rng.setSeed(longID);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                final int sectionY = sectionIndex + minSec;
                final int chunkY = sectionY << 4;

                // The Y bounds passed in are clamped to both the section and the frustum cut, so a
                // section only partly inside the cut range is judged on its clamped span.
                int inside = ExplosionHandler.checkSectionSpherePosition(centerX, centerY, centerZ, chunkX, Math.max(chunkY, minY), Math.min(chunkY + 16, maxY), chunkZ, radiusSquared, is_irregular, minRadSquared);

                //ALL CORNERS FOUND
                if (inside == 2) {
                    longID = ExplosionHandler.asLongY(longID, sectionY);
                    
                    if (keep_bedrock && ((bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)) {
                        ExplosionHandler.setAllBedrock(section, bedrock_id);
                    } else if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                        ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);

                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else skyLayer.m_284173_(15);
                    }
                } else if (inside == 1) {
                    //NOT ALL CORNERS FOUND
                    final int startY = Math.max(0, minY - chunkY);
                    final int endY = Math.min(15, maxY - chunkY);

                    if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);

                    final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);

                    if (sectionIndex == 0 && keep_bedrock) {
                        bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                    }

                    //EVERYTHING SAME BLOCK?
                    if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                    SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;

                    ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                    final long maskedAirId = air_id & magicEntry.mask;

                    if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                    longID = ExplosionHandler.asLong(chunkX, sectionY, chunkZ);
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(0);
                            sky_map.put(longID, skyLayer);
                        }
                    }
                    final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                    final long[] rawData = bitstorage.m_13513_();

                    
                    // Looping over x, then y, then z lets the partial sums end work early. A
                    // column whose dx squared already exceeds radiusSquared is dropped before any
                    // y or z is visited, and a row is dropped once dx² + dy² is too large.
                    for (int x = startX; x <= endX; x++) {
                        final long dx = (chunkXBP + x - centerX);
                        final long dxSquared = dx * dx;
                        if (dxSquared > radiusSquared) continue; // X 
                        for (int y = startY; y <= endY; y++) {

                            final long dy = (chunkY + y - centerY);
                            final long dySquared = dy * dy;
                            final long dydxSquared = dxSquared + dySquared;
                            if (dydxSquared > radiusSquared) continue; // X + Y 
                            for (int z = startZ; z <= endZ; z++) {
                                final long dz = (chunkZBP + z - centerZ);
                                final long dydxdzSquared = dydxSquared + dz * dz;
                                if (dydxdzSquared > radiusSquared) continue; // X + Y + Z 

                                // Without crater blocks, a block in the border band (distance
                                // squared above minRadSquared) is skipped with probability
                                // craterBlockChance, which leaves a ragged edge. The draw happens
                                // before the block is read, so air blocks in the band use up a
                                // draw as well.
                                if (!is_crater_blocks && is_irregular && dydxdzSquared > minRadSquared && rng.nextFloat() < craterBlockChance) continue;

                                int rindex = ((y << 4 | z) << 4) | x;

                                final int e = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
                                final int k = (rindex - e * magicEntry.valuesPerLong) * magicEntry.bits;
                                final long j = rawData[e];

                                final int l = (int) (j >> k & magicEntry.mask);
                                if (sectionIndex == 0 && keep_bedrock && l == bedrock_id) continue;

                                if (l != air_id) {

                                    // With crater blocks, this band test takes the place of the
                                    // skip: band blocks are replaced, turned to air or kept, and
                                    // core blocks become air.
                                    if (is_crater_blocks && dydxdzSquared > minRadSquared) {
                                        if (rng.nextFloat() < craterBlockChance) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (masked_replace << k);
                                        } else if (airCraterBlocks) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);
                                        }
                                    } else rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);

                                    if (has_skylight) {
                                        int index = y << 8 | z << 4 | x;
                                        skyData[index >> 1] |= (15 << 4 * (index & 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        chunk.m_8092_(true);
    }





    /**
     * Carves an ellipsoid out of one chunk, with radius as the horizontal semi-axis and height as
     * the full vertical extent. The top and bottom are cut by the frustum values as in
     * sphereSingle. A block is inside when (dx² + dz²) / radiusSquared + dy² / heightSquared is at
     * most 1. It is in the border band when the same sum, taken against the squared inner
     * semi-axes, exceeds 1. Sections are classed by checkSectionEllipsoidPosition and handled as
     * in sphereSingle.
     */
    public static final void ellipsoidSingle(ServerLevel level, AdvancedUnloadedObject.Ellipsoid ellipsoid, LevelChunk chunk) {
        final int centerX = ellipsoid.getCenterX();
        final int centerY = ellipsoid.getCenterY();
        final int centerZ = ellipsoid.getCenterZ();
        final int radius = ellipsoid.getRadius();
        final int height = ellipsoid.getHeight();
        final boolean keep_bedrock = ellipsoid.getKeepBedrock();
        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;
        final int minSec = level.m_151560_();

        final int frustumUp = ellipsoid.getFrustumUp();
        final int frustumDown = ellipsoid.getFrustumDown();

        final int minX = (centerX - radius);
        final int maxX = (centerX + radius);

        // height is split as in cubeSingle. Height 10 at centre 64 spans 59 to 68, before
        // frustumDown and frustumUp move the ends inward.
        final int minY = (centerY - height / 2 + frustumDown);
        final int maxY = (centerY + (height - 1) / 2 - frustumUp);

        final int minZ = (centerZ - radius);
        final int maxZ = (centerZ + radius);

        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final double radiusSquared = ellipsoid.getRadiusSquared(); //r^2
        final int blockDifference = ellipsoid.getBlockDifference();
        // Squared inner semi-axes of the border band. Radius 8, height 10 and blockDifference 2
        // give 36 and (5 - 2)² = 9.
        final int minRadSquared = (radius - blockDifference) * (radius - blockDifference);
        final int minRadSquaredHeight = (height / 2 - blockDifference) * (height / 2 - blockDifference);

        final double heightSquared = ellipsoid.getHeightSquared();

        final boolean is_irregular = blockDifference != 0;

        final BlockState replace_bstate = (ellipsoid.getReplaceBstateID() == -1) ? null : RegisterList.blockStateCraterID.get(ellipsoid.getReplaceBstateID());
        final boolean airCraterBlocks = ellipsoid.getAirCraterBlocks();
        final float craterBlockChance = ellipsoid.getCraterBlockChance();
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;

        long masked_replace = 0L;
        int replace_id = 0;

        int bedrock_id = 0;

        DataLayer skyLayer = null;

        final int chunkXBP = chunkX << 4;
        final int startX = Math.max(0, minX - chunkXBP);
        final int endX = Math.min(15, maxX - chunkXBP);

        final int chunkZBP = chunkZ << 4;
        final int startZ = Math.max(0, minZ - chunkZBP);
        final int endZ = Math.min(15, maxZ - chunkZBP);

        LevelChunkSection[] sections = chunk.m_7103_();

        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
        if (is_irregular) rng.setSeed(longID);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                final int sectionY = sectionIndex + minSec;

                int inside = ExplosionHandler.checkSectionEllipsoidPosition(centerX, centerY, centerZ, chunkX, sectionY, chunkZ, radiusSquared, heightSquared, is_irregular, minRadSquared, minRadSquaredHeight);

                //ALL CORNERS FOUND
                if (inside == 2) {
                    longID = ExplosionHandler.asLongY(longID, sectionY);

                    if (keep_bedrock && ((bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)) {
                        ExplosionHandler.setAllBedrock(section, bedrock_id);
                    } else if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                        ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);

                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else skyLayer.m_284173_(15);
                    }
                } else if (inside == 1) {
                    final int chunkY = sectionY << 4;
                    //NOT ALL CORNERS FOUND
                    final int startY = Math.max(0, minY - chunkY);
                    final int endY = Math.min(15, maxY - chunkY);

                    if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);

                    final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);

                    if (sectionIndex == 0 && keep_bedrock) {
                        bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                    }

                    //EVERYTHING SAME BLOCK?
                    if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                    SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;

                    ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                    final long maskedAirId = air_id & magicEntry.mask;

                    if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                    longID = ExplosionHandler.asLong(chunkX, sectionY, chunkZ);
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(0);
                            sky_map.put(longID, skyLayer);
                        }
                    }
                    final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                    final long[] rawData = bitstorage.m_13513_();

                    for (int x = startX; x <= endX; x++) {
                        final double dx = (chunkXBP + x - centerX);
                        final double dxSquared = dx * dx;
                        if (dxSquared > radiusSquared) continue; // X 
                        for (int z = startZ; z <= endZ; z++) {
                            final double dz = (chunkZBP + z - centerZ);
                            final double dxdzSquared = dxSquared + dz * dz;
                            final double xzDivided = dxdzSquared / radiusSquared;
                            if (xzDivided > radiusSquared) continue; // X + Z 
                            for (int y = startY; y <= endY; y++) {

                                final double dy = (chunkY + y - centerY);
                                final double dySquared = dy * dy;
                                // Normalised distance of the block from the centre. The !(range <=
                                // 1d) form also skips a NaN result. Example with radiusSquared 64
                                // and heightSquared 25: dx² + dz² = 32 and dy² = 9 give 0.5 + 0.36
                                // = 0.86, which is inside.
                                final double range = xzDivided + dySquared / heightSquared;
                                if (!(range <= 1d)) continue; // X + Y + Z 

                                // Band test against the inner semi-axes. With 36 and 9, dx² + dz²
                                // = 30 and dy² = 4 give 0.83 + 0.44, which is above 1. The block
                                // is therefore in the band and, without crater blocks, is skipped
                                // with probability craterBlockChance.
                                if (!is_crater_blocks && is_irregular && (dxdzSquared / minRadSquared + dySquared / minRadSquaredHeight) > 1d && rng.nextFloat() < craterBlockChance) continue;

                                int rindex = ((y << 4 | z) << 4) | x;

                                final int e = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
                                final int k = (rindex - e * magicEntry.valuesPerLong) * magicEntry.bits;
                                final long j = rawData[e];

                                final int l = (int) (j >> k & magicEntry.mask);
                                if (sectionIndex == 0 && keep_bedrock && l == bedrock_id) continue;

                                if (l != air_id) {

                                    // The same band sum chooses between the crater treatment and
                                    // plain air.
                                    if (is_crater_blocks && (dxdzSquared / minRadSquared + dySquared / minRadSquaredHeight) > 1d) {
                                        if (rng.nextFloat() < craterBlockChance) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (masked_replace << k);
                                        } else if (airCraterBlocks) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);
                                        }
                                    } else rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);

                                    if (has_skylight) {
                                        int index = y << 8 | z << 4 | x;
                                        skyData[index >> 1] |= (15 << 4 * (index & 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        chunk.m_8092_(true);
    }







    /**
     * Carves a vertical cylinder out of one chunk: a circle of the given radius in x and z, height
     * blocks tall, split around centre Y as in cubeSingle. The horizontal test does not depend on
     * y, so the chunk is classed only once. Inner sections are cleared whole when the chunk column
     * lies wholly inside the circle. The first and last sections in the range are walked block by
     * block, because the cylinder's ends may cut through them.
     */
    public static final void cylinderSingle(ServerLevel level, AdvancedUnloadedObject.Cylinder cylinder, LevelChunk chunk) {
        final int centerX = cylinder.getCenterX();
        final int centerY = cylinder.getCenterY();
        final int centerZ = cylinder.getCenterZ();
        final int radius = cylinder.getRadius();
        final int height = cylinder.getHeight();
        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;
        final int minSec = level.m_151560_();

        final boolean keep_bedrock = cylinder.getKeepBedrock();

        final int minX = (centerX - radius);
        final int maxX = (centerX + radius);

        final int minY = (centerY - height / 2);
        final int maxY = (centerY + (height - 1) / 2);

        final int minZ = (centerZ - radius);
        final int maxZ = (centerZ + radius);

        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final int radiusSquared = (int) cylinder.getRadiusSquared(); //r^2
        final int blockDifference = cylinder.getBlockDifference();
        final int minRadSquared = (radius - blockDifference) * (radius - blockDifference);

        final boolean is_irregular = blockDifference != 0;

        final BlockState replace_bstate = (cylinder.getReplaceBstateID() == -1) ? null : RegisterList.blockStateCraterID.get(cylinder.getReplaceBstateID());
        final boolean airCraterBlocks = cylinder.getAirCraterBlocks();
        final float craterBlockChance = cylinder.getCraterBlockChance();
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;

        long masked_replace = 0L;
        int replace_id = 0;

        int bedrock_id = 0;

        DataLayer skyLayer = null;

        final int chunkXBP = chunkX << 4;
        final int startX = Math.max(0, minX - chunkXBP);
        final int endX = Math.min(15, maxX - chunkXBP);

        final int chunkZBP = chunkZ << 4;
        final int startZ = Math.max(0, minZ - chunkZBP);
        final int endZ = Math.min(15, maxZ - chunkZBP);

        LevelChunkSection[] sections = chunk.m_7103_();

        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
        if (is_irregular) rng.setSeed(longID);

        // checkSectionCylinderPosition takes only x and z, so its answer of 2 (wholly inside) or 1
        // (cut) holds for every section of this chunk.
        int inside = ExplosionHandler.checkSectionCylinderPosition(centerX, centerZ, chunkX, chunkZ, radiusSquared, is_irregular, minRadSquared);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                // Even in a chunk that lies wholly inside, the top and bottom sections of the
                // range take the per-block path, because minY and maxY may cut them. Any section
                // goes there when inside is 1. For any other value of inside, only the end
                // sections are walked, and the distance tests then reject blocks outside the
                // circle.
                final int sectionY = sectionIndex + minSec;

                //ALL CORNERS FOUND
                if (inside == 2 && sectionIndex != minIndex && sectionIndex != maxIndex - 1) {
                    longID = ExplosionHandler.asLongY(longID, sectionY);

                    if (keep_bedrock && ((bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)) {
                        ExplosionHandler.setAllBedrock(section, bedrock_id);
                    } else if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                        ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);

                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else skyLayer.m_284173_(15);
                    }
                } else if (inside == 1 || (sectionIndex == minIndex || sectionIndex == maxIndex - 1)) {
                    final int chunkY = sectionY << 4;
                    //NOT ALL CORNERS FOUND
                    final int startY = Math.max(0, minY - chunkY);
                    final int endY = Math.min(15, maxY - chunkY);

                    if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);

                    final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);

                    if (sectionIndex == 0 && keep_bedrock) {
                        bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);
                    }

                    //EVERYTHING SAME BLOCK?
                    if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;
                    SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;

                    ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                    final long maskedAirId = air_id & magicEntry.mask;

                    if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                    longID = ExplosionHandler.asLong(chunkX, sectionY, chunkZ);
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(0);
                            sky_map.put(longID, skyLayer);
                        }
                    }
                    final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                    final long[] rawData = bitstorage.m_13513_();

                    // x and z are tested before y because the distance is horizontal, so a column
                    // outside the circle is skipped without visiting its y range.
                    for (int x = startX; x <= endX; x++) {
                        final int dx = (chunkXBP + x - centerX);
                        final int dxSquared = dx * dx;
                        if (dxSquared > radiusSquared) continue; // X 
                        for (int z = startZ; z <= endZ; z++) {
                            final int dz = (chunkZBP + z - centerZ);
                            final int dzdxSquared = dxSquared + dz * dz;
                            if (dzdxSquared > radiusSquared) continue; // X + Z 
                            for (int y = startY; y <= endY; y++) {

                                // The border band is the ring between minRadSquared and
                                // radiusSquared. Without crater blocks, blocks in it are skipped
                                // with probability craterBlockChance, with one draw for each block
                                // in the column.
                                if (!is_crater_blocks && is_irregular && dzdxSquared > minRadSquared && rng.nextFloat() < craterBlockChance) continue;

                                int rindex = ((y << 4 | z) << 4) | x;

                                final int e = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
                                final int k = (rindex - e * magicEntry.valuesPerLong) * magicEntry.bits;
                                final long j = rawData[e];

                                final int l = (int) (j >> k & magicEntry.mask);
                                if (sectionIndex == 0 && keep_bedrock && l == bedrock_id) continue;

                                if (l != air_id) {

                                    if (is_crater_blocks && dzdxSquared > minRadSquared) {
                                        if (rng.nextFloat() < craterBlockChance) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (masked_replace << k);
                                        } else if (airCraterBlocks) {
                                            rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);
                                        }
                                    } else rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);

                                    if (has_skylight) {
                                        int index = y << 8 | z << 4 | x;
                                        skyData[index >> 1] |= (15 << 4 * (index & 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        chunk.m_8092_(true);
    }






    /**
     * Carves a cone out of one chunk, spanning Y from centerY to centerY + height, so a negative
     * height makes it extend downward. The cone's rSqCache gives the allowed squared horizontal
     * radius at each distance from centerY, and rSqCacheIrregular gives the inner limit of the
     * border band. checkSectionConePosition classes the sections. A cut section scans every column
     * of the chunk and every y within the cone's span.
     */
    public static final void coneSingle(ServerLevel level, AdvancedUnloadedObject.Cone cone, LevelChunk chunk) {

        final int centerX = cone.getCenterX();
        final int centerY = cone.getCenterY();
        final int centerZ = cone.getCenterZ();

        final int radius = cone.getRadius();
        final int height = cone.getHeight();

        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;

        final int minSec = level.m_151560_();

        final boolean keep_bedrock = cone.getKeepBedrock();

        final int radiusSquared = (int) cone.getRadiusSquared(); //r^2
        final int blockDifference = cone.getBlockDifference();

        final BlockState replace_bstate = (cone.getReplaceBstateID() == -1) ? null : RegisterList.blockStateCraterID.get(cone.getReplaceBstateID());
        final boolean airCraterBlocks = cone.getAirCraterBlocks();
        final float craterBlockChance = cone.getCraterBlockChance();

        final int absHeight = Math.abs(height);


        // Centre 64 with height -20 gives baseY 44, so minY is 44, maxY is 64 and absHeight is 20.
        // With height 20 the span is 64 to 84.
        final int baseY = centerY + height;
        final int minY = Math.min(centerY, baseY);
        final int maxY = Math.max(centerY, baseY);


        // Unlike in the other shapes, this range is inclusive. Its cap from the level height
        // values can reach the section count itself, which the bounds check in the loop catches.
        final int minSection = Math.max(0, (minY >> 4) - minSec);
        final int maxSection = Math.min((level.m_151558_() - level.m_141937_()) >> 4, (maxY >> 4) - minSec);


        final int minRadSquared = (radius - blockDifference) * (radius - blockDifference);

        final boolean is_irregular = blockDifference != 0;
        final boolean is_crater_blocks = replace_bstate != null && is_irregular;


        long masked_replace = 0L;
        int replace_id = 0;

        // The product is computed in int and then widened, so height must be small enough for
        // height * height to fit in an int.
        final long heightSquared = height * height;

        int bedrock_id = 0;

        DataLayer skyLayer = null;

        // Both caches are indexed by |y - centerY|, which runs from 0 to absHeight, so each needs
        // at least absHeight + 1 entries.
        final int[] rSqCache = cone.rSqCache;
        final int[] rSqCacheIrregular = cone.rSqCacheIrregular;

        LevelChunkSection[] sections = chunk.m_7103_();

        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
        if (is_irregular) rng.setSeed(longID);

        final int chunkZBP = chunkZ << 4;
        final int chunkXBP = chunkX << 4;

        for (int sectionIndex = minSection; sectionIndex <= maxSection; sectionIndex++) {
            // Guards against indexes outside the sections array, which the inclusive range can
            // produce.
            if (sectionIndex < 0 || sectionIndex >= sections.length) continue;
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                final int sectionBaseY = (sectionIndex+minSec) << 4;

                // The key is moved to this section before classing, so both branches use it for
                // sky_map.
                longID = ExplosionHandler.asLongY(longID, sectionIndex + minSec);

                // A result of 2 means the whole section is inside and 1 means it is cut; any other
                // value leaves the section alone.
                int inside = ExplosionHandler.checkSectionConePosition(centerX, centerY, centerZ, chunkX, sectionBaseY, chunkZ, radiusSquared, absHeight, heightSquared, centerY, is_irregular, minRadSquared);


                //ALL CORNERS FOUND
                if (inside == 2) {

                    if (keep_bedrock && ((bedrock_id = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1)) {
                        ExplosionHandler.setAllBedrock(section, bedrock_id);
                    } else if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                        ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else {
                        ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                    }
                    if (has_skylight) {
                        skyLayer = sky_map.get(longID);

                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else {
                            skyLayer.m_284173_(15);
                        }
                    }
                } else if (inside == 1) {
                    //NOT ALL CORNERS FOUND
                    for (int localX = 0; localX < 16; localX++) {
                        // There is no x or z clamping here. All 256 columns are checked, and those
                        // beyond the cache entry at distance absHeight are passed over without
                        // visiting any y.
                        final int dx = (chunkXBP + localX - centerX);
                        final int dxSq = dx * dx;

                        for (int localZ = 0; localZ < 16; localZ++) {
                            final int dz = (chunkZBP + localZ - centerZ);
                            final int horizDistSq = dxSq + dz * dz;
                            //PLANE INSIDE RADIUS?
                            if (horizDistSq <= rSqCache[absHeight]) { // USE LOOKUP TABLE

                                // These lookups sit inside the column loop, so they repeat for
                                // each column that passes the radius check. A ZeroBitStorage
                                // section moves on to the next column through the continue.
                                if (is_crater_blocks) replace_id = section.f_62972_.f_188032_.f_188102_.m_6796_(replace_bstate);

                                final int air_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.AirState);

                                if (sectionIndex == 0 && keep_bedrock) bedrock_id = section.f_62972_.f_188032_.f_188102_.m_6796_(ExplosionHandler.BedrockState);

                                //EVERYTHING SAME BLOCK?
                                if (section.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) continue;

                                SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
                                ExplosionHandler.MagicEntry magicEntry = ExplosionHandler.cast_magic(bitstorage.m_144604_());

                                final long maskedAirId = air_id & magicEntry.mask;

                                if (is_crater_blocks) masked_replace = replace_id & magicEntry.mask;

                                if (has_skylight) {
                                    skyLayer = sky_map.get(longID);

                                    if (skyLayer == null) {
                                        skyLayer = new DataLayer(0);
                                        sky_map.put(longID, skyLayer);
                                    }
                                }
                                final byte[] skyData = has_skylight ? skyLayer.m_7877_() : null;
                                final long[] rawData = bitstorage.m_13513_();

                                // World Y limits, which are the overlap of this section with
                                // minY..maxY.
                                final int yStart = Math.max(sectionBaseY, minY);
                                final int yEnd = Math.min(sectionBaseY + 15, maxY);

                                // Each y is checked against the cache entry for its distance from
                                // centerY. Without crater blocks, a block beyond the irregular
                                // limit is also skipped with probability craterBlockChance.
                                for (int y = yStart; y <= yEnd; y++) {

                                    // USE LOOKUP TABLE
                                    if (horizDistSq > rSqCache[Math.abs(y - centerY)] || (!is_crater_blocks && is_irregular && horizDistSq > rSqCacheIrregular[Math.abs(y - centerY)] && rng.nextFloat() < craterBlockChance)) {
                                        continue;
                                    }

                                    // The low four bits give the local Y, negative Y included: y =
                                    // -5 in the section starting at -16 gives 11.
                                    final int localY = y & 0xF;
                                    int rindex = ((localY << 4 | localZ) << 4) | localX;
                                    final int e = (int) (rindex * magicEntry.divideMulLong + magicEntry.divideAddLong >> 32 >> magicEntry.divideShift);
                                    final int k = (rindex - e * magicEntry.valuesPerLong) * magicEntry.bits;

                                    final long j = rawData[e];
                                    final int l = (int) (j >> k & magicEntry.mask);

                                    if (sectionIndex == 0 && keep_bedrock && l == bedrock_id) continue;

                                    if (l != air_id) {

                                        // The crater treatment covers blocks beyond
                                        // rSqCacheIrregular at their level; blocks closer in
                                        // become air.
                                        if (is_crater_blocks && horizDistSq > rSqCacheIrregular[Math.abs(y - centerY)]) {
                                            if (rng.nextFloat() < craterBlockChance) {
                                                rawData[e] = j & ~(magicEntry.mask << k) | (masked_replace << k);
                                            } else if (airCraterBlocks) {
                                                rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);
                                            }
                                        } else rawData[e] = j & ~(magicEntry.mask << k) | (maskedAirId << k);

                                        if (has_skylight) {
                                            int index = localY << 8 | localZ << 4 | localX;
                                            skyData[index >> 1] |= (15 << 4 * (index & 1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        chunk.m_8092_(true);
    }

    /**
     * Clears every section of the chunk to air, bedrock included, and gives each cleared section
     * sky level 15; remove-all mode uses it. Sections for which m_188008_() is true are left as
     * they are.
     */
    public static final void removeChunk(ServerLevel level, LevelChunk chunk) {
        final int chunkX = chunk.m_7697_().f_45578_;
        final int chunkZ = chunk.m_7697_().f_45579_;
        final int minSec = level.m_151560_();

        final int minIndex = 0;
        // Covers every section, from index 0 up to the count derived from the two level height
        // values.
        final int maxIndex = (level.m_151558_() - level.m_141937_()) >> 4;

        DataLayer skyLayer = null;

        LevelChunkSection[] sections = chunk.m_7103_();

        long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);

        for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (!section.m_188008_()) {
                final int sectionY = sectionIndex + minSec;

                longID = ExplosionHandler.asLongY(longID, sectionY);

                if ((section.f_62972_.f_188032_.f_188102_) instanceof HashMapPalette hashMapPalette) {
                    ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState),
                        hashMapPalette,(SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                } else ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);

                if (has_skylight) {
                    skyLayer = sky_map.get(longID);

                    if (skyLayer == null) {
                        skyLayer = new DataLayer(15);
                        sky_map.put(longID, skyLayer);
                    } else skyLayer.m_284173_(15);
                }
            }
        }

        chunk.m_8092_(true);
    }

    public static boolean disallowEntitySpawn = false;


    /**
     * Applies pending work to each chunk a server level loads. For each pending object in the
     * chunk's dimension whose cPosList.removeCoord accepts the chunk key, the matching shape
     * method runs on the chunk. Objects that have no chunks left and are not protected are then
     * dropped from the list. After that, remove-all mode clears the chunk unless it has already
     * been cleared in that dimension.
     */
    @SubscribeEvent
    public static final void onChunkLoad(ChunkEvent.Load event) {


        // Client levels are not edited; everything after this point casts the level to
        // ServerLevel.
        if (event.getLevel().m_5776_()) return; //IGNORE CLIENT


        // The save root may still be unset when chunks load before any save or level load event.
        if (path == null) {
            path = ((ServerLevel) event.getLevel()).m_7654_().m_129843_(LevelResource.f_78182_).toAbsolutePath();
        }

        if (event.getLevel() == null) return;

        String dimension = ((ServerLevel) event.getLevel()).m_46472_().m_135782_().m_135815_();

        // Runs before any shape method, so that sky_map and has_skylight belong to the level this
        // chunk is in, since all levels share these statics.
        loadLevel((ServerLevel) event.getLevel());


        LevelChunk chunk = (LevelChunk) event.getChunk();
        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;

        // Chunk key in the same form that the objects' cPosList and removeAllProcessed store.
        long key = FastChunkPosList.asLong(chunkX, chunkZ);


        List<AdvancedUnloadedObject> list = unprocessedAdvancedChunkList.get(dimension);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                AdvancedUnloadedObject object = list.get(i);
                // Only a true result from removeCoord applies the object to this chunk and sets
                // advancedChanges.
                if (object.cPosList.removeCoord(key)) {
                    advancedChanges = true; //SOMETHING WAS CHANGED
                    // Dispatches on getExplosionType. Each case casts to the matching subclass,
                    // and a type with no case here has only its key taken out.
                    switch (object.getExplosionType()) {
                        case SPHERE:
                            sphereSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.Sphere) object, chunk);
                            break;

                        case CUBE:
                            cubeSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.Cube) object, chunk);
                            break;

                        case REPLACE_CUBIC:
                            replaceCubeSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.ReplaceCube) object, chunk, key);
                            break;

                        case CYLINDER:
                            cylinderSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.Cylinder) object, chunk);
                            break;

                        case ELLIPSOID:
                            ellipsoidSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.Ellipsoid) object, chunk);
                            break;

                        case CONE:
                            coneSingle((ServerLevel) event.getLevel(), (AdvancedUnloadedObject.Cone) object, chunk);
                            break;
                    }

                    // An object whose chunk list is empty and that is not protected is removed.
                    // i-- makes the loop revisit the index that the next object shifted into.
                    if (object.cPosList.size() == 0 && !object.is_protected()) {
                        list.remove(object);
                        i--;
                    }
                }
            }
        }

        // Remove-all mode clears a chunk the first time it loads in each dimension. The key
        // recorded in removeAllProcessed keeps later loads from clearing it again until loadServer
        // empties the record.
        if (has_remove_all) {
            FastChunkPosList fList = removeAllProcessed.get(dimension);
            // A dimension's record is created on its first chunk load while this mode is on.
            if (fList == null) {
                fList = new FastChunkPosList();
                removeAllProcessed.put(dimension, fList);
            }

            if (fList != null && !fList.containsCoord(key)) {
                removeChunk((ServerLevel) event.getLevel(), chunk);
                fList.addCoord(key);
            }
        }

    }

}
