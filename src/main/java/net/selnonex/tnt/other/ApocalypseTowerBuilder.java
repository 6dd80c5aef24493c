/*
 * Runs a scripted effect around a primed TNT, driven by tick(passed_time) and branching on ranges
 * of the elapsed count. For counts 1 to 70 it builds a column downward from highestY at the TNT's
 * x/z. At 90 it builds a ball of blocks, and from 112 to 250 that ball and the TNT rise one block
 * every even tick. For 251 to 410 it draws a turning star at the TNT's height and stacks widening
 * discs below it. For 411 to 879 six BeamEntity objects circle the centre, and for 880 to 999 the
 * ball alternates between two states at a rising rate. State built at exact counts, such as the
 * ball at 90 and the beams at 411, is reused later, so tick must see each count once and in
 * increasing order.
 */
package net.selnonex.tnt.other;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PacketDistributor;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.BeamEntity;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.network.PacketHandlerIntern;
import net.selnonex.tnt.network.ParticleDrawer;

public class ApocalypseTowerBuilder {
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    /**
     * Sparse ball store indexed by the flattened 11x11x11 offset; only cells inside radius 5 are
     * non-null. Entries are moved in place as the ball rises, so they always hold its current
     * cells. The largest index used is 1330.
     */
    private final FastMutableBlockPos[] structure;
    private final int highestY;
    /**
     * One mutable position shared by the column and towerBlock, built after the TNT has been moved
     * to the block centre; changeY rewrites its y in place.
     */
    private final FastMutableBlockPos fastPos;
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final FastMutableBlockPos[] eye = new FastMutableBlockPos[]{new FastMutableBlockPos(), new FastMutableBlockPos(), new FastMutableBlockPos(), new FastMutableBlockPos(), new FastMutableBlockPos()};

    public ApocalypseTowerBuilder(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;

        // Column top is 75 above the TNT, capped by the level's m_151558_; for example, a TNT at y
        // 64 with a cap of 320 gives 139.
        this.highestY = Math.min(level.m_151558_(), tnt.m_20183_().m_123342_() + 75);

        this.centerX = tnt.m_20183_().m_123341_();
        this.centerY = tnt.m_20183_().m_123342_();
        this.centerZ = tnt.m_20183_().m_123343_();
        tnt.m_6034_(this.centerX + 0.5d, this.centerY, this.centerZ + 0.5d);
        this.fastPos = new FastMutableBlockPos(tnt.m_20182_());
        // With a negative top, the TNT gets m_146870_ and structure stays null, so no ball
        // positions exist.
        if (highestY < 0) {
            tnt.m_146870_();
            this.structure = null;
        } else {
            this.structure = new FastMutableBlockPos[1500];
        }
    }

    /**
     * Includes every offset with x²+y²+z² ≤ 25 except the centre: (3,4,0) gives 25 and is kept,
     * while (3,4,1) gives 26 and is skipped.
     */
    public void prepareEye() {
        final int rSq = 25;
        for (int x = -5; x <= 5; ++x) {
            final int xSq = x * x;
            for (int y = -5; y <= 5; ++y) {
                final int ySq = y * y;
                for (int z = -5; z <= 5; ++z) {
                    if (x == 0 && y == 0 && z == 0)
                        continue;
                    // flattened index over the 11x11x11 cube: x * 121 + y * 11 + z
                    if ((xSq + ySq + z * z) > rSq) continue;
                    // Example: offset (-5,0,0) maps to 0*121 + 5*11 + 5 = 60, and the skipped
                    // centre would be 665.
                    this.structure[(x + 5) * 121 + (y + 5) * 11 + (z + 5)] = new FastMutableBlockPos(this.centerX + x, this.centerY + y, this.centerZ + z);
                    level.m_7731_(this.structure[(x + 5) * 121 + (y + 5) * 11 + (z + 5)], Blocks.f_50214_.m_49966_(), 3);
                }
            }
        }
    }

    private int lastEyeSwitch = 0;
    private int lastEyePos = -1;
    private final Random random_src = new Random();
    /**
     * Six slots, filled at count 411; each one gets m_146870_ at 879.
     */
    private BeamEntity[] beam_entity = new BeamEntity[6];

