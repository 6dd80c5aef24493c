/*
 * Runs a tick-driven block animation centred on a primed TNT entity. The caller passes the elapsed
 * tick count to tick. For ticks 0 to 19 it emits particles and, at tick 19, a sound. For ticks 20
 * to 99 it lifts three cube regions one block per tick. At tick 100 it clears those regions and
 * builds three hollow spheres of radius 25, 10 and 5 plus a ring around the second. For ticks 121
 * to 499 it moves the second and third spheres along circles around the center. buildHollowSphere
 * records every shell position in the preallocated planets arrays and maxIndexUsed, and
 * moveHollowSphere erases and rewrites those same positions relative to lastCenters, so a planet
 * must be built before it moves.
 */
package net.selnonex.tnt.other;

import java.util.HashSet;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.network.ParticleDrawer;

public class SolarOrbitBuilder {

    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final FastMutableBlockPos[][] planets;
    private final int[] maxIndexUsed = new int[4];
    private final FastMutableBlockPos[] lastCenters = new FastMutableBlockPos[4];
    private final int highestY;
    private final FastMutableBlockPos fastPos;
    private final int centerX, centerY, centerZ;
    private final int minBuildHeight, maxBuildHeight, minSec;

    public SolarOrbitBuilder(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;
        this.highestY = Math.min(level.m_151558_(), tnt.m_20183_().m_123342_()+60);
        this.centerX = tnt.m_20183_().m_123341_();
        this.centerY = tnt.m_20183_().m_123342_();
        this.centerZ = tnt.m_20183_().m_123343_();
        // tnt.m_6034_ receives the block-centred x and z, and fastPos is created from the entity's
        // resulting position.
        tnt.m_6034_(centerX + 0.5, centerY, centerZ + 0.5);
        this.fastPos = new FastMutableBlockPos(tnt.m_20182_());
        this.minBuildHeight = level.m_141937_();
        this.maxBuildHeight = level.m_151558_();
        this.minSec = level.m_151560_();
        // Preallocated block positions for the shell of each planet
        planets = new FastMutableBlockPos[4][];
        // Each capacity must be at least the number of positions buildHollowSphere writes for the
        // radius used with that ID, or an ArrayIndexOutOfBoundsException follows; points with x or
        // y zero are written and stored more than once and count toward it.
        planets[0] = new FastMutableBlockPos[8492];
        for (int i = 0; i < planets[0].length; i++) {  planets[0][i] = new FastMutableBlockPos(); }
        planets[1] = new FastMutableBlockPos[1500];
        for (int i = 0; i < planets[1].length; i++) {  planets[1][i] = new FastMutableBlockPos(); }
        planets[2] = new FastMutableBlockPos[448];
        for (int i = 0; i < planets[2].length; i++) {  planets[2][i] = new FastMutableBlockPos(); }

        // Starting centers match the sphere centers built at tick 100, so the first move offsets
        // each block from where it was built.
        lastCenters[0] = new FastMutableBlockPos(centerX, centerY, centerZ);
        lastCenters[1] = new FastMutableBlockPos(centerX + 75, centerY, centerZ);
        lastCenters[2] = new FastMutableBlockPos(centerX + 100, centerY, centerZ);
    }

