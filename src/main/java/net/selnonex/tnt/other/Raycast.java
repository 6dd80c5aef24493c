/*
 * Casts rays from a center block out to every integer point on a thin spherical shell of the given
 * radius, spending a power budget at each step and marking the non-air blocks each ray reaches
 * before that budget is used up. castRay walks one octant of the shell and mirrors each point, and
 * castRayTo steps the ray through cached chunk sections. Marks build up in the public
 * RaycastMarker, and finalizeRay hands them to removeVanillaWise, so it belongs after castRay. The
 * irregularity lowers each ray's starting power by a random amount.
 */
package net.selnonex.tnt.other;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.RaycastMarker;

public class Raycast {
    private final int centerX, centerY, centerZ;
    private final int radius;
    private final int radiusSquared;
    private final double power;
    private final int minSec;
    private final int maxBuildHeight;
    private final int minBuildHeight;
    private final ServerLevel level;
    private int checks = 0;
    private final Random rng;
    private final double irregularity;
    public final RaycastMarker marker;
    private final long realStartTime;
    private boolean isInnerOnly;
    private int skippedRays;
    private int rays;

    private static final int longs_per_chunk = 1536;


    public Raycast(ServerLevel level, int centerX, int centerY, int centerZ, int radius, int irregularity, float power) {
        System.gc();

        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radius = radius;
        // Budget scales with radius, e.g. radius 10 and power 1.5 give 15 units per ray before
        // irregularity.
        this.power = this.radius * power;
        this.level = level;
        this.maxBuildHeight = level.m_151558_();
        this.minBuildHeight = level.m_141937_();
        this.minSec = level.m_151560_();
        this.radiusSquared = this.radius * this.radius;
        rng = new Random();
        // Upper bound of the random cut per ray, e.g. irregularity 4 and power 1.5 give a cut
        // drawn from [0, 6).
        this.irregularity = irregularity * power;
        marker = new RaycastMarker(this.radius + 1, centerX, centerY, centerZ);
        this.realStartTime = System.nanoTime();
    }

    public void castRay() {
        long startTime = System.nanoTime();

        final int rL = radius;
        final int rSq = radiusSquared;


        // For radius 10: outerLower 81, outerUpper 110, innerLower 72, so targets with squared
        // distance in [72, 110] are cast and those below 81 are flagged inner.
        final int outerLower = (rL-1)*(rL-1);
        final int outerUpper = rSq + rL;

        final int rMinus1 = rL - 1;
        final int rMinus1Sq = rMinus1 * rMinus1;
        final int innerLower = rMinus1Sq - rMinus1;
        final int globalLower = innerLower;
        final int globalUpper = outerUpper;

        // Walk one octant of the spherical shell and mirror each target point into the others
        for (int x = 0; x * x <= globalUpper; x++){
            final int xSq = x * x;
            final int maxY = (int) Math.sqrt(globalUpper - xSq);
            for (int y = 0; y <= maxY; y++){
                final int ySq = y * y;
                final int xySum = xSq + ySq;
                if (xySum > globalUpper) continue;
                final int maxZSq = globalUpper - xySum;
                if (maxZSq < 0) continue;

                final int minZSq = globalLower - xySum;
                int startZ;
                if (minZSq <= 0){
                    startZ = 0;
                } else {
                    // Rounds up to the ceiling square root, e.g. minZSq 10 gives 3, and since 9 <
                    // 10 it becomes 4.
                    startZ = (int) Math.sqrt(minZSq);
                    if (startZ * startZ < minZSq) startZ++;
                }
                final int endZ = (int) Math.sqrt(maxZSq);

                for (int z = startZ; z <= endZ; z++){
                    final int distSq = xSq + ySq + z * z;
                    // Stored in a field because castRayTo reads it for all eight mirrored targets
                    // of this point.
                    isInnerOnly = distSq < outerLower;

                    castRayTo(x,y,z);
                    castRayTo(x,-y,z);
                    castRayTo(-x,y,z);
                    castRayTo(-x,-y,z);
                    // With z zero the negated targets equal the ones just cast.
                    if (z != 0) {
                        castRayTo(x,y,-z);
                        castRayTo(x,-y,-z);
                        castRayTo(-x,y,-z);
                        castRayTo(-x,-y,-z);
                    }
                }
            }
        }
    }



