/*
 * Each test loads chunks around its own x far from the others, primes one TNT kind by its name
 * with prime, and ticks the shared level until that entity is gone, sometimes longer. It then
 * counts blocks in a grid or entities in a box around the spot. in wraps the level's box query
 * with a predicate, and fastVanilla picks out primed entities carrying the fast_vanilla settings,
 * which several kinds throw. level, server and player are static state shared with WorldTest, so
 * tests that change difficulty, day time or the player's effects set or clear them first.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.selnonex.tnt.entities.MeteoriteEntity;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.Test;

/** TNT kinds with their own effect (TNTCreator custom_explosion, pre_effects, tick_effects), each from priming to its result. */
class TntKinds1Test extends WorldTest {
    /**
     * AIR is a Block rather than a state, so it can be compared with at(...).m_60734_() by
     * identity like the Blocks constants. GRASS is the untouched ground the meteorite test expects
     * just past its crater.
     */
    static final Block AIR = ExplosionTest.AIR.m_60734_(), GRASS = Blocks.f_50440_;

    /** The entities in the box x0..x1, y0..y1, z0..z1 that pass the test. */
    static List<Entity> in(double x0, double y0, double z0, double x1, double y1, double z1, Predicate<Entity> test) {
        // Null as the first argument leaves no entity excluded, and the predicate is adapted by
        // method reference to the type the query expects.
        return level.m_6249_(null, new AABB(x0, y0, z0, x1, y1, z1), test::test);
    }

    static boolean fastVanilla(Entity e) {
        // Settings are compared by identity with the registry entry looked up from
        // TNTCreator.fast_vanilla, so primed entities of any other registered kind are not
        // counted.
        return e instanceof CustomPrimedTNT.PrimedEntity t && t.getSettings() == RegisterList.registry.get(TNTCreator.fast_vanilla.get());
    }

    @Test
    void fireTntCratersAndSetsFireAroundTheBlast() {
        loadAround(2000, 0, 20);
        tickUntilGone(prime("fire_tnt", 2000.5, 64, 0.5), 100);
        // the crater takes the ground under it; the fire that follows may land on its floor
        Block centre = at(2000, 63, 0).m_60734_();
        assertTrue(centre == AIR || centre == Blocks.f_50083_, "centre " + centre);
        // Scans a 17 by 13 by 17 box, y 52 to 64, around the blast for Blocks.f_50083_.
        int fire = 0;
        for (int x = -8; x <= 8; x++)
            for (int y = 52; y <= 64; y++)
                for (int z = -8; z <= 8; z++) if (at(2000 + x, y, z).m_60734_() == Blocks.f_50083_) fire++;
        assertTrue(fire > 0);
    }