    public void moveHollowSphere(int sCenterX, int sCenterZ, int passed_time, int radius, int speed, BlockState state, final int planetID) {
        // Angle in degrees is passed_time times speed; the new center lies on a circle of the
        // given radius around the builder's center, and the int cast truncates toward zero, e.g.
        // 90 degrees at radius 75 gives x offset 0 and z offset 75.
        final double angle = Math.toRadians(passed_time * speed);
        final int x = centerX + (int)(radius * Math.cos(angle));
        final int z = centerZ + (int)(radius * Math.sin(angle));

        final int maxDestroy = maxIndexUsed[planetID];
        // All old blocks are cleared before any new one is placed, so positions shared by the old
        // and new shell end up filled.
        for (int i = 0; i < maxDestroy; i++) {
            level.m_7731_(planets[planetID][i], ExplosionHandler.AirState, 3);
        }
        if (planetID == 1) {
            for (FastMutableBlockPos fastMutableBlockPos : saturnRing) {
                level.m_7731_(fastMutableBlockPos, ExplosionHandler.AirState, 3);
            }
        }

        final FastMutableBlockPos lastCenterPos = lastCenters[planetID];
        for (int i = 0; i < maxDestroy; i++) {
            final FastMutableBlockPos curPos = planets[planetID][i];
            // Each stored position keeps its y and its x/z offset from the last center, and is
            // updated in place to the same offset from the new center.
            level.m_7731_(curPos.set(x + (curPos.m_123341_() - lastCenterPos.m_123341_()), curPos.m_123342_(), z + (curPos.m_123343_() - lastCenterPos.m_123343_())), state, 3);
        }

        if (planetID == 1) {
            for (FastMutableBlockPos fastMutableBlockPos : saturnRing) {
                level.m_7731_(fastMutableBlockPos.set(x + (fastMutableBlockPos.m_123341_() - lastCenterPos.m_123341_()), fastMutableBlockPos.m_123342_(), z + (fastMutableBlockPos.m_123343_() - lastCenterPos.m_123343_())), ringState, 3);
            }
        }

        // Recording the new center is required for the next call to compute offsets; y stays
        // centerY.
        lastCenterPos.set(x, centerY, z);
    }

    private final HashSet<FastMutableBlockPos> saturnRing = new HashSet<>(150);
    private static final BlockState ringState = (Blocks.f_50147_.m_49966_());

    private final void buildSaturnRing(int centerX, int centerY, int centerZ, int r, BlockState state) {
        // Samples the circle at every whole degree; the set skips repeated positions, so each
        // distinct block is placed and stored once.
        for (int i = 0; i < 360; i++) {
            final double angle = (double)i / 360 * Math.PI * 2;
            final FastMutableBlockPos pos = new FastMutableBlockPos(centerX + r * Math.cos(angle), centerY, centerZ + r * Math.sin(angle));
            if (saturnRing.add(pos)) {
                level.m_7731_(pos, state, 3);
            }
        }
    }

    public void buildHollowSphere(int centerX, int centerY, int centerZ, int r, BlockState state, final int planetID) {
        // The shell keeps squared distances in [r*r - r, r*r + r], e.g. r = 5 gives [20, 30], a
        // layer about one block thick.
        final int rSq = r*r;
        final int outerUpper = rSq + r;
        final int outerLower = rSq - r;
        final int globalLower = outerLower;
        final int globalUpper = outerUpper;
        int newIndex = 0;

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
                    startZ = (int) Math.sqrt(minZSq);
                    if (startZ * startZ < minZSq) startZ++;
                }
                final int endZ = (int) Math.sqrt(maxZSq);

