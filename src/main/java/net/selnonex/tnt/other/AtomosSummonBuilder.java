/*
 * Runs a tick-driven build sequence at a TNT, with centreY set 9 blocks above it. For counts 0 to
 * 50, each tick spawns a 3x3 layer of SpecialFallingBlock entities aimed at one of five tower
 * sites, and the sites take turns. For counts 100 to 120, a LightningCrystal is placed on top of
 * each site, one every 5 counts. Afterwards the crystals are re-aimed at the TNT every tick, until
 * count 235 hits them, clears all tower cells and empties the list. towerOffsetPosY caches each
 * site's base height between the phases.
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
import net.selnonex.tnt.entities.LightningCrystal;
import net.selnonex.tnt.entities.SpecialFallingBlock;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.network.ParticleDrawer;

public class AtomosSummonBuilder {
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final int centerX;
    private final int centerY;
    private final int centerZ;

    public AtomosSummonBuilder(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;

        this.centerX = tnt.m_20183_().m_123341_();
        this.centerY = tnt.m_20183_().m_123342_() + 9;
        this.centerZ = tnt.m_20183_().m_123343_();
    }

    private final Random random_src = new Random();
    /**
     * Min-corner x/z offsets of the five 3x3 towers, each about 15 blocks from the centre.
     */
    private static final int[][] towerOffsetPos = {{0, 15}, {15, 0}, {-15, 0}, {5, -15}, {-5, -15}};
    /**
     * Base y per site, computed on first use; 0 marks a site whose base is not yet known.
     */
    private final int[] towerOffsetPosY = new int[5];
    private final List<LightningCrystal> crystals = new ArrayList<>();

    public void tick(final int passed_time) {
        if (passed_time <= 50) {
            // Sites rotate by count mod 5, and the layer is count/5. For example, count 7 builds
            // site 2 at base+1. Layers run from 0 to 10, which matches the 11-high clear and the
            // crystal at base+11.
            final int index = passed_time % 5;
            if (index == 0) {
                this.level.m_5594_(null, this.tnt.m_20183_(),
                        SoundEvents.f_12446_,
                        SoundSource.BLOCKS, 3f,
                        random_src.nextFloat(0.75f, 1.1f));
            }
            for (int x = 0; x < 3; ++x) {
                for (int z = 0; z < 3; ++z) {
                    // Each block starts at the TNT's x/z and centreY, and its target is set to the
                    // matching cell of the chosen tower.
                    final SpecialFallingBlock block = new SpecialFallingBlock(level, this.tnt.m_20185_(), this.centerY, this.tnt.m_20189_(), Blocks.f_50080_.m_49966_());
                    block.f_19811_ = true;
                    block.f_19794_ = true;
                    block.m_20242_(true);
                    int y;
                    if (this.towerOffsetPosY[index] == 0) {
                        this.towerOffsetPosY[index] = y = TNTCreator.getRealHeight(level, this.centerY, this.centerX + towerOffsetPos[index][0], this.centerZ + towerOffsetPos[index][1]) + 1;
                    } else {
                        y = this.towerOffsetPosY[index];
                    }
                    block.setTargetPos(new BlockPos(this.centerX + x + towerOffsetPos[index][0], y + passed_time / 5, this.centerZ + z + towerOffsetPos[index][1]));
                    level.m_7967_(block);
                }
            }
        } else if (passed_time >= 100 && passed_time <= 120) {
            if (passed_time % 5 == 0) {
                // Counts 100, 105 through 120 map to sites 0 through 4, and +1.5 puts each crystal
                // over the middle of its 3x3 tower.
                final int index = (passed_time - 100) / 5;
                final LightningCrystal crystal = new LightningCrystal(this.level, this.centerX + 1.5d + towerOffsetPos[index][0],
                        this.towerOffsetPosY[index] + 11,
                        this.centerZ + 1.5d + towerOffsetPos[index][1]);
                crystal.setShowBottom(false);
                level.m_7967_(crystal);
                this.level.m_5594_(null, crystal.m_20183_(),
                        SoundEvents.f_11937_,
                        SoundSource.BLOCKS, 3f, 2f);
                ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123759_,
                        crystal.m_20185_() + random_src.nextDouble(-0.5, 0.5), crystal.m_20186_() + 0.8d, crystal.m_20189_() + random_src.nextDouble(-0.5, 0.5),
                        25, 2d, 1d, 2d, 0.2d);
                this.crystals.add(crystal);
            }
        } else if (passed_time > 120) {
            if (passed_time == 235) {
                for (final LightningCrystal crystal : this.crystals) {
                    // Each crystal is hit for 100 through a source from the level's m_269111_.
                    crystal.m_6469_(level.m_269111_().m_269264_(), 100);
                }
                level.m_6580_(5);
                this.crystals.clear();
                // Clears the same 3x3 footprint for 11 layers above each cached base, covering
                // every layer the falling blocks were aimed at.
                for (int x = 0; x < 3; ++x) {
                    for (int z = 0; z < 3; ++z) {
                        for (int y = 0; y < 11; ++y) {
                            for (int index = 0; index < 5; ++index) {
                                level.m_7731_(new BlockPos(this.centerX + x + towerOffsetPos[index][0],
                                                this.towerOffsetPosY[index] + y,
                                                this.centerZ + z + towerOffsetPos[index][1]),
                                        ExplosionHandler.AirState, 3);
                            }
                        }
                    }
                }
            } else{
                // Runs every count from 121 to 234 and tracks the TNT's current position. After
                // 235 the list is empty, so this does nothing.
                if (!this.crystals.isEmpty()) {
                    for (final LightningCrystal crystal : this.crystals) {
                        crystal.setBeamTarget(this.tnt.m_20183_().m_7495_());
                    }
                }
            }
            // Has no upper bound, so this sound repeats every 3 counts for as long as tick is
            // called past 200.
            if (passed_time > 200) {
                if (passed_time % 3 == 0) {
                    this.level.m_5594_(null, this.tnt.m_20183_(),
                            SoundEvents.f_11983_,
                            SoundSource.BLOCKS, 3f,
                            random_src.nextFloat(1.75f, 2.25f));
                }
            }
        }
    }
}
