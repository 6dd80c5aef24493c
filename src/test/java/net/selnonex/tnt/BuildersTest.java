/*
 * Primes each TNT kind that builds structures or casts rays, each at its own far-off x, then ticks
 * the shared world and checks chosen block states, entity counts and particles at fixed moments of
 * its run. Two probes carry most checks: near returns live entities of a class around (x, 0), and
 * positions returns every cell of a cube that holds a given state. Tests run in their @Order
 * order, and most checkpoints are exact tick counts, so changing a TNT's timing moves what these
 * tests see. Difficulty, player messages and any boss left standing stay in the world, which is
 * why the summon tests set the difficulty first and remove their bosses.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.entities.BeamEntity;
import net.selnonex.tnt.entities.BlazeKingNucleus;
import net.selnonex.tnt.entities.CreeperKingProtonos;
import net.selnonex.tnt.entities.DeathRayEntity;
import net.selnonex.tnt.entities.EndermanKingElectronos;
import net.selnonex.tnt.entities.LightningCrystal;
import net.selnonex.tnt.entities.SpecialFallingBlock;
import net.selnonex.tnt.entities.WitherKingAtomos;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Issue 7: the TNT kinds that run a builder or cast rays, each primed on the ground at x = 20000 * index. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BuildersTest extends WorldTest {
    /**
     * positions and the checks below compare states by identity, so these must be the very
     * instances the world stores.
     */
    static final BlockState AIR = ExplosionHandler.AirState, STONE = Blocks.f_50069_.m_49966_(),
            OBSIDIAN = Blocks.f_50080_.m_49966_(), MAGMA = Blocks.f_50450_.m_49966_(), GRASS = Blocks.f_50440_.m_49966_();

    /** The entities of that class within 500 blocks (x and z) of x, 0. */
    static <T> List<T> near(Class<T> c, int x) {
        List<T> out = new ArrayList<>();
        // The window is a square of side about 1000 centred on (x, 0): with x = 40000 it takes
        // entities whose x lies strictly between 39500 and 40500 and whose z lies strictly between
        // -500 and 500. Entities for which m_213877_ is true are skipped. With tests 20000 apart,
        // windows never overlap.
        for (Entity e : level.m_8583_())
            if (c.isInstance(e) && !e.m_213877_() && Math.abs(e.m_20185_() - x) < 500 && Math.abs(e.m_20189_()) < 500) out.add(c.cast(e));
        return out;
    }

    /** Where that state is in the cube of radius r around x0, y0, z0. */
    static Set<BlockPos> positions(BlockState state, int x0, int y0, int z0, int r) {
        // Scans (2r + 1)^3 cells: r = 45 is 753571 lookups and r = 110 is 10793861, so large radii
        // are slow. A set is returned so two scans can be compared with equals.
        Set<BlockPos> out = new HashSet<>();
        for (int x = x0 - r; x <= x0 + r; x++)
            for (int y = y0 - r; y <= y0 + r; y++)
                for (int z = z0 - r; z <= z0 + r; z++) if (at(x, y, z) == state) out.add(new BlockPos(x, y, z));
        return out;
    }

    @Test
    @Order(1)
    void volcanoBuildsAConeOnTheGroundThenEruptsMagmaThatExplodesWhereItLands() {
        int x = 20000;
        loadAround(x, 0, 100);
        Set<BlockState> rock = Set.of(MAGMA, Blocks.f_50652_.m_49966_(), Blocks.f_50730_.m_49966_(), Blocks.f_50137_.m_49966_(), Blocks.f_49991_.m_49966_());
        CustomPrimedTNT.PrimedEntity tnt = prime("volcano_tnt", x + 0.5, 64, 0.5);
        tick(202); // 100 idle ticks, then a layer every other tick, radius 53 down to 3, up to 49 above the ground
        assertEquals(63 + 51, tnt.m_20186_(), 0.01);
        // Samples of the cone: rock 50 out on the ground, rock 20 out but air 40 out at 30 up, and
        // rock still 3 out at 48 up, so it narrows with height.
        assertTrue(rock.contains(at(x + 50, 63, 0)));
        assertTrue(rock.contains(at(x + 20, 63 + 30, 0)));
        assertSame(AIR, at(x + 40, 63 + 30, 0));
        assertTrue(rock.contains(at(x + 3, 63 + 48, 0)));
        // each layer's ring of particles is drawn at that layer, up on the cone
        var rings = net.minecraft.client.Minecraft.m_91087_().f_91061_.getParticles().stream()
                .filter(p -> p instanceof net.minecraft.client.particle.ParticleEngine.Plain plain && plain.options == net.minecraft.core.particles.ParticleTypes.f_123790_).toList();
        assertFalse(rings.isEmpty());
        assertTrue(rings.stream().allMatch(p -> p.m_107277_().f_82289_ > 90));
        // A set, because near is called every tick and returns the same magma entities again while
        // they live.
        Set<CustomPrimedTNT.PrimedEntity> magma = new HashSet<>();
        for (int i = 0; i < 200 && !tnt.m_213877_(); i++) {
            tick(1);
            for (CustomPrimedTNT.PrimedEntity e : near(CustomPrimedTNT.PrimedEntity.class, x)) if (e != tnt) magma.add(e);
        }
        assertEquals(5 * 119, magma.size()); // five a tick from 171 to 289 ticks into the eruption
        tick(400);
        // each one went off on landing, its fuse not yet run out, setting fires around
        assertTrue(magma.stream().allMatch(m -> m.m_213877_() && m.m_32100_() > 0));
        // More than 100 cells of that block must turn up in the 121-wide cube around the site.
        assertTrue(positions(Blocks.f_50083_.m_49966_(), x, 64, 0, 60).size() > 100);
    }

    @Test
    @Order(2)
    void firstPrismRisesThenSweepsItsBeamsInwardBlastingTheGroundAndCarvesACone() {
        int x = 40000;
        loadAround(x, 0, 120);
        // The extra chunks at 180 and 270 out bound the blast's reach: 180 out ends as air while
        // 270 out is still grass.
        loadAround(x + 180, 0, 0);
        loadAround(x + 270, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("first_prism", x + 0.5, 64, 0.5);
        tick(81);
        assertTrue(tnt.m_20186_() > 110);
        List<BeamEntity> beams = near(BeamEntity.class, x);
        // Eighty-one ticks in, the TNT is above y 110 and exactly 63 beams exist around it.
        assertEquals(63, beams.size());
        tick(100);
        int holes = 0;
        // Counts air cells along the 241-cell row at y 63 from x - 120 to x + 120; more than five
        // means the beams have already blasted the ground.
        for (int dx = -120; dx <= 120; dx++) if (at(x + dx, 63, 0) == AIR) holes++;
        assertTrue(holes > 5, "" + holes);
        tickUntilGone(tnt, 200);
        // The beams found at tick 81 are all gone once the TNT is gone.
        assertTrue(beams.stream().allMatch(Entity::m_213877_));
        assertSame(AIR, at(x, 30, 0));
        assertSame(AIR, at(x + 180, 63, 0));
        assertSame(GRASS, at(x + 270, 63, 0));
    }

    @Test
    @Order(3)
    void universeSplitterPlacesItsCoreThenEightBeamsAndAFinalRayBeforeTurningTheGroundToMist() {
        int x = 60000;
        loadAround(x, 0, 120);
        loadAround(x + 300, 0, 0);
        loadAround(x + 520, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("universe_splitting_rays", x + 0.5, 64, 0.5);
        tick(70);
        // Seventy ticks in, the core is in place: one block at y 66, 67 one step east and one step
        // south, and another block at y 68.
        assertSame(Blocks.f_50075_.m_49966_(), at(x, 66, 0));
        assertSame(Blocks.f_50075_.m_49966_(), at(x + 1, 67, 0));
        assertSame(Blocks.f_50075_.m_49966_(), at(x, 67, 1));
        assertSame(Blocks.f_50214_.m_49966_(), at(x, 68, 0));
        Set<BeamEntity> beams = new HashSet<>();
        // Collects every beam seen over up to 560 ticks, so beams that live only briefly are still
        // counted.
        for (int i = 0; i < 560 && !tnt.m_213877_(); i++) {
            tick(1);
            beams.addAll(near(BeamEntity.class, x));
        }
        assertTrue(tnt.m_213877_());
        // The beams are told apart by getBeamID: exactly eight with id 3 and one with id 4 over
        // the whole run.
        assertEquals(8, beams.stream().filter(b -> b.getBeamID() == 3).count());
        assertEquals(1, beams.stream().filter(b -> b.getBeamID() == 4).count());
        assertSame(AIR, at(x, 0, 0)); // the final ray bored down through the world
        assertSame(AIR, at(x, -57, 0));
        BlockState mist = Blocks.f_50730_.m_49966_();
        assertSame(mist, at(x + 110, 63, 0));
        // The mist reaches 300 out and at least as deep as y -50.
        assertSame(mist, at(x + 300, -50, 0));
        assertSame(GRASS, at(x + 520, 63, 0)); // the box is 800 wide
    }

    @Test
    @Order(4)
    void tesseractRisesAndDrawsATurningHypercubeThenClearsACubeFiveThousandWide() {
        int x = 80000;
        loadAround(x, 0, 60);
        loadAround(x + 2400, 0, 0);
        loadAround(x + 2600, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("tesseract_tnt", x + 0.5, 64, 0.5);
        tick(110);
        // The hypercube is drawn around the height the TNT has risen to after 110 ticks, which
        // must be above 90.
        int cy = (int) tnt.m_20186_();
        assertTrue(cy > 90);
        BlockState edge = Blocks.f_50090_.m_49966_();
        Set<BlockPos> frame = positions(edge, x, cy, 0, 45);
        assertTrue(frame.size() > 100, "" + frame.size());
        tick(5);
        // Five ticks later the frame occupies other cells, which shows it turning rather than
        // standing still.
        assertNotEquals(frame, positions(edge, x, cy, 0, 45));
        tickUntilGone(tnt, 500);
        assertSame(AIR, at(x, -60, 0));
        // Cleared to y -60 at 2400 out, while grass at 2600 out shows the edge lies between the
        // two.
        assertSame(AIR, at(x + 2400, -60, 0));
        assertSame(GRASS, at(x + 2600, 63, 0));
        // No frame block is left once the TNT is gone.
        assertTrue(positions(edge, x, cy, 0, 45).isEmpty());
    }

    @Test
    @Order(5)
    void apocalypseTowerBuildsPillarBallStarAndBeamsThenCarvesAWideEllipsoid() {
        int x = 100000;
        loadAround(x, 0, 100);
        loadAround(x + 3000, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("apocalypse_tower", x + 0.5, 64, 0.5);
        tick(71);
        BlockState pillar = Blocks.f_50184_.m_49966_();
        // Seventy-one ticks in, the pillar runs from y 70 up to 139 with air at y 69 beneath it.
        assertSame(pillar, at(x, 139, 0));
        assertSame(pillar, at(x, 70, 0));
        assertSame(AIR, at(x, 69, 0));
        tick(230);
        assertEquals(134, tnt.m_20186_(), 0.01); // the ball has risen 70 with the TNT in it
        // The 13-wide cube around the ball holds at least 500 of its block, out of 2197 cells.
        assertTrue(positions(Blocks.f_50214_.m_49966_(), x, 134, 0, 6).size() >= 500);
        assertTrue(positions(MAGMA, x, 134, 0, 26).size() > 100); // the star around it
        tick(115);
        // Six beams exist 115 ticks after the ball and star are built.
        assertEquals(6, near(BeamEntity.class, x).size());
        tickUntilGone(tnt, 700);
        // Wider than deep: at 3000 out the surface is cleared but y -30 is still stone, while at
        // the centre y 10 is cleared.
        assertSame(AIR, at(x, 10, 0));
        assertSame(AIR, at(x + 3000, 63, 0));
        assertSame(STONE, at(x + 3000, -30, 0));
    }

    @Test
    @Order(6)
    void starburstBuildsThreePlanetsThatOrbitThenClearsAHugeCylinder() {
        int x = 120000;
        loadAround(x, 0, 140);
        loadAround(x + 4000, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("starburst_tnt", x + 0.5, 64, 0.5);
        tick(161);
        int cy = (int) tnt.m_20186_();
        assertTrue(cy > 85);
        // The hollow shell shows magma 25 out at the TNT's height and air 10 below the centre.
        assertSame(MAGMA, at(x + 25, cy, 0));
        assertSame(AIR, at(x, cy - 10, 0)); // hollow
        BlockState planet = Blocks.f_50394_.m_49966_();
        // The first planet, 85 out, has one block at its centre, another 4 further out and a third
        // 20 further out.
        assertSame(planet, at(x + 85, cy, 0));
        assertSame(Blocks.f_50147_.m_49966_(), at(x + 89, cy, 0));
        assertSame(Blocks.f_50537_.m_49966_(), at(x + 105, cy, 0));
        tick(100);
        assertSame(AIR, at(x + 85, cy, 0)); // moved along its orbit
        // Scans a 221-wide cube, about 10.8 million cells, to show the planet still exists
        // somewhere else on its orbit.
        assertTrue(positions(planet, x, cy, 0, 110).size() > 100);
        tickUntilGone(tnt, 500);
        assertSame(AIR, at(x + 4000, 63, 0));
        // At 4000 out the ground is cleared from the surface down to y -60.
        assertSame(AIR, at(x + 4000, -60, 0));
    }

    @Test
    @Order(3)
    void starburstLiftsTheGroundUnderItOneBlockAtATime() {
        int x = 300000;
        loadAround(x, 0, 40);
        // An obsidian marker well below the TNT; the loop ticks for at most 300 ticks until it has
        // left its cell.
        level.m_7731_(new BlockPos(x + 5, 30, 5), OBSIDIAN, 3);
        CustomPrimedTNT.PrimedEntity tnt = prime("starburst_tnt", x + 0.5, 64, 0.5);
        for (int i = 0; i < 300 && at(x + 5, 30, 5) == OBSIDIAN; i++) tick(1);
        // It must sit exactly one block up, so the lift moves the ground one block at a time.
        assertSame(OBSIDIAN, at(x + 5, 31, 5));
        // The TNT is ended with m_146870_, as this test checks only the lift.
        tnt.m_146870_();
    }

    @Test
    @Order(7)
    void summonWitherKingTalksRaisesPillarsAndCrystalsThenAtomosAppears() {
        int x = 140000;
        loadAround(x, 0, 60);
        loadAround(x + 100, 0, 0);
        // The summon must raise the difficulty from NORMAL to HARD, so the test sets NORMAL first
        // whatever an earlier test left.
        server.m_129827_(Difficulty.NORMAL, true);
        // Clears earlier messages so the line checks below see only what this summon sent.
        player.receivedMessages().clear();
        CustomPrimedTNT.PrimedEntity tnt = prime("summon_wither_king_tnt", x + 0.5, 64, 0.5);
        // Timeline: falling blocks by 260 ticks, five crystals and a pillar running from y 64 to
        // 74 by 330, crystals gone and the pillar cut at y 66 by 435.
        tick(260);
        assertFalse(near(SpecialFallingBlock.class, x).isEmpty());
        tick(70);
        assertEquals(5, near(LightningCrystal.class, x).size());
        for (int y = 64; y <= 74; y++) assertSame(OBSIDIAN, at(x + 1, y, 16)); // one of the five pillars
        tick(105);
        assertTrue(near(LightningCrystal.class, x).isEmpty());
        assertSame(AIR, at(x + 1, 66, 16));
        tickUntilGone(tnt, 200);
        List<WitherKingAtomos> boss = near(WitherKingAtomos.class, x);
        assertEquals(1, boss.size());
        assertSame(Difficulty.HARD, level.m_46791_());
        assertSame(OBSIDIAN, at(x + 100, 40, 0));
        List<String> lines = player.receivedMessages().stream().map(m -> m.getString()).toList();
        for (String line : List.of("primed_tnt", "summoning1", "summoning2"))
            assertTrue(lines.stream().anyMatch(l -> l.endsWith("atomos.lines." + line)), line);
        // The boss is removed from the shared world before the next test runs.
        boss.forEach(Entity::m_146870_);
    }

    static <T extends Entity> void assertBossAppears(String kind, Class<T> boss, int x) {
        loadAround(x, 0, 20);
        server.m_129827_(Difficulty.NORMAL, true);
        // Primes the TNT and waits up to 200 ticks for it to go. Exactly one boss must then be in
        // the window, with the difficulty HARD and obsidian 10 out at y 60.
        tickUntilGone(prime(kind, x + 0.5, 64, 0.5), 200);
        List<T> found = near(boss, x);
        assertEquals(1, found.size());
        assertSame(Difficulty.HARD, level.m_46791_());
        assertSame(OBSIDIAN, at(x + 10, 60, 0));
        found.forEach(Entity::m_146870_);
    }

    @Test
    @Order(8)
    void summonCreeperKingTurnsTheGroundToObsidianOnHardAndProtonosAppears() {
        assertBossAppears("summon_creeper_king_tnt", CreeperKingProtonos.class, 160000);
    }

    @Test
    @Order(9)
    void summonBlazeKingTurnsTheGroundToObsidianOnHardAndNucleusAppears() {
        assertBossAppears("summon_blaze_king_tnt", BlazeKingNucleus.class, 180000);
    }

    @Test
    @Order(10)
    void summonEndermanKingTurnsTheGroundToObsidianOnHardAndElectronosAppears() {
        assertBossAppears("summon_enderman_king_tnt", EndermanKingElectronos.class, 200000);
    }

    @Test
    @Order(11)
    void threeDTntCastsRaysThatCarveABallOfAboutSixtyRadius() {
        int x = 220000;
        loadAround(x, 0, 100);
        tickUntilGone(prime("3d_tnt", x + 0.5, 64, 0.5), 200);
        // Air at 50 out and 50 down (y 14), but not at 80 out, and stone at 80 down (y -16), so
        // the radius lies between 50 and 80.
        assertSame(AIR, at(x + 50, 60, 0));
        assertNotSame(AIR, at(x + 80, 60, 0));
        assertSame(AIR, at(x, 14, 0));
        assertSame(STONE, at(x, -16, 0));
    }

    @Test
    @Order(12)
    void annihilationRayRisesAndSweepsADeathRayThatBlastsTheGround() {
        int x = 240000;
        loadAround(x, 0, 200);
        tickUntilGone(prime("annihilation_ray", x + 0.5, 64, 0.5), 100);
        List<DeathRayEntity> rays = near(DeathRayEntity.class, x);
        assertEquals(1, rays.size());
        // Exactly one death ray once the TNT is gone, and it floats above y 80.
        assertTrue(rays.get(0).m_20186_() > 80);
        tick(200);
        int holes = 0;
        // Samples every second cell of a 401 by 401 square at y 63, that is 201 * 201 = 40401
        // cells.
        for (int dx = -200; dx <= 200; dx += 2) for (int dz = -200; dz <= 200; dz += 2) if (at(x + dx, 63, dz) == AIR) holes++;
        assertTrue(holes > 100, "" + holes);
        tick(200);
        assertTrue(rays.get(0).m_213877_());
    }

    @Test
    @Order(13) // last: the error block spreads for as long as the server ticks
    void errorTntPlacesTheErrorBlockInTheGroundWhichSpreads() {
        int x = 260000;
        loadAround(x, 0, 20);
        tickUntilGone(prime("error_tnt", x + 0.5, 64, 0.5), 300);
        BlockState error = ApocalypseTntModBlocks.ERROR_BLOCK.get().m_49966_();
        assertEquals(1, positions(error, x, 60, 0, 6).size());
        tick(11);
        // The error block in the 13-wide cube grows from 1 to 7 in 11 ticks and past 7 after 10
        // more.
        assertEquals(7, positions(error, x, 60, 0, 6).size());
        tick(10);
        assertTrue(positions(error, x, 60, 0, 6).size() > 7);
    }
}