                for (int z = startZ; z <= endZ; z++){
                    level.m_7731_(planets[planetID][newIndex++].set(centerX + x,  centerY + y,  centerZ + z), state, 3);

                    level.m_7731_(planets[planetID][newIndex++].set(centerX + x,  centerY + -y, centerZ + z), state, 3);
                    level.m_7731_(planets[planetID][newIndex++].set(centerX + -x, centerY + y,  centerZ + z), state, 3);
                    level.m_7731_(planets[planetID][newIndex++].set(centerX + -x,  centerY + -y,  centerZ + z), state, 3);
                    if (z != 0) {
                        level.m_7731_(planets[planetID][newIndex++].set(centerX + x,  centerY + y, centerZ + -z), state, 3);
                        level.m_7731_(planets[planetID][newIndex++].set(centerX + x,  centerY + -y, centerZ + -z), state, 3);
                        level.m_7731_(planets[planetID][newIndex++].set(centerX + -x, centerY + y,  centerZ + -z), state, 3);
                        level.m_7731_(planets[planetID][newIndex++].set(centerX + -x, centerY + -y, centerZ + -z), state, 3);
                    }
                }
            }
        }
        // Saved count bounds how many stored positions moveHollowSphere clears and moves.
        maxIndexUsed[planetID] = newIndex;
    }

    // Shifts every block of the cube one block upwards, clearing the bottom layer
    private void moveCubeUp(int centerX, int centerY, int centerZ, int r, final int planetID) {
        // Covers x and z in [center - r, center + r); the y range is clamped so that y - 1 always
        // stays inside the build height.
        final int xLimit = centerX + r;
        final int yLimit = Math.min(centerY + r, maxBuildHeight-1);
        final int zLimit = centerZ + r;
        final int yLowest = Math.max(centerY - r, minBuildHeight+1);

        // Top layer first, so each block is copied up before the one below it moves in.
        for (int y = yLimit - 1; y >= yLowest; y--) {
            for (int x = centerX-r; x < xLimit; x++) {
                for (int z = centerZ-r; z < zLimit ; z++) {
                    final LevelChunk chunk = level.m_6325_(x >> 4, z >> 4);
                    LevelChunkSection section = chunk.m_183278_((y - 1 >> 4) - minSec);
                    final BlockState downState;
                    if (section.m_188008_()){
                        downState = ExplosionHandler.AirState;
                    } else downState = section.m_63019_().m_63087_(x & 0xF, (y-1) & 0xF, z & 0xF);
                    section = chunk.m_183278_((y >> 4) - minSec);
                    final BlockState oldState;
                    if (section.m_188008_()){
                        oldState = ExplosionHandler.AirState;
                    } else oldState = section.m_63019_().m_63087_(x & 0xF, y & 0xF, z & 0xF);
                    if (oldState != downState) {
                        fastPos.set(x,y,z);
                        // Writes straight into the chunk, then markAndNotifyBlock is given the old
                        // and new states with flags 3 and 512.
                        chunk.m_6978_(fastPos, downState, true);
                        level.markAndNotifyBlock(fastPos, chunk, oldState, downState, 3, 512);
                    }
                    // Only on the lowest layer is the block below the range turned to air.
                    if (y == yLowest && downState != ExplosionHandler.AirState) {

                        fastPos.set(x,(y-1),z);
                        chunk.m_6978_(fastPos, ExplosionHandler.AirState, true);
                        level.markAndNotifyBlock(fastPos, chunk, downState, ExplosionHandler.AirState, 3, 512);
                    }

                }
            }
        }

    }

    /**
     * Clears every non-air block in the box x and z in [center - r, center + r) and y from center
     * - r - 1 up to but not including center + r, clamped to the build height, whatever its
     * distance from the center.
     */
    private void extractSphere(int centerX, int centerY, int centerZ, int r, final int planetID) {
        final int xLimit = centerX + r;
        final int yLimit = Math.min(centerY + r, maxBuildHeight-1);
        final int zLimit = centerZ + r;
        final int yLowest = Math.max(centerY - r-1, minBuildHeight);
        final int rSq = r*r;
        final int innerSq = (r-1)*(r-1);
        for (int y = yLowest; y < yLimit; y++) {
            final int dy = (y-centerY) * (y-centerY);
            for (int x = centerX-r; x < xLimit; x++) {
                final int dxy = dy + (x-centerX) * (x-centerX);
                for (int z = centerZ-r; z < zLimit ; z++) {
                    final int dxyz = dxy + (z-centerZ) * (z-centerZ);
                    final LevelChunk chunk = level.m_6325_(x >> 4, z >> 4);
                    final LevelChunkSection section = chunk.m_183278_((y >> 4) - minSec);
                    // When m_188008_ is true the whole section is treated as air and skipped.
                    if (section.m_188008_()) continue;
                    final BlockState oldState = section.m_63019_().m_63087_(x & 0xF, y & 0xF, z & 0xF);

                    if (oldState != ExplosionHandler.AirState) {
                        fastPos.set(x,y,z);
                        chunk.m_6978_(fastPos, ExplosionHandler.AirState, true);
                        level.markAndNotifyBlock(fastPos, chunk, oldState, ExplosionHandler.AirState, 3, 512);
                    }
                }
            }
        }
    }

    private final Random random_src = new Random();

    public void tick(int passed_time) {

        if (passed_time < 20){

            // Particles appear around the entity's top at a random horizontal offset within half a
            // block.
            ParticleDrawer.sendParticlesForced(level, ParticleTypes.f_123744_, tnt.m_20185_()+random_src.nextDouble(-0.5,0.5), tnt.m_20186_() + 0.8, tnt.m_20189_()+random_src.nextDouble(-0.5,0.5), 30, 0.0, 2.0, 0.0 ,0.3);
            if (passed_time == 19) level.m_5594_(null, tnt.m_20183_(), SoundEvents.f_215781_, SoundSource.BLOCKS, 15.0f, 1.75f);
        }
        else if (passed_time < 100) {
            // The window's center rises one block per tick, from centerY - 80 at tick 20 to
            // centerY - 1 at tick 99, so the lifted cubes climb toward the spot where the spheres
            // are built.
            moveCubeUp(centerX, centerY - (100 - passed_time), centerZ, 25 , 0);
            moveCubeUp(centerX+75, centerY - (100 - passed_time), centerZ, 10, 1);
            moveCubeUp(centerX+100, centerY - (100 - passed_time), centerZ, 5, 2);
        }
        else if (passed_time == 100) {
            // Clearing comes first so the shells are placed into empty space; planet 0 is built
            // here and is never moved afterwards.
            extractSphere(centerX, centerY, centerZ, 25 , 0);
            extractSphere(centerX+75, centerY, centerZ, 10, 1);
            extractSphere(centerX+100, centerY, centerZ, 5, 2);
            level.m_5594_(null, tnt.m_20183_(), SoundEvents.f_11850_, SoundSource.BLOCKS, 15.0f, 1.2f);
            buildHollowSphere(centerX, centerY, centerZ, 25, Blocks.f_50450_.m_49966_(), 0);
            buildHollowSphere(centerX+75, centerY, centerZ, 10, Blocks.f_50394_.m_49966_(), 1);
            buildSaturnRing(centerX+75, centerY, centerZ, 14, ringState);
            buildHollowSphere(centerX+100, centerY, centerZ, 5, Blocks.f_50537_.m_49966_(), 2);
        }

        else if (passed_time > 120 && passed_time < 500) {
            // Orbit angle offset, speeding up after tick 270 and again after tick 345
            int passed_offset = Math.min(passed_time-120, 150) + Math.min(Math.max(passed_time-270, 0), 75)*2 + Math.max(passed_time - 345, 0)*4;
            // The sound plays at the start of the orbit and at each point where the offset begins
            // to grow faster.
            if (passed_time == 121 || passed_time == 270 || passed_time == 345) level.m_5594_(null, tnt.m_20183_(), SoundEvents.f_215771_, SoundSource.BLOCKS, 15.0f, 1.4f);
            // Remainder 0 moves planet 1, remainder 1 moves planet 2 and remainder 2 moves
            // nothing, so each planet moves every third tick; the negative speed sends planet 2
            // the other way around.
            switch (passed_time % 3) {
                case 0: moveHollowSphere(centerX + 75, centerZ, passed_offset, 75, 1, Blocks.f_50394_.m_49966_(), 1); break;
                case 1: moveHollowSphere(centerX + 100, centerZ, passed_offset, 100, -2, Blocks.f_50537_.m_49966_(), 2);
            }
            if (passed_time > 435) {
                // From tick 436 on, a large burst of particles is emitted every tick until the
                // orbit phase ends.
                ParticleDrawer.sendParticlesForced(level, ParticleTypes.f_123744_, tnt.m_20185_()+random_src.nextDouble(-0.5,0.5), tnt.m_20186_() + 0.8, tnt.m_20189_()+random_src.nextDouble(-0.5, 0.5), 225, 15, 15, 15 ,-2);
            }
        }

    }
}
