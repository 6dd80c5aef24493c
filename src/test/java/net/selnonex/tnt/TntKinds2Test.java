/*
 * Each test primes one TNT kind on flat ground at its own x, ticks until that entity is gone, and
 * checks block states at chosen points against AIR and STONE by identity, which fixes the shape
 * and reach of what was destroyed. Some points are checked partway through the fuse as well, to
 * show that a hole or trench grows over time. all gives the live entities of a type in a square
 * column around a spot, and airAtSurface counts open columns at ground level. Several tests put a
 * zombie or an item near the TNT and check where it went or whether it is still alive.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.entities.MeteoriteEntity;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import org.junit.jupiter.api.Test;

/** Twelve TNT kinds, each from ignition through its fuse to its result; kind i sits at x = 2000 * i. */
class TntKinds2Test extends WorldTest {
    /**
     * The states are taken from ExplosionTest, so assertSame compares the exact state objects that
     * at(...) returns.
     */
    static final BlockState AIR = ExplosionTest.AIR, STONE = ExplosionTest.STONE;

    /**
     * Walks every entity in the level, keeps those of the type that do not report m_213877_, and
     * limits them to a square of half width reach in x and z at any height.
     */
    static <T extends Entity> List<T> all(Class<T> type, int x, int z, int reach) {
        List<T> found = new ArrayList<>();
        for (Entity e : level.m_8583_())
            if (type.isInstance(e) && !e.m_213877_() && Math.abs(e.m_20185_() - x) <= reach && Math.abs(e.m_20189_() - z) <= reach) found.add(type.cast(e));
        return found;
    }

    /**
     * Counts AIR at y 63 over (2 * reach + 1) squared columns, so a reach of 60 samples 121 by 121
     * = 14641 columns.
     */
    static int airAtSurface(int x, int z, int reach) {
        int air = 0;
        for (int dx = -reach; dx <= reach; dx++)
            for (int dz = -reach; dz <= reach; dz++) if (at(x + dx, 63, z + dz) == AIR) air++;
        return air;
    }

    @Test
    void meteoriteShowerRainsFiftyMeteorsThatCraterTheGround() {
        int x = 2000, z = 0;
        loadAround(x, z, 64);
        tickUntilGone(prime("meteorite_shower_tnt", x + 0.5, 64, z + 0.5), 60);
        // Right after the TNT is gone, exactly 50 meteorites must be within 51 blocks of the spot.
        List<MeteoriteEntity> meteors = all(MeteoriteEntity.class, x, z, 51);
        assertEquals(50, meteors.size());
        // Each must start at least 24 above the priming height, at y 88 or higher.
        for (MeteoriteEntity m : meteors) assertTrue(m.m_20186_() >= 64 + 24, "meteor at y " + m.m_20186_());
        // Ticks at most 400 times, stopping early once no meteorite remains; the assertion after
        // it fails if 400 ticks were not enough.
        for (int i = 0; i < 400 && !all(MeteoriteEntity.class, x, z, 51).isEmpty(); i++) tick(1);
        assertTrue(all(MeteoriteEntity.class, x, z, 51).isEmpty());
        // More than 200 of the 14641 surface columns must be open.
        assertTrue(airAtSurface(x, z, 60) > 200);
    }

    @Test
    void implosionPullsEntitiesInThenShrinksAndBlastsBeforeItsFuseRunsOut() {
        int x = 4000, z = 0;
        loadAround(x, z, 64);
        // The zombie stands 10 east of the TNT, so a pull toward the TNT points back along x.
        Zombie zombie = zombie(x + 10.5, 64, z + 0.5);
        CustomPrimedTNT.PrimedEntity tnt = prime("implosion_tnt", x + 0.5, 64, z + 0.5);
        tick(3);
        // Three ticks in, that component of its velocity must already be below -1.
        assertTrue(zombie.m_20184_().f_82479_ < -1, zombie.m_20184_().toString());
        tickUntilGone(tnt, 100);
        assertTrue(tnt.m_213877_());
        // A fuse counter above 20 when the entity is gone shows the blast came before the fuse ran
        // out.
        assertTrue(tnt.m_32100_() > 20, "fuse left " + tnt.m_32100_());
        assertSame(AIR, at(x, 63, z));
        assertSame(AIR, at(x + 30, 50, z));
        assertSame(AIR, at(x, 0, z));
        assertSame(AIR, at(x + 45, 30, z));
        // the closing blast reaches far past the radius-40 vacuum
        assertSame(AIR, at(x + 60, 63, z));
    }