    public void tick(final int passed_time) {
        if (passed_time <= 70) {
            // The column grows downward one block per tick: count 1 sets highestY, and count 70
            // sets highestY-69.
            int curY = passed_time - 1;
            //Create the tower pillar
            level.m_7731_(this.fastPos.changeY(this.highestY - curY), Blocks.f_50184_.m_49966_(), 3);
            //Sound effect
            if (passed_time % 4 == 0)
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_11672_,
                        SoundSource.BLOCKS, 8f, 1.5f);
        } else if (passed_time <= 250) {
            //Eye shape
            if (passed_time == 71) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_11862_,
                        SoundSource.BLOCKS, 8f, 1f);
            }
            // Counts 72 to 89 only emit particles above the TNT.
            if (passed_time < 90) {
                ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123797_,
                        this.tnt.m_20185_() + random_src.nextDouble(-0.5, 0.5), this.tnt.m_20186_() + 0.8d, this.tnt.m_20189_() + random_src.nextDouble(-0.5, 0.5),
                        30, 5d, 5d, 5d, 0.3d);
            } else if (passed_time == 90) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_12312_,
                        SoundSource.BLOCKS, 8f, 1.25f);
                this.prepareEye();
            } else if (passed_time > 110) {
                // Runs on even counts from 112 to 250, which is 70 steps, so the ball ends 70
                // blocks above where it was built.
                if (passed_time % 2 == 0) {
                    this.tnt.m_6034_(this.tnt.m_20185_(), this.tnt.m_20186_() + 1.0d, this.tnt.m_20189_());
                    // Clearing every cell before placing any is needed. The cell directly above an
                    // entry has an index 11 higher and is visited later, so a single
                    // clear-then-place pass would wipe the block just moved into it.
                    for (FastMutableBlockPos fastMutableBlockPos : this.structure) {
                        if (fastMutableBlockPos != null) {
                            level.m_7731_(fastMutableBlockPos, ExplosionHandler.AirState, 3);
                        }
                    }
                    for (FastMutableBlockPos fastMutableBlockPos : this.structure) {
                        if (fastMutableBlockPos != null) {
                            // changeY mutates the stored entry, so structure keeps tracking the
                            // new height.
                            level.m_7731_(fastMutableBlockPos.changeY(fastMutableBlockPos.m_123342_() + 1), Blocks.f_50214_.m_49966_(), 3);
                        }
                    }
                    if (passed_time % 4 == 0) {
                        this.level.m_5594_(null, this.tnt.m_20183_(),
                                SoundEvents.f_11672_,
                                SoundSource.BLOCKS, 8f, 0.8f);
                        ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123751_,
                                this.tnt.m_20185_() + random_src.nextDouble(-0.5, 0.5), this.tnt.m_20186_() - 1.5d, this.tnt.m_20189_() + random_src.nextDouble(-0.5, 0.5),
                                15, 3d, 3d, 3d, 0.1d);
                    }
                }
            }
        } else if (passed_time <= 410) {
            if (passed_time == 251) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_11868_,
                        SoundSource.BLOCKS, 8f, 0.75f);
            }

            // The rotation equals the count minus 250, giving 1 to 160 degrees, so the star turns
            // one degree per tick and is redrawn from scratch each time.
            this.drawPentagram(passed_time - 250);
            if (passed_time == 280) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_12555_,
                        SoundSource.BLOCKS, 8f, 1f);
            }
            if (passed_time > 280) {
                if (passed_time % 2 == 0) {
                    // The disc starts 6 below the TNT and drops one block every even count, and
                    // its radius grows by one every 7 counts. At 282 the radius is 0, so nothing
                    // is drawn; at 294 the radius is 2 at TNT y-13; at 410 the radius is 18 at
                    // y-71.
                    int curY = this.tnt.m_20183_().m_123342_() - 6 - ((passed_time - 280) / 2);
                    this.fillCircle(curY, (passed_time - 280) / 7);
                    // Sends a ParticleDrawer message to every client, one block under the disc,
                    // with a radius computed from count-279.
                    PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(),
                            new ParticleDrawer(this.centerX, curY - 1, this.centerZ,
                                    5, (passed_time - 279) / 7)
                    );
                    if (passed_time % 4 == 0) {
                        this.level.m_5594_(null, this.tnt.m_20183_(),
                                SoundEvents.f_11672_,
                                SoundSource.BLOCKS, 8f, 1.5f);
                    }
                }
            }
        } else if (passed_time < 880) {
            // The particle count starts at 10 and rises by one every 20 counts.
            ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123744_,
                    this.tnt.m_20185_() + random_src.nextDouble(-0.5, 0.5), this.tnt.m_20186_() + 0.8d, this.tnt.m_20189_() + random_src.nextDouble(-0.5, 0.5),
                    10 + ((passed_time - 411) / 20), 3d, 3d, 3d, 0.1d);
            if (passed_time == 411) {
                // Removes the last star drawn at 410, because drawPentagram no longer runs after
                // this point.
                this.killPentagram();
                for (int i = 0; i < 6; ++i) {
                    this.beam_entity[i] = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), level);
                    this.beam_entity[i].setSphereCenter(this.tnt.m_20183_());
                    this.beam_entity[i].setBeamID(1);
                    // Each beam starts at a random angle on a circle of radius 5 around the
                    // original centre, at centerY rather than at the risen TNT height.
                    final int curAngle = this.random_src.nextInt(360);
                    final double angleRadians = Math.toRadians(curAngle);
                    final double newX = this.centerX + 5 * Math.cos(angleRadians);
                    final double newY = this.centerY;
                    final double newZ = this.centerZ + 5 * Math.sin(angleRadians);
                    this.beam_entity[i].m_6034_(newX, newY, newZ);
                    this.beam_entity[i].setCurAngle(curAngle);
                    // Beams come in pairs with opposite signs: 15/-15, 5/-5 and 10/-10.
                    this.beam_entity[i].setAngleSpeed(
                            i == 0 ? 15 :
                                    i == 1 ? -15 :
                                            i == 2 ? 5 :
                                                    i == 3 ? -5 :
                                                            i == 4 ? 10 :
                                                                    -10);
                    level.m_7967_(this.beam_entity[i]);
                    this.beam_entity[i].update();
                }
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_11880_,
                        SoundSource.BLOCKS, 8f, 0.5f);
                // Re-centres the TNT over the block centre while keeping its current block y.
                this.tnt.m_6034_(this.centerX + 0.5d, this.tnt.m_20183_().m_123342_(), this.centerZ + 0.5d);
            } else if (passed_time % 55 == 0)
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_12001_,
                        SoundSource.BLOCKS, 8f, 0.65f);
            // 879 is the final count of this phase, so the beams are removed before the flashing
            // phase starts.
            if (passed_time == 879) {
                for (BeamEntity beamEntity : this.beam_entity) {
                    if (beamEntity != null) beamEntity.m_146870_();
                }
            }
        } else if (passed_time < 1000) {
            // With e = count-880, the period is max(1, 20 - e*19/100) and the flag is true when
            // e/period is odd. At e=20 the period is 17, so the flag is true; at e=99 the period
            // is 2 and 49 is odd, so it is true; at e=119 the period is 1. The toggling therefore
            // speeds up from about every 20 ticks to every tick.
            final boolean is_yellow = (((passed_time - 880) / (Math.max(1, 20 - ((passed_time - 880) * 19 / 100)))) % 2) != 0;
            // The false case restores the same state the ball was built with in prepareEye.
            final BlockState curState = is_yellow ? Blocks.f_50204_.m_49966_() : Blocks.f_50214_.m_49966_();
            for (FastMutableBlockPos fastMutableBlockPos : this.structure) {
                if (fastMutableBlockPos != null) {
                    level.m_7731_(fastMutableBlockPos, curState, 3);
                }
            }
            // The particle count grows by one every two counts, from 1 up to 60.
            ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123766_,
                    this.tnt.m_20185_() + random_src.nextDouble(-0.5, 0.5), this.tnt.m_20186_() + 0.8d, this.tnt.m_20189_() + random_src.nextDouble(-0.5, 0.5),
                    1 + ((passed_time - 880) / 2), 3d, 3d, 3d, 0.2d);
            if (passed_time == 975) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_215772_,
                        SoundSource.BLOCKS, 8f, 1f);
            } else {
                if (passed_time < 965) {
                    // Plays a repeating sound every 10 counts from 880 to 944, then every 4 counts
                    // until 964; 975 gets its own sound.
                    if (passed_time - 880 < 65 ? passed_time % 10 == 0 : passed_time % 4 == 0)
                        this.level.m_5594_(null, this.tnt.m_20183_(),
                                SoundEvents.f_11895_,
                                SoundSource.BLOCKS, 8f, 1.2f);
                }
            }
        }
    }
    private void closeEye(){
        for (FastMutableBlockPos pos : this.eye) {
            level.m_7731_(pos, Blocks.f_50214_.m_49966_(), 3);
        }
    }

    /**
     * Writes through the shared fastPos and overwrites its x and z. This only happens after the
     * column phase, which relies on fastPos keeping the centre x/z.
     */
    private void towerBlock(final int x, final int y, final int z) {
        level.m_7731_(this.fastPos.set(x, y, z), Blocks.f_50222_.m_49966_(), 3);
    }

    /**
     * Fills a horizontal disc row by row. For each z from 0 to r, x shrinks until x²+z² ≤ r², and
     * longs keep the squares from overflowing. For r=2 the row half-widths are 2, 1 and 0. The z=0
     * row is written twice, and r ≤ 0 draws nothing.
     */
    private void fillCircle(final int y, final int r) {
        if (r <= 0) return;
        int x = r;
        for (int z = 0; z <= r; z++) {
            // Re-arrange circle equation to determine x
            while (x > 0 && ((long) x * x + (long) z * z > (long) r * r)) {
                x--;
            }
            // Exploit the circle's symmetry to draw two rows per step instead of just points.
            for (int i = -x; i <= x; i++) {
                // 1st and 2nd quadrants
                this.towerBlock(this.centerX + i, y, this.centerZ + z);
                // 3rd and 4th quadrant (0 isn't necessary)
                this.towerBlock(this.centerX + i, y, this.centerZ - z);
            }
        }
    }

    /**
     * Cells written by the last drawPentagram, kept so the next call or killPentagram can reset
     * exactly those cells.
     */
    private final List<BlockPos> oldPentagram = new ArrayList<>(30);

    private void killPentagram() {
        for (BlockPos pos : this.oldPentagram) {
            level.m_7731_(pos, ExplosionHandler.AirState, 3);
        }
        this.oldPentagram.clear();
    }

    private static final BlockState MAGMA_STATE = Blocks.f_50450_.m_49966_();

    /**
     * Places the five vertices on a radius-25 circle around the centre at the TNT's current y and
     * joins every second vertex into a star. Each edge spans 144°, which is about 47.6 blocks,
     * giving 48 steps.
     */
    private void drawPentagram(int rotation) {
        this.killPentagram();
        double rotationRad = Math.toRadians(rotation);
        // Define the 5 points of the pentagram
        final int points = 5;
        final double radius = 25.0;
        double[] vertexesX = new double[points];
        double[] vertexesZ = new double[points];

        final int y = this.tnt.m_20183_().m_123342_();
        // Calculate vertex coordinates. Offset angle to start the top point.
        for (int i = 0; i < points; i++) {
            // Angle starts from the top and moves clockwise/counter-clockwise
            double angle = 2 * Math.PI * i / points - Math.PI / 2 + rotationRad;
            vertexesX[i] = this.centerX + radius * Math.cos(angle);
            vertexesZ[i] = this.centerZ + radius * Math.sin(angle);
        }

        // Define the order of connecting the vertexes: 0->2, 2->4, 4->1, 1->3, 3->0
        final int[] order = {0, 2, 4, 1, 3, 0}; // Form the 5-point star: P0 to P2, P2 to P4, P4 to P1, P1 to P3, P3 to P0

        // Carried across segments, so a shared vertex cell is not written twice when one edge ends
        // and the next begins; the starting centre value is never hit by the first sample, which
        // lies 25 blocks away.
        int lastX = this.centerX;
        int lastZ = this.centerZ;
        double[] start = new double[2];
        double[] end = new double[2];
        for (int i = 0; i < order.length - 1; i++) {
            // Get the start and end points based on the order array
            start[0] = vertexesX[order[i]];
            start[1] = vertexesZ[order[i]];
            end[0] = vertexesX[order[i + 1]];
            end[1] = vertexesZ[order[i + 1]];

            // Draw the line for this segment
            double d0 = end[0] - start[0];
            double d2 = end[1] - start[1];
            double distance = Math.sqrt(d0 * d0 + d2 * d2);

            // One more step than the edge length keeps consecutive samples under a block apart, so
            // the drawn line has no gaps.
            int steps = (int) distance + 1;
            final double dx = end[0] - start[0];
            final double dz = end[1] - start[1];
            for (int s = 0; s <= steps; s++) {
                double t = (double) s / steps;
                int curX = (int) (start[0] + dx * t);
                int curZ = (int) (start[1] + dz * t);
                // Skips only immediate repeats, because truncated samples often land in the same
                // cell several times in a row.
                if (lastX != curX || lastZ != curZ) {
                    lastX = curX;
                    lastZ = curZ;
                    final BlockPos curPos = new BlockPos(curX, y, curZ);
                    level.m_7731_(
                            curPos,
                            MAGMA_STATE,
                            3);
                    this.oldPentagram.add(curPos);
                }
            }
        }
    }
}