    private void castRayTo(int x, int y, int z){
        // Step count is the largest axis distance, so the dominant axis moves exactly one block
        // per step, e.g. target (10,3,0) takes 10 steps of (1, 0.3, 0).
        int maxSteps = Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z)));

        final double stepXVal = (double) x / maxSteps;
        final double stepYVal = (double) y / maxSteps;
        final double stepZVal = (double) z / maxSteps;

        // Inner targets whose next step is still inside the radius are covered by longer rays
        if (isInnerOnly) {
            // Example radius 10, target (8,4,0): the next point (9, 4.5, 0) has squared length
            // 101.25 > 100, so this ray is cast.
            final double dx = x + stepXVal;
            final double dy = y + stepYVal;
            final double dz = z + stepZVal;
            final double sq = dx*dx + dy*dy + dz*dz;
            if (sq <= radiusSquared) {
                skippedRays++;
                return;
            }
        }

        rays++;

        double posX = 0,  posY = 0,  posZ = 0;
        double currentPower = power;
        if (irregularity > 0) {
            currentPower -= rng.nextDouble(irregularity);
        }

        // Euclidean length of one step, between 1 and the square root of 3; each block costs at
        // least this much.
        final double dirLenSq = stepXVal * stepXVal + stepYVal * stepYVal + stepZVal * stepZVal;
        final double stepLength = Math.sqrt(dirLenSq);

        // The chunk and its section array are cached and reloaded only when the ray crosses into
        // another 16-block column.
        int curCX = centerX >> 4, curCZ = centerZ >> 4;
        int lastCX = curCX, lastCZ = curCZ;
        LevelChunk curChunk = level.m_6325_(curCX, curCZ);
        LevelChunkSection[] curSections = curChunk.m_7103_();

        for (int i = 1; i <= maxSteps; i++){
            posX += stepXVal;
            posY += stepYVal;
            posZ += stepZVal;

            final int curY = (int) Math.round(centerY + posY);
            // Leaving the build height ends the ray, and nothing beyond it is marked.
            if (curY < minBuildHeight || curY >= maxBuildHeight) break;

            final int curX = (int) Math.round(centerX + posX);
            final int curZ = (int) Math.round(centerZ + posZ);

            curCX = curX >> 4;
            curCZ = curZ >> 4;
            if (lastCX != curCX || lastCZ != curCZ){
                curChunk = level.m_6325_(curCX, curCZ);
                curSections = curChunk.m_7103_();
                lastCX = curCX;
                lastCZ = curCZ;
            }

            checks++;
            // Section index counts from minSec, e.g. curY -20 is section -2 and with minSec -4
            // gives index 2.
            final int sectionIndex = (curY >> 4) - minSec;
            final LevelChunkSection sec = curSections[sectionIndex];
            // When m_188008_ is true the step costs only stepLength and no block is read or
            // marked.
            if (sec.m_188008_()){
                currentPower -= stepLength;
                if (currentPower <= 0) return;
                continue;
            }
            final BlockState state = sec.m_63019_().m_63087_(curX & 0xF, curY & 0xF, curZ & 0xF);
            // Cost is stepLength times one plus the value from the block's m_7325_, so denser
            // blocks shorten the ray.
            currentPower -= stepLength * (1+state.m_60734_().m_7325_());
            // The check precedes marking, so the block that exhausts the power stays unmarked.
            if (currentPower <= 0) return;
            // Compared by reference with ExplosionHandler.AirState.
            if (state != ExplosionHandler.AirState) marker.mark(curX, curY, curZ);
        }
    }

    private static final long asLong(int x, int z){
        // Packs x in the low 32 bits and z in the high 32; the masks stop a negative x from
        // sign-extending over z, e.g. x -1 fills only the low half.
        return (x & 0xffffffffL) | ((z & 0xffffffffL) << 32);
    }

    public void finalizeRay(){
        long time = System.nanoTime();
        // Passes the collected marks with minSec, false, a fresh RandomSource and null.
        marker.removeVanillaWise(level, minSec, false, RandomSource.m_216327_(), null);
    }

}