    @Test
    void hellevatorBlastsAShaftDownUntilItStandsOnTheBedrock() {
        int x = 6000, z = 0;
        // A load radius of 24 is enough because the shaft stays near its column.
        loadAround(x, z, 24);
        CustomPrimedTNT.PrimedEntity tnt = prime("hellevator_tnt", x + 0.5, 64, z + 0.5);
        // Up to 1500 ticks, since the descent runs through the whole height of the world.
        tickUntilGone(tnt, 1500);
        assertTrue(tnt.m_213877_());
        // the blasts of the TNTs it throws may push it a little off its column
        for (int y = 60; y > -60; y -= 10) {
            boolean open = false;
            for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) open |= at(x + dx, y, z + dz) == AIR;
            assertTrue(open, "y " + y);
        }
        // the blast-proof bedrock under it ended the descent
        assertSame(Blocks.f_50752_.m_49966_(), at(x, -64, z));
        // It must end resting just above the bedrock, between y -63 and -60.
        assertTrue(tnt.m_20186_() >= -63 && tnt.m_20186_() < -60, "y " + tnt.m_20186_());
    }

    @Test
    void shockwaveSendsARingOfBlastsOutToItsRadius() {
        int x = 8000, z = 0;
        loadAround(x, z, 60);
        CustomPrimedTNT.PrimedEntity tnt = prime("shockwave_tnt", x + 0.5, 64, z + 0.5);
        while (tnt.m_32100_() > 41) tick(1);
        assertSame(Blocks.f_50440_.m_49966_(), at(x + 20, 63, z));
        tickUntilGone(tnt, 60);
        // Afterwards the ground is gone at 10, 20 and 40 out but grass at 55 is untouched, just
        // past the ring's radius.
        assertSame(AIR, at(x + 10, 63, z));
        assertSame(AIR, at(x + 20, 62, z));
        assertSame(AIR, at(x + 40, 60, z));
        assertSame(Blocks.f_50440_.m_49966_(), at(x + 55, 63, z));
    }

    @Test
    void frozenOverTurnsGrassToIceAndDirtToSnow() {
        int x = 10000, z = 0;
        loadAround(x, z, 24);
        // The zombie stands 5 east, inside the area the TNT freezes.
        var zombie = zombie(x + 5.5, 64, z + 0.5);
        tickUntilGone(prime("frozen_over", x + 0.5, 64, z + 0.5), 200);
        // what is in its box is frozen through
        assertEquals(zombie.m_146891_(), zombie.ticksFrozen());
        // The top block at 15, 15 has turned to Blocks.f_50126_ and the block at y 61 to
        // Blocks.f_50127_, while stone deep down at y 40 stays.
        assertSame(Blocks.f_50126_.m_49966_(), at(x + 15, 63, z + 15));
        assertSame(Blocks.f_50127_.m_49966_(), at(x - 15, 61, z));
        assertSame(STONE, at(x, 40, z));
        // clientAt must show the same state, so the change also reached the client.
        assertSame(at(x + 15, 63, z + 15), clientAt(x + 15, 63, z + 15));
    }

    @Test
    void chainReactionLaysAFieldOfTntThatGoesOffInTurn() {
        int x = 12000, z = 0;
        loadAround(x, z, 70);
        tickUntilGone(prime("chain_reaction_tnt", x + 0.5, 64, z + 0.5), 120);
        var fastVanilla = TNTCreator.fast_vanilla.get();
        // Both far corners of the field hold a fast_vanilla block right after the TNT is gone,
        // while primed TNTs are already near the centre.
        assertSame(fastVanilla, at(x + 57, 65, z + 54).m_60734_());
        assertSame(fastVanilla, at(x - 57, 65, z - 54).m_60734_());
        assertFalse(all(CustomPrimedTNT.PrimedEntity.class, x, z, 20).isEmpty());
        // After 600 more ticks the chain has reached both corners.
        tick(600);
        assertNotSame(fastVanilla, at(x + 57, 65, z + 54).m_60734_());
        assertNotSame(fastVanilla, at(x - 57, 65, z - 54).m_60734_());
    }

    @Test
    void squishyClearsATallEllipsoidAndKillsWhatIsInside() {
        int x = 14000, z = 0;
        loadAround(x, z, 64);
        // One zombie stands 10 out inside the ellipsoid; the other, 75 out, is outside it.
        Zombie zombie = zombie(x + 10.5, 64, z + 0.5), beside = zombie(x + 75.5, 64, z + 0.5);
        tickUntilGone(prime("squishy_tnt", x + 0.5, 64, z + 0.5), 200);
        // Air at y -25 and STONE at -45 under the centre bound its depth; air at 44 out and solid
        // ground at 56 bound its width at y 60.
        assertSame(AIR, at(x, -25, z));
        assertSame(STONE, at(x, -45, z));
        assertSame(AIR, at(x + 44, 60, z));
        assertNotSame(AIR, at(x + 56, 60, z));
        assertFalse(zombie.m_6084_());
        // The zombie outside keeps full health, its m_21223_ equal to its m_21233_.
        assertEquals(beside.m_21233_(), beside.m_21223_());
    }

    @Test
    void blackHoleHangsInPlaceEatsAGrowingBallAndPullsEntitiesIn() {
        int x = 16000, z = 0;
        loadAround(x, z, 48);
        // An item 20 blocks east on the ground shows the pull.
        ItemEntity item = new ItemEntity(level, x + 20.5, 64, z + 0.5, new ItemStack(Items.f_42416_));
        level.m_7967_(item);
        // Primed at y 70 so the checks below can see that it hangs there instead of dropping to
        // the ground.
        CustomPrimedTNT.PrimedEntity tnt = prime("black_hole_tnt", x + 0.5, 70, z + 0.5);
        tick(300);
        // After 300 ticks it must still be at y 70, within 0.01.
        assertEquals(70, tnt.m_20186_(), 0.01);
        // The item must have been pulled to within 8 blocks of it.
        assertTrue(item.m_20182_().m_82554_(tnt.m_20182_()) < 8, "item at " + item.m_20182_());
        tickUntilGone(tnt, 400);
        assertSame(AIR, at(x, 40, z));
        assertSame(AIR, at(x + 30, 63, z));
        // The ball eaten out reaches down past y 40 but not to STONE at y 20.
        assertSame(STONE, at(x, 20, z));
    }

    @Test
    void blackHoleUndergroundLiftsItsShellAboveItAsWellAsBelow() {
        int x = 17000, z = 0;
        loadAround(x, z, 40);
        CustomPrimedTNT.PrimedEntity tnt = prime("black_hole_tnt", x + 0.5, 10, z + 0.5);
        tnt.m_32085_(301); // the next tick lifts the shell of radius 20
        // spawnedBy collects the falling blocks spawned by that single tick.
        List<Entity> lifted = spawnedBy(() -> tick(1));
        tnt.m_146870_();
        // Blocks above y 12 and below y 8 are counted apart, leaving out the band near the TNT at
        // y 10, and each side must have more than 50.
        long above = lifted.stream().filter(e -> e instanceof FallingBlockEntity && e.m_20186_() > 12).count();
        long below = lifted.stream().filter(e -> e instanceof FallingBlockEntity && e.m_20186_() < 8).count();
        assertTrue(above > 50 && below > 50, above + " above, " + below + " below");
    }

    @Test
    void sinkholeHangsInPlaceAndWidensAShaftThroughTheWholeWorld() {
        int x = 18000, z = 0;
        loadAround(x, z, 84);
        CustomPrimedTNT.PrimedEntity tnt = prime("sinkhole_tnt", x + 0.5, 64, z + 0.5);
        // After 120 ticks the TNT still hangs at y 64, and at y 0 the shaft reaches 30 out but not
        // 45.
        tick(120);
        assertEquals(64, tnt.m_20186_(), 0.01);
        assertSame(AIR, at(x + 30, 0, z));
        assertSame(STONE, at(x + 45, 0, z));
        // By the end it reaches 70 out but not 80 at y 0, and down to y -60 under the centre.
        tickUntilGone(tnt, 200);
        assertSame(AIR, at(x + 70, 0, z));
        assertSame(AIR, at(x, -60, z));
        assertSame(STONE, at(x + 80, 0, z));
    }

    @Test
    void earthquakeOpensATrenchThatWidensAsTheFuseRunsDown() {
        int x = 20000, z = 1000;
        loadAround(x, z, 64);
        CustomPrimedTNT.PrimedEntity tnt = prime("earthquake_tnt", x + 0.5, 64, z + 0.5);
        // After 220 ticks the trench is open at 5 off the line in z but not yet at 30.
        tick(220);
        // each step's box (200 along x, its growing width along z) is centred where the TNT hangs then
        int tx = (int) tnt.m_20185_(), tz = (int) tnt.m_20189_();
        assertEquals(64, tnt.m_20186_(), 0.01);
        assertSame(AIR, at(tx + 40, 30, tz + 5));
        assertNotSame(AIR, at(tx + 40, 30, tz + 30));
        // By the end it is open 30 off the line and 90 along x the other way, but not yet 50 off
        // the line.
        tickUntilGone(tnt, 220);
        tx = (int) tnt.m_20185_();
        tz = (int) tnt.m_20189_();
        assertSame(AIR, at(tx + 40, 30, tz + 30));
        assertSame(AIR, at(tx - 90, 20, tz));
        assertNotSame(AIR, at(tx + 40, 30, tz + 50));
    }

    @Test
    void invertSwapsTheGroundAndFillsTheAir() {
        int x = 22000, z = 0;
        loadAround(x, z, 24);
        tickUntilGone(prime("invert_tnt", x + 0.5, 64, z + 0.5), 200);
        // After the swap the surface at y 63 holds Blocks.f_50195_ with STONE just below, the
        // ground at y 30 holds Blocks.f_50493_, and the air at y 100 is filled with
        // Blocks.f_50129_.
        assertSame(Blocks.f_50195_.m_49966_(), at(x + 10, 63, z));
        assertSame(STONE, at(x + 10, 61, z));
        assertSame(Blocks.f_50493_.m_49966_(), at(x + 10, 30, z));
        assertSame(Blocks.f_50129_.m_49966_(), at(x + 10, 100, z));
        assertSame(at(x + 10, 63, z), clientAt(x + 10, 63, z));
    }

    @Test
    void thunderlordRisesWhileLightningAndBlastsStrikeAroundIt() {
        int x = 24000, z = 0;
        loadAround(x, z, 104);
        CustomPrimedTNT.PrimedEntity tnt = prime("thunderlord_tnt", x + 0.5, 64, z + 0.5);
        tick(2);
        // Two ticks in, at least one lightning bolt must already be within 101 blocks.
        assertFalse(all(LightningBolt.class, x, z, 101).isEmpty());
        tick(100);
        // After 100 more ticks it must have risen above y 90.
        assertTrue(tnt.m_20186_() > 90, "y " + tnt.m_20186_());
        tickUntilGone(tnt, 100);
        // More than 1000 of the 201 by 201 surface columns must be open.
        assertTrue(airAtSurface(x, z, 100) > 1000);
    }
}
