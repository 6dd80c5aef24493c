/*
 * Destroys a sphere of blocks by casting a straight ray from the center to every block inside the
 * radius, with each ray losing power as it passes through blocks. castRay walks only the chunk
 * columns and vertical sections near the sphere and traces each ray through the level. It records
 * every block a ray reaches with power left in three parallel coordinate arrays. finalizeRay then
 * applies ExplosionHandler.setBlockFastPosition to each recorded block. castRay must run before
 * finalizeRay, and because castRay only reads block states, every ray in one cast sees the world
 * as it was before any removal.
 */
package net.selnonex.tnt.other;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ExplosionHandler;

public class OldRaycast {
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final int radius;
    /**
     * Starting power of each ray is the constructor's power argument scaled by the radius: radius
     * 10 and power 1.5 give 15.
     */
    private final double power;
    private final int minSec; // the offset to index <-> y in section index
    private final int maxBuildHeight;
    private final int minBuildHeight;
    private final ServerLevel level;
    /**
     * Slot i of markedX, markedY and markedZ together holds one recorded block. markedIndex is
     * both the count of filled slots and the next free one.
     */
    private final int[] markedX;
    private final int[] markedY;
    private final int[] markedZ;
    private int markedIndex=0;
    /**
     * Number of ray steps that looked up a section across the whole cast, used only for the
     * printed statistics.
     */
    private int checks=0;
    private final Random rng;
    /**
     * Upper bound of the random amount taken off each ray's power. A value of 0 or less turns the
     * randomness off.
     */
    private final double irregularity;

    public OldRaycast(ServerLevel level, int centerX, int centerY, int centerZ, int radius, int irregularity, float power) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radius = radius;
        this.power = radius * power;
        this.level = level;

        this.maxBuildHeight = level.m_151558_();
        this.minBuildHeight = level.m_141937_();