    @Test
    void oreTntLeapsThrowingOreDropsThenRainsOreBlocks() {
        loadAround(4000, 0, 30);
        CustomPrimedTNT.PrimedEntity tnt = prime("ore_tnt", 4000.5, 64, 0.5);
        // Ten ticks after priming it must stand more than 4 above its start at y 64.
        tick(10);
        assertTrue(tnt.m_20186_() > 68, "y " + tnt.m_20186_());
        tickUntilGone(tnt, 100);
        // A box 60 wide, 70 tall and 60 deep around the spot, taken right after the TNT is gone,
        // so the thrown drops are still in the air or on the ground.
        List<Entity> drops = in(3970, 50, -30, 4030, 120, 30, e -> e instanceof ItemEntity);
        assertTrue(drops.size() >= 15);
        // each drop has a stack of its own, so picking one up leaves the others and later drops as they are
        Set<Object> stacks = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Entity drop : drops) assertTrue(stacks.add(((ItemEntity) drop).stack()), "two drops share one stack");
        // Eighty more ticks let the ore blocks rained down after the drops land.
        tick(80);
        Set<Block> ores = Set.of(Blocks.f_50075_, Blocks.f_50353_, Blocks.f_50074_, Blocks.f_50090_, Blocks.f_50268_, Blocks.f_50721_);
        int landed = 0;
        // Counts ore blocks in the 51 by 4 by 51 slab from y 64 to 67, just above the ground.
        for (int x = -25; x <= 25; x++)
            for (int y = 64; y <= 67; y++)
                for (int z = -25; z <= 25; z++) if (ores.contains(at(4000 + x, y, z).m_60734_())) landed++;
        assertTrue(landed >= 3, "ore blocks landed: " + landed);
    }

    @Test
    void eruptionTntFlingsFiftyFastTntsUpAndOutToCraterAllAround() {
        loadAround(6000, 0, 40);
        tickUntilGone(prime("eruption_tnt", 6000.5, 64, 0.5), 100);
        // The box is small and taken just after the blast, so it holds the thrown TNTs before they
        // fly off, and exactly 50 must be there.
        List<Entity> thrown = in(5996, 60, -4, 6005, 70, 5, TntKinds1Test::fastVanilla);
        assertEquals(50, thrown.size());
        // Each thrown one must still have f_82480_ of its m_20184_ above 1 right after the throw.
        assertTrue(thrown.stream().allMatch(e -> e.m_20184_().f_82480_ > 1));
        tick(90);
        // The list holds the thrown entities themselves, so this checks those 50 and not any later
        // ones.
        assertTrue(thrown.stream().allMatch(Entity::m_213877_));
        int holes = 0;
        // Samples every second column in a 61 by 61 square, 31 times 31 = 961 columns at y 63, and
        // more than 50 must be AIR.
        for (int x = -30; x <= 30; x += 2)
            for (int z = -30; z <= 30; z += 2) if (at(6000 + x, 63, z).m_60734_() == AIR) holes++;
        assertTrue(holes > 50, "holes " + holes);
    }

    @Test
    void spiralTntRisesHoversAndThrowsFastTnts() {
        loadAround(8000, 0, 40);
        CustomPrimedTNT.PrimedEntity tnt = prime("spiral_tnt", 8000.5, 64, 0.5);
        while (tnt.m_32100_() > 60) tick(1);
        assertTrue(tnt.m_20186_() > 69, "y " + tnt.m_20186_());
        // More than 15 fast TNTs must already be out in the 80 by 120 by 80 box while it hovers.
        assertTrue(in(7960, 0, -40, 8040, 120, 40, TntKinds1Test::fastVanilla).size() > 15);
        tickUntilGone(tnt, 100);
    }

    @Test
    void gravityTntLevitatesMobsAndLiftsTheGroundAsFloatingBlocks() {
        loadAround(10000, 0, 30);
        // The zombie stands 3 blocks east of the TNT, inside its reach.
        Zombie zombie = zombie(10003.5, 64, 0.5);
        tickUntilGone(prime("gravity_tnt", 10000.5, 64, 0.5), 100);
        // It must carry MobEffects.f_19620_ with m_19564_ equal to 1.
        assertTrue(zombie.m_21220_().stream().anyMatch(e -> e.m_19544_() == MobEffects.f_19620_ && e.m_19564_() == 1));
        // The ground under the blast and at 6, 60, 6 is lifted away, but Blocks.f_50069_ at y 59
        // stays, so the lifting stops above it.
        assertSame(AIR, at(10000, 62, 0).m_60734_());
        assertSame(AIR, at(10006, 60, 6).m_60734_());
        assertSame(Blocks.f_50069_, at(10000, 59, 0).m_60734_());
        // More than 600 falling blocks must be in the 21 by 15 by 21 box right after the blast.
        assertTrue(in(9990, 55, -10, 10010, 70, 10, e -> e instanceof FallingBlockEntity).size() > 600);
        tick(60);
        // Sixty ticks later some of them must be between y 70 and 100, so they rose instead of
        // falling back.
        assertFalse(in(9990, 70, -10, 10010, 100, 10, e -> e instanceof FallingBlockEntity).isEmpty());
    }

    @Test
    void zombieApocalypseTntMakesAHardNightFullOfZombiesAndAGiant() {
        loadAround(12000, 0, 60);
        // Easy difficulty and day time 1000 are set first, so HARD and a time near 18000
        // afterwards can only come from the TNT.
        server.m_129827_(Difficulty.EASY, true);
        level.m_8615_(1000);
        tickUntilGone(prime("zombie_apocalypse_tnt", 12000.5, 64, 0.5), 200);
        assertSame(Difficulty.HARD, level.m_46791_());
        // The 10-tick window leaves room for the ticks run after the time was set.
        assertTrue(level.dayTime() >= 18000 && level.dayTime() < 18010, "day time " + level.dayTime());
        // Exactly one Giant must stand in the small box around the spot.
        assertEquals(1, in(11995, 60, -5, 12006, 70, 6, e -> e instanceof Giant).size());
        // Giants are excluded, so only the other zombies count toward the more than 50 in the 110
        // by 110 area.
        assertTrue(in(11945, 60, -55, 12055, 70, 55, e -> e instanceof Zombie && !(e instanceof Giant)).size() > 50);
    }

    @Test
    void creeperTntDropsSeventyFivePoweredCreepersThatBlowUpOnTheirOwn() {
        loadAround(14000, 0, 60);
        server.m_129827_(Difficulty.EASY, true);
        tickUntilGone(prime("creeper_tnt", 14000.5, 64, 0.5), 100);
        assertSame(Difficulty.HARD, level.m_46791_());
        // The box starts at y 100, so only creepers still falling from above are counted, exactly
        // 75.
        List<Entity> creepers = in(13945, 100, -55, 14055, 180, 55, e -> e instanceof Creeper);
        assertEquals(75, creepers.size());
        for (Entity e : creepers) {
            Creeper creeper = (Creeper) e;
            assertTrue(creeper.m_7090_());
            assertEquals(1000f, creeper.m_21223_());
            assertEquals(1000f, creeper.m_21233_());
        }
        // 165 ticks later each of those 75 creepers must be gone on its own.
        tick(165);
        assertTrue(creepers.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void darknessTntMakesItNightAndBlindsEveryPlayerForever() {
        loadAround(16000, 0, 10);
        level.m_8615_(1000);
        // Removing MobEffects.f_19610_ first makes sure the effect checked later was added by the
        // TNT.
        player.m_21195_(MobEffects.f_19610_);
        tickUntilGone(prime("darkness_tnt", 16000.5, 64, 0.5), 100);
        assertTrue(level.dayTime() >= 18000 && level.dayTime() < 18010, "day time " + level.dayTime());
        MobEffectInstance blind = player.m_21220_().stream().filter(e -> e.m_19544_() == MobEffects.f_19610_).findFirst().orElseThrow();
        // The TNT's effect has m_19557_ of -1 and m_19564_ of 255.
        assertEquals(-1, blind.m_19557_());
        assertEquals(255, blind.m_19564_());
        tick(20);
        // Twenty ticks later the player still has it.
        assertTrue(player.m_21220_().stream().anyMatch(e -> e.m_19544_() == MobEffects.f_19610_));
        // The player is shared by the tests, so the effect is removed to leave later tests
        // unaffected.
        player.m_21195_(MobEffects.f_19610_);
    }

    @Test
    void tornadoTntWandersSuckingUpMobsAndGroundBlocks() {
        loadAround(18000, 0, 60);
        Zombie zombie = zombie(18005.5, 64, 0.5);
        CustomPrimedTNT.PrimedEntity tnt = prime("tornado_tnt", 18000.5, 64, 0.5);
        tick(80);
        // Horizontal distance from where it was primed, ignoring height.
        double moved = Math.hypot(tnt.m_20185_() - 18000.5, tnt.m_20189_() - 0.5);
        assertTrue(moved > 5, "moved " + moved);
        // The zombie started 5 blocks off at y 64, so it must have been carried more than 11
        // blocks up.
        assertTrue(zombie.m_20186_() > 75, "zombie y " + zombie.m_20186_());
        assertFalse(in(17960, 60, -40, 18040, 400, 40, e -> e instanceof FallingBlockEntity).isEmpty());
        // The tornado is run out so it stops acting on the level during later tests.
        tickUntilGone(tnt, 300);
    }

    @Test
    void tornadoLiftsTheTopBlockOfAFloorOnASectionsFirstRowAndOfARoofInTheLastSection() {
        // y 64 is local y 0 of its section; y 305 lies in the level's last section (304..319)
        int[][] spots = {{22000, 64}, {22100, 305}};
        // Each spot gets a 25 by 25 floor of Blocks.f_50069_ at its y, placed with flag 3, and a
        // tornado primed at y 65 over it.
        for (int[] spot : spots) {
            loadAround(spot[0], 0, 30);
            for (int x = -12; x <= 12; x++)
                for (int z = -12; z <= 12; z++)
                    level.m_7731_(new net.minecraft.core.BlockPos(spot[0] + x, spot[1], z), Blocks.f_50069_.m_49966_(), 3);
            prime("tornado_tnt", spot[0] + 0.5, 65, 0.5);
        }
        // Fifty ticks let both tornadoes get going, then spawnedBy collects the entities spawned
        // during the next 10.
        tick(50);
        List<Entity> lifted = spawnedBy(() -> tick(10));
        // Each spot must yield at least one falling block of Blocks.f_50069_ within 20 blocks
        // along x, so the floor block and not only the grass under it was lifted.
        for (int[] spot : spots) {
            // a column picked twice in one grab gives up the grass under the floor the second time
            assertTrue(lifted.stream().anyMatch(e -> e instanceof FallingBlockEntity block && Math.abs(e.m_20185_() - spot[0]) < 20
                    && block.blockState().m_60734_() == Blocks.f_50069_), "at y " + spot[1]);
        }
    }

    @Test
    void tntShowerRainsAHundredFastTntsThatCraterTheGround() {
        loadAround(20000, 0, 60);
        tickUntilGone(prime("tnt_shower", 20000.5, 64, 0.5), 100);
        // The box from y 100 to 130 holds the TNTs while they are still high above, exactly 100 of
        // them.
        assertEquals(100, in(19949, 100, -51, 20051, 130, 51, TntKinds1Test::fastVanilla).size());
        tick(130);
        // 130 ticks later none is left anywhere from y 0 to 140.
        assertTrue(in(19940, 0, -60, 20060, 140, 60, TntKinds1Test::fastVanilla).isEmpty());
        int holes = 0;
        // Samples every second column in a 101 by 101 square, 51 times 51 = 2601 columns, and more
        // than 20 must be AIR.
        for (int x = -50; x <= 50; x += 2)
            for (int z = -50; z <= 50; z += 2) if (at(20000 + x, 63, z).m_60734_() == AIR) holes++;
        assertTrue(holes > 20, "holes " + holes);
    }

    @Test
    void rageTntBlastsCratersScatteredAroundWhereItWasPrimed() {
        loadAround(22000, 0, 60);
        tickUntilGone(prime("rage_tnt", 22000.5, 64, 0.5), 200);
        int farHoles = 0;
        // Only columns farther than 15 from the priming spot count, so the crater right under it
        // does not make the total.
        for (int x = -50; x <= 50; x += 2)
            for (int z = -50; z <= 50; z += 2)
                if (Math.hypot(x, z) > 15 && at(22000 + x, 63, z).m_60734_() == AIR) farHoles++;
        assertTrue(farHoles > 20, "far holes " + farHoles);
    }

    @Test
    void meteoriteTntCallsDownAMeteoriteThatLeavesAHugeCrater() {
        // A load radius of 95 covers the crater's edge, which lies between 70 and 90 out.
        loadAround(24000, 0, 95);
        tickUntilGone(prime("meteorite_tnt", 24000.5, 64, 0.5), 100);
        // Right after the TNT is gone, exactly one meteorite must be high above it, between y 100
        // and 200.
        List<Entity> meteors = in(23990, 100, -10, 24010, 200, 10, e -> e instanceof MeteoriteEntity);
        assertEquals(1, meteors.size());
        tickUntilGone(meteors.get(0), 200);
        assertTrue(meteors.get(0).m_213877_());
        // Air at y 48 and Blocks.f_50069_ at y 38 under the centre bound the crater's depth, while
        // air at 70 out and GRASS at 90 out bound its reach.
        assertSame(AIR, at(24000, 48, 0).m_60734_());
        assertSame(Blocks.f_50069_, at(24000, 38, 0).m_60734_());
        assertSame(AIR, at(24070, 63, 0).m_60734_());
        assertSame(GRASS, at(24090, 63, 0).m_60734_());
        int fire = 0;
        // Scans the slice z = 0, 181 columns by 41 levels, for Blocks.f_50083_ left after the
        // impact.
        for (int x = -90; x <= 90; x++)
            for (int y = 30; y <= 70; y++) if (at(24000 + x, y, 0).m_60734_() == Blocks.f_50083_) fire++;
        assertTrue(fire > 0);
    }

    @Test
    void aMeteoriteThatHitsAnEntityExplodesOnce() {
        loadAround(26000, 0, 95);
        tickUntilGone(prime("meteorite_tnt", 26000.5, 64, 0.5), 100);
        Entity meteor = in(25990, 100, -10, 26010, 200, 10, e -> e instanceof MeteoriteEntity).get(0);
        // A zombie placed 6 below the meteorite lies in its path, so the meteorite hits an entity
        // before the ground.
        net.minecraft.world.entity.monster.Zombie zombie = net.minecraft.world.entity.EntityType.f_20501_.m_20615_(level);
        zombie.m_20242_(true);
        zombie.m_6034_(meteor.m_20185_(), meteor.m_20186_() - 6, meteor.m_20189_());
        level.m_7967_(zombie);
        // Clearing the client's sound list first leaves only the sounds played while the meteorite
        // falls.
        var sounds = net.minecraft.client.Minecraft.m_91087_().f_91073_.getSounds();
        sounds.clear();
        tickUntilGone(meteor, 200);
        // Exactly one SoundEvents.f_11913_ must have played, so hitting the zombie and then the
        // ground does not set it off twice.
        assertEquals(1, sounds.stream().filter(p -> p.sound() == net.minecraft.sounds.SoundEvents.f_11913_).count());
    }
}
