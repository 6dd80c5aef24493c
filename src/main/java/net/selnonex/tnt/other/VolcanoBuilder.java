/*
 * Raises a stepped cone of randomly chosen blocks above the ground under a primed TNT, one disc
 * per even tick, then plays sounds, sends particles and releases batches of magma TNT from a point
 * over the top. The constructor fixes the center column from the TNT's block position, finds the
 * ground height with TNTCreator.getRealHeight and places centerY 51 blocks above it. tick takes an
 * elapsed count and chooses its phase from that count alone. fillCircle draws each disc's rim
 * through drawOuterRing and fills its rows itself; both place every block through volcanoBlock,
 * which reuses fastPos and random_src.
 */
package net.selnonex.tnt.other;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.PacketHandlerIntern;
import net.selnonex.tnt.network.ParticleDrawer;

public class VolcanoBuilder {
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final int highestY;

    private final FastMutableBlockPos fastPos;
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final List<Entity> excludeList = new ArrayList<>();

    public VolcanoBuilder(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;
        this.centerX = tnt.m_20183_().m_123341_();
        this.centerZ = tnt.m_20183_().m_123343_();

        this.highestY = TNTCreator.getRealHeight(level, tnt.m_20183_().m_123342_(), centerX, centerZ);
        // With ground at 64, centerY is 115; the last disc (at passed_time 100) lies at highestY +
        // 49, so centerY sits two blocks above it.
        this.centerY = highestY + 51;

        tnt.m_6034_(centerX + 0.5, centerY, centerZ + 0.5);

        this.fastPos = new FastMutableBlockPos(tnt.m_20182_());

        // The TNT goes into excludeList, which is later handed to knockbackTNT, only if the ground
        // is at least 50 above the value from m_141937_ and centerY is below the value from
        // m_151558_; otherwise m_146870_ is called on it.
        if (highestY >= level.m_141937_() + 50 && centerY < level.m_151558_()) {
            excludeList.add(tnt);
        } else {
            tnt.m_146870_();
        }
    }

    private final Random random_src = new Random();

    public void tick(int passed_time) {

        if (passed_time <= 100) {
            if (passed_time % 2 == 0) {
                // The count is halved into a layer index and a radius that shrinks by one per
                // layer: passed_time 2 gives layer 0 with radius 52, and 100 gives layer 49 with
                // radius 3.
                int curY = (passed_time / 2) - 1;
                fillCircle(highestY + curY, 53 - (passed_time / 2));

                // No particle packet goes out for the final layer, and each packet is aimed one
                // block below the layer just placed.
                if (passed_time != 100)
                    PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), new ParticleDrawer(centerX, highestY + curY - 1, centerZ, 7, 53 - (passed_time / 2)));

                level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_11728_, SoundSource.BLOCKS, 8, 1.5f);
            }
        } else if (passed_time == 120) {
            level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12031_, SoundSource.BLOCKS, 8, 1.5f);
        } else if (passed_time > 170) {
            ParticleDrawer.sendParticlesForced(level, ParticleTypes.f_123756_,
                    this.tnt.m_20185_() + random_src.nextDouble(-0.25, 0.25),
                    this.tnt.m_20186_() + 2,
                    this.tnt.m_20189_() + random_src.nextDouble(-0.25, 0.25),
                    10, 2, 2, 2, 1.75);
            if (passed_time % 5 == 0) {
                level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12032_, SoundSource.BLOCKS, 8f, 0.87f);
            }
            // Spawning stops at 289, so ticks 171 to 289 release 119 batches of five, which makes
            // 595 magma TNT in all.
            if(passed_time < 290) {
                Block magma_explosive = TNTCreator.volcano_magma.get();

                var tnt_settings = RegisterList.registry.get(magma_explosive);

                EntityType<?> entityType = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();

                for(int i = 0; i < 5; i++) {
                    // spawn primed magma TNT above the crater
                    CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity)entityType.m_20615_(level);
                    primedtnt.setup(magma_explosive);
                    primedtnt.m_6034_(centerX + random_src.nextDouble(-3, 3),
                            centerY + random_src.nextDouble(3, 5),
                            centerZ + random_src.nextDouble(-3, 3));
                    // Each spawned TNT gets the magma block's registered fuse time plus 220.
                    primedtnt.m_32085_(tnt_settings.getFuseTime() + 220);
                    level.m_7967_(primedtnt);
                }
            }

            ExplosionHandler.knockbackTNT(level, centerX, centerY - 1, centerZ, 6, 0, new Vec3(3, 3, 3), false, null, tnt, excludeList);
        }
    }

    /**
     * Traces a midpoint circle: d starts at 3 - 2r, and each step plots eight mirrored points. For
     * r = 3 it plots (0,3), then (1,3) after d goes -3 → 3, then (2,2) after d goes 3 → 5, and it
     * stops at x = 3 > z = 1.
     */
    private void drawOuterRing(int y, int r) {
        int x = 0;
        int z = r;
        int d = 3 - (2 * r);

        while (x <= z) {
            int[] xs = {x, -x, x, -x, z, -z, z, -z};
            int[] zs = {z, z, -z, -z, x, x, -x, -x};

            for (int i = 0; i < 8; i++) {
                volcanoBlock(centerX + xs[i], y, centerZ + zs[i], true);
            }

            if (d < 0) {
                d += 4 * x + 6;
            } else {
                d += 4 * (x - z) + 10;
                z--;
            }
            x++;
        }
    }

    private void volcanoBlock(int x, int y, int z, boolean outer) {
        BlockState state;
        // The 11 outcomes give weights of 3/11, 2/11 and 1/11 to the listed cases, and 5/11 to the
        // default.
        int rand = random_src.nextInt(11);
        switch (rand) {
            case 0, 1, 2 -> state = Blocks.f_50450_.m_49966_();
            case 3, 4 -> state = Blocks.f_50652_.m_49966_();
            case 5 -> state = Blocks.f_50730_.m_49966_();
            default -> state = Blocks.f_50137_.m_49966_();
        }

        // Only rim blocks get a 2.5% chance of being swapped for one different state.
        if (outer && random_src.nextFloat() < 0.025f) {
            state = Blocks.f_49991_.m_49966_();
        }

        // The shared fastPos is set in place for each block, so no new position object is made per
        // block.
        level.m_7731_(fastPos.set(x, y, z), state, 3);
    }

    private void fillCircle(int y, int r) {
        // A zero or negative radius places nothing, and the rim is skipped as well.
        if (r <= 0) {
            return;
        }

        drawOuterRing(y, r);

        int x = r;
        for (int z = 0; z <= r; z++) {
            // Because z only grows, x only shrinks, so each row narrows to the widest x with x² +
            // z² ≤ r². The long casts keep the squares from overflowing. For r = 3, the rows z = 0
            // to 3 get half-widths 3, 2, 2 and 0.
            while (x > 0 && (long) x * x + (long) z * z > (long) r * r) {
                x--;
            }

            for (int i = -x; i <= x; i++) {
                volcanoBlock(centerX + i, y, centerZ + z, false);
                // The z = 0 row is written twice, since +z and -z are the same row.
                volcanoBlock(centerX + i, y, centerZ - z, false);
            }
        }
    }
}