        this.minSec = level.m_151560_();
        // volume of the sphere grown by half a block diagonal (0.87): the unit cubes around the
        // blocks inside the radius fill it, so there are enough slots for every one of them
        int size = (int) (4 / 3.0 * Math.PI * Math.pow(radius + 0.87,3)) + 2;
        // With radius 10: 4/3 * π * 10.87^3 = 5379.9, truncated to 5379, plus 2 gives 5381 slots
        // for the 4169 blocks inside; radius 3 gives 244 slots for 123 blocks.
        this.markedX = new int[size];
        this.markedY = new int[size];
        this.markedZ = new int[size];
        this.rng = new Random();
        this.irregularity = irregularity;
        System.out.println(size+" sized array");
    }
    public void castRay() {
        long start = System.nanoTime();
        // multi RayCast
        level.m_7726_();
        int minX = centerX - radius;
        int maxX = centerX + radius;
        int minY = centerY - radius;
        int maxY = centerY + radius;
        int minZ = centerZ - radius;
        int maxZ = centerZ + radius;
        int minIndex = Math.max(0,(minY >> 4) - minSec);
        // maxIndex is exclusive and capped at the number of sections in the build height. Example
        // with minSec -4, centerY 64 and radius 10: minY 54 >> 4 = 3 gives minIndex 7, and maxY 74
        // >> 4 = 4 gives maxIndex 9, so sections 7 and 8 (y 48 to 79) are scanned.
        int maxIndex = Math.min((maxBuildHeight - minBuildHeight) >> 4 , (maxY >> 4) - minSec + 1);
        // only check chunks in radius
        int maxXChunk = maxX >> 4;
        int maxZChunk = maxZ >> 4;
        int startXChunk = minX >> 4; // floor
        int startZChunk = minZ >> 4;

        int radiusSquared = radius * radius;
        // A chunk column is skipped when its center lies farther than radius + 16 from the
        // explosion center horizontally. With radius 10 that limit is 26 blocks, or 676 squared.
        long radiusSquaredMAX = (radius + 16) * (radius + 16);
        // use cube around circle
        for (int chunkX = startXChunk; chunkX <= maxXChunk ; chunkX++) {
            int chunkXBP = chunkX << 4;
            int squaredChunkX = (chunkXBP + 8 - centerX) * (chunkXBP + 8 - centerX);
            if (squaredChunkX > radiusSquaredMAX) {
                continue;
            }

            // startX and endX clip the box to this chunk in local 0..15 coordinates. With centerX
            // 5 and radius 10 (x -5 to 15), chunk -1 gives 11..15 and chunk 0 gives 0..15.
            final int startX = Math.max(0, minX - chunkXBP);
            final int endX = Math.min(15, maxX - chunkXBP);
            for (int chunkZ = startZChunk; chunkZ <= maxZChunk; chunkZ++) {

                int chunkZBP = chunkZ << 4;
                // skip chunks whose center is too far away
                if (squaredChunkX + (chunkZBP + 8 - centerZ) * (chunkZBP + 8 - centerZ) > radiusSquaredMAX) {
                    continue;
                }

                final int startZ = Math.max(0, minZ - chunkZBP);
                final int endZ = Math.min(15, maxZ - chunkZBP);
                // cube is bit bigger than sphere, only check in sphere radius
                LevelChunk chunk = level.m_6325_(chunkX, chunkZ);
                LevelChunkSection[] sections = chunk.m_7103_();
                for (int sectionIndex = minIndex;
                     sectionIndex < maxIndex; sectionIndex++) {
                    // vertical stack
                    LevelChunkSection section = sections[sectionIndex];
                    // Sections for which m_188008_ is true are never searched for targets.
                    if (section.m_188008_()) continue;
                    int sectionY = sectionIndex + minSec;
                    int chunkY = (sectionY << 4);
                    final int startY = Math.max(0, minY - chunkY);
                    final int endY = Math.min(15, maxY - chunkY);
                    // precalculate x for cube
                    for (int x = startX; x <= endX; x++) {
                        int dx = chunkXBP + x - centerX;
                        int dxSquared = dx * dx;
                        // early fail
                        if (dxSquared > radiusSquared) {
                            continue;
                        }
                        for (int y = startY; y <= endY; y++) {
                            int dy = chunkY + y - centerY;
                            int dySquared = dy * dy;
                            int dydxSquared = dxSquared + dySquared;
                            if (dydxSquared > radiusSquared) {
                                continue;
                            }
                            // Chunks, sections and local coordinates split space without overlap,
                            // so each block inside the sphere is visited once. markBlock is
                            // therefore called at most once per block, which keeps the
                            // constructor's slot count sufficient.
                            for (int z = startZ; z <= endZ; z++) {
                                // spherical removal
                                int dz = chunkZBP + z - centerZ;
                                int dydxdzSquared = dydxSquared + dz*dz;
                                if (dydxdzSquared > radiusSquared) {
                                    continue;
                                }
                                // get distance of center to target block
                                // d = delta cords.
                                int steps =  Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
                                // The center block itself gets no ray.
                                if (steps == 0) continue;

                                // Calculate step size for x, y, and z
                                // ignore complex vectors, dim distance / max dim
                                double stepXVal = dx / (double) steps;
                                double stepYVal = dy / (double) steps;
                                double stepZVal = dz / (double) steps;
                                // let long ray start from center again
                                double posX = 0;
                                double posY = 0;
                                double posZ = 0;
                                // influence oof explosion on block is: explosion power remaining * Block Resistance(impact depth)
                                // bigger resistance yeld smaller radius/ power
                                double currentPower = power;
                                if (irregularity > 0) { // only irregularity when enabled
                                    // nextDouble(bound) draws from [0, irregularity), so each ray
                                    // loses its own random amount of power.
                                    currentPower-=rng.nextDouble(irregularity);
                                }
                                // Euclidean length of one step, charged for each block passed.
                                // Example: dx 3, dy 1, dz 0 gives steps 3, a step of (1, 0.333, 0)
                                // and a length of about 1.054. The rounded x,y positions are
                                // (1,0), (2,1) and (3,1).
                                double stepLength = Math.sqrt(stepXVal * stepXVal + stepYVal * stepYVal + stepZVal * stepZVal);
                                // only query new sections when the ray enters another chunk;
                                // no chunk is current before the first step, so curSections is
                                // never null when read.
                                int curChunkX = Integer.MIN_VALUE, curChunkZ = Integer.MIN_VALUE;
                                LevelChunkSection[] curSections = null;

                                for (int i = 1; i <= steps; i++) {

                                    // Update current position
                                    posX += stepXVal;
                                    posY += stepYVal;
                                    posZ += stepZVal;
                                    // calculate index -> round cause rounding == truncating IG
                                    int curX = centerX + (int) Math.round(posX);
                                    int curY = centerY + (int) Math.round(posY);
                                    int curZ = centerZ + (int) Math.round(posZ);

                                    // chunk offset should be dealt with
                                    if (curX >> 4 != curChunkX || curZ >> 4 != curChunkZ) {
                                        LevelChunk curChunk =
                                                level.m_6325_(curChunkX = curX >> 4, curChunkZ = curZ >> 4);
                                        curSections = curChunk.m_7103_();
                                    }

                                    checks++;
                                    // The section index is section Y minus minSec, the inverse of
                                    // sectionIndex + minSec above.
                                    LevelChunkSection sec = curSections[(curY >> 4) - minSec];
                                    // Such sections charge only the bare step length, as if
                                    // nothing resisted.
                                    if (sec.m_188008_()) {
                                        // fake remaining intensity
                                        currentPower-= stepLength;
                                        continue;
                                    }

                                    BlockState state = sec.m_63019_().m_63087_(curX&0xF, curY&0xF, curZ&0xF);
                                    // A block costs the step length times (1 + its resistance
                                    // value), so even a zero-resistance block costs a full step.
                                    currentPower-= stepLength *(1+state.m_60734_().m_7325_());
                                    if (currentPower <= 0) break;
                                    // The break comes first, so a target is recorded only if the
                                    // ray keeps power above 0 after paying for the target itself.
                                    // AirState targets are never recorded.
                                    if (i == steps && state != ExplosionHandler.AirState) markBlock(curX, curY, curZ);
                                }
                            }
                        }
                    }
                }
                // queue chunks for saving
                chunk.m_8092_(true);
            }
        }
        System.out.println("Ray took:"+ (System.nanoTime() - start)+" ns");
        // Integer division truncates, so 1,500,000 ns prints as 1 ms and 0 s.
        System.out.println("Ray took:"+ (System.nanoTime() - start) / 1_000_000 +" ms");
        System.out.println("Ray took:"+ (System.nanoTime() - start) /1_000_000_000 +" s");
        System.out.println(markedIndex+" blocks destroyed with "+checks+" checks");
        double secondsTime =  (System.nanoTime() - start) / 1_000_000_000.0;
        // Recorded blocks per second of the whole cast, rounded down and printed with US digit
        // grouping.
        long blocksPerSecond = (long) Math.floor(markedIndex / secondsTime);
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        String formattedBlocksPerSecond = formatter.format(blocksPerSecond);
        System.out.println(formattedBlocksPerSecond+" blocks/s");
        blocksPerSecond = (long) Math.floor(checks / secondsTime);
        formattedBlocksPerSecond = formatter.format(blocksPerSecond);
        System.out.println(formattedBlocksPerSecond+" checking blocks/s");
    }

    /**
     * Appends one position. The arrays are not grown, so this relies on the size set in the
     * constructor.
     */
    public void markBlock(int x, int y, int z) {
        markedX[markedIndex] = x;
        markedY[markedIndex] = y;
        markedZ[markedIndex] = z;
        markedIndex++;
    }

    /**
     * Handles the recorded blocks in the order castRay found them, passing minSec along with the
     * level and each position.
     */
    public void finalizeRay() {
        long start = System.nanoTime();
        for (int index = 0; index < markedIndex;index++) {
            ExplosionHandler.setBlockFastPosition(level, new BlockPos(markedX[index], markedY[index], markedZ[index]), minSec);
        }
        System.out.println("removal took:"+ (System.nanoTime() - start)+" ns");
        System.out.println("removal took:"+ (System.nanoTime() - start) / 1_000_000 +" ms");
        System.out.println("removal took:"+ (System.nanoTime() - start) /1_000_000_000 +" s");
    }
}
