/*
 * Each test primes one kind on the ground, loads only the chunks it checks, including distant ones
 * at a shape's edge, and checks block states at points taken from the shape's size, often with a
 * zombie inside to show it was killed. The comments give each shape's numbers, and the checked
 * points sit just inside and just outside its bounds. zombieAt loads a chunk and spawns a zombie
 * there, particlesNear counts client particles near a spot for the mushroom-cloud timing, and
 * reloaded saves an entity and adds a fresh copy from its tag. The atom_splitter tests use these
 * to show that its eight electrons orbit the TNT, also after both are reloaded.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.entities.AtomElectronEntity;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import org.junit.jupiter.api.Test;

/** TNT kinds with their own effect (TNTCreator), each primed on the ground far from the others (x = 20000 * index). */
class TntKinds3Test extends WorldTest {
    /**
     * AIR and BEDROCK come from ExplosionHandler, so assertSame matches the state objects it
     * writes.
     */
    static final BlockState AIR = ExplosionHandler.AirState, STONE = Blocks.f_50069_.m_49966_(),
            BEDROCK = ExplosionHandler.BedrockState;

    /** A zombie standing at x, 64, z. */
    static Zombie zombieAt(int x, int z) {
        // A load radius of 0 loads just the chunk holding x, z, so the zombie can be spawned
        // there.
        loadAround(x, z, 0);
        return zombie(x + 0.5, 64, z + 0.5);
    }

    /** The client's particles whose box lies within 45 blocks (x and z) of x, z. */
    static long particlesNear(int x, int z) {
        // Particles without a box are skipped, and the rest are kept if f_82288_ lies within 45 of
        // x and f_82290_ within 45 of z.
        return Minecraft.m_91087_().f_91061_.getParticles().stream().filter(p -> p.m_107277_() != null
                && Math.abs(p.m_107277_().f_82288_ - x) < 45 && Math.abs(p.m_107277_().f_82290_ - z) < 45).count();
    }

    @Test
    void atomSplitterIsOrbitedByEightElectronsThenCarvesTwoConesMeetingThirtyBelowIt() {
        int x = 20000;
        loadAround(x, 0, 200);
        CustomPrimedTNT.PrimedEntity tnt = prime("atom_splitter", x + 0.5, 64, 0.5);
        tick(1);
        // One tick after priming exactly 8 electrons must be in the 10 by 10 by 10 box around the
        // TNT.
        List<Entity> electrons = level.m_6249_(null, new AABB(x - 5, 60, -5, x + 5, 70, 5), e -> e instanceof AtomElectronEntity);
        assertEquals(8, electrons.size());
        // The first electron's position is kept to show later that it has moved.
        Vec3 before = electrons.get(0).m_20182_();
        tick(5);
        // each keeps 1.5 from a centre half the TNT's eye height above its feet
        Vec3 centre = tnt.m_20182_().m_82520_(0, tnt.m_20192_() * 0.5, 0);
        assertNotEquals(before, electrons.get(0).m_20182_());
        for (Entity electron : electrons) assertEquals(1.5, electron.m_20182_().m_82554_(centre), 0.01);

        // Two ticks after the TNT is gone every electron must be gone as well.
        tickUntilGone(tnt, 200);
        tick(2);
        assertTrue(electrons.stream().allMatch(Entity::m_213877_));
        // the cones meet at y 34 with radius 300; the lower apex is at y -41, the upper at 109
        assertSame(AIR, at(x + 250, 34, 0));
        assertSame(AIR, at(x + 150, 0, 0));
        assertSame(STONE, at(x + 170, 0, 0));
        assertSame(AIR, at(x + 180, 60, 0));
        assertSame(STONE, at(x, -45, 0));
    }

    @Test
    void atomSplitterElectronsLoadedFromASaveFindTheirLoadedTntAndOrbitIt() {
        int x = 200000;
        loadAround(x, 0, 10);
        CustomPrimedTNT.PrimedEntity tnt = prime("atom_splitter", x + 0.5, 64, 0.5);
        tick(1);
        Entity electron = level.m_6249_(null, new AABB(x - 5, 60, -5, x + 5, 70, 5), e -> e instanceof AtomElectronEntity).get(0);
        // Both are replaced by new entities, so the electron has to find the new TNT to keep its
        // orbit.
        Entity loadedTnt = reloaded(tnt), loadedElectron = reloaded(electron);
        Vec3 before = loadedElectron.m_20182_();
        tick(5);
        assertNotEquals(before, loadedElectron.m_20182_());
        assertEquals(1.5, loadedElectron.m_20182_().m_82554_(loadedTnt.m_20182_().m_82520_(0, loadedTnt.m_20192_() * 0.5, 0)), 0.01);
        // The reloaded TNT is removed so that it does not go off during later tests.
        loadedTnt.m_146870_();
    }

    /** The entity saved and loaded back as the game loads a chunk: a new entity (with a new id) from its tag. */
    static Entity reloaded(Entity entity) {
        // The old entity is removed before the copy is added, so only the copy from the tag
        // remains, made fresh from the same entity type.
        CompoundTag tag = entity.saveWithoutId(new CompoundTag());
        level.removeEntity(entity);
        Entity copy = entity.m_6095_().m_20615_(level);
        copy.m_20258_(tag);
        level.m_7967_(copy);
        return copy;
    }

    @Test
    void flatteningTntClearsEverythingAboveTheGroundInItsBox() {
        int x = 40000;
        loadAround(x, 0, 70);
        // Two stone columns from y 64 to 120: one at 20, 20 inside the box, one at 60 out along x
        // beyond it.
        for (int y = 64; y <= 120; y++) {
            level.m_7731_(new net.minecraft.core.BlockPos(x + 20, y, 20), STONE, 3);
            level.m_7731_(new net.minecraft.core.BlockPos(x + 60, y, 0), STONE, 3);
        }
        // A zombie standing 5 east, on the ground inside the box.
        Zombie onTheGround = zombieAt(x + 5, 0);
        tickUntilGone(prime("flattening_tnt", x + 0.5, 64, 0.5), 200);
        assertFalse(onTheGround.m_6084_());
        // The inside column is cleared from 64 up to 120, the grass at 63 stays, the outside
        // column still stands at y 100, and the client sees the cleared block as air.
        assertSame(AIR, at(x + 20, 64, 20));
        assertSame(AIR, at(x + 20, 120, 20));
        assertSame(Blocks.f_50440_.m_49966_(), at(x + 20, 63, 20));
        assertSame(STONE, at(x + 60, 100, 0));
        assertSame(AIR, clientAt(x + 20, 100, 20));
    }

    @Test
    void hellfireTntDigsAShaftToTheBottomAHundredTicksLaterAndLeavesSoulStacksThere() {
        int x = 60000;
        loadAround(x, 0, 30);
        tickUntilGone(prime("hellfire_tnt", x + 0.5, 64, 0.5), 60);
        // 98 ticks after the TNT is gone nothing has changed yet; the single tick after that opens
        // the shaft.
        tick(98);
        assertSame(STONE, at(x + 10, 0, 0));
        assertSame(BEDROCK, at(x, -64, 0));
        tick(1);
        assertSame(AIR, at(x + 10, 0, 0));
        assertSame(AIR, at(x, -40, 0));
        // The bottom alternates: Blocks.f_50136_ at y -64 with Blocks.f_50084_ on top at y -63,
        // under the centre and at the checked spots around it.
        assertSame(Blocks.f_50136_.m_49966_(), at(x, -64, 0));
        assertSame(Blocks.f_50084_.m_49966_(), at(x, -63, 0));
        assertSame(Blocks.f_50136_.m_49966_(), at(x + 1, -64, -1));
        assertSame(Blocks.f_50084_.m_49966_(), at(x - 1, -63, 1));
    }

    @Test
    void hellOnEarthRisesThenTurnsTheGroundToNetherrackAtNightOnHardWithNetherMobs() {
        int x = 80000;
        // Normal difficulty and time 0 are set first, so HARD and a time near 18000 afterwards can
        // only come from the TNT.
        server.m_129827_(Difficulty.NORMAL, true);
        level.m_8615_(0);
        loadAround(x, 0, 60);
        // A chunk 300 out is loaded so the far column can be checked.
        loadAround(x + 300, 0, 0);
        CustomPrimedTNT.PrimedEntity tnt = prime("hell_on_earth", x + 0.5, 64, 0.5);
        tickUntilGone(tnt, 60);
        // It must go off above y 80, having risen from 64.
        assertTrue(tnt.m_20186_() > 80, "exploded at y " + tnt.m_20186_());
        assertSame(Difficulty.HARD, level.m_46791_());
        assertTrue(level.dayTime() >= 18000 && level.dayTime() < 18005, "time " + level.dayTime());
        BlockState netherrack = Blocks.f_50134_.m_49966_();
        // At 300 out the column is netherrack at y 0, bedrock at -64 stays, and the air at y 100
        // is left as it was.
        assertSame(netherrack, at(x + 300, 0, 0));
        assertSame(netherrack, at(x + 30, 40, 30));
        assertSame(BEDROCK, at(x + 300, -64, 0));
        assertSame(AIR, at(x + 300, 100, 0));
        Set<EntityType<?>> nether = Set.of(EntityType.f_20453_, EntityType.f_20551_, EntityType.f_20509_,
                EntityType.f_20497_, EntityType.f_20511_, EntityType.f_20512_);
        // Exactly 150 entities of those six types must be in the 121 by 121 column around the
        // spot, from the bottom to the top of the world.
        assertEquals(150, level.m_6249_(null, new AABB(x - 60, -64, -60, x + 60, 320, 60), e -> nether.contains(e.m_6095_())).size());
    }

    @Test
    void nukeSendsItsMushroomCloudTenTicksAfterTheBlast() {
        int x = 100000;
        loadAround(x, 0, 48);
        tickUntilGone(prime("nuke", x + 0.5, 64, 0.5), 200);
        assertSame(AIR, at(x, 0, 0));
        // After 8 ticks there are still no particles near, and the 9th tick brings at least 2000,
        // which pins the cloud to that tick.
        tick(8);
        assertEquals(0, particlesNear(x, 0));
        tick(1);
        assertTrue(particlesNear(x, 0) >= 2000, "particles " + particlesNear(x, 0));
    }

    @Test
    void doomHoleCarvesAConeRimmedWithItsCraterBlockAndKillsWhatIsInside() {
        int x = 120000;
        loadAround(x, 0, 8);
        // The second area, 224 out, holds the cone's rim at y 0.
        loadAround(x + 224, 0, 12);
        Zombie zombie = zombieAt(x + 100, 0);
        tickUntilGone(prime("doom_hole", x + 0.5, 64, 0.5), 200);
        // apex at y -86, base radius 400 at y 64: radius 229 at y 0, the last 8 blocks crater blocks
        assertSame(AIR, at(x, -60, 0));
        assertSame(AIR, at(x + 200, 0, 0));
        assertSame(Blocks.f_220855_.m_49966_(), at(x + 227, 0, 0));
        assertSame(STONE, at(x + 235, 0, 0));
        assertFalse(zombie.m_6084_());
    }

    @Test
    void ellipticalEradicationCarvesAFlatEllipsoidFourThousandWideAndKillsWhatIsInside() {
        int x = 140000;
        // With its centre at y 64, the bottom under the middle lies at 64 - 75 = -11: air at -5,
        // STONE at -15. At 1500 out the half height is 75 * sqrt(1 - 0.75^2), about 50, so the
        // bottom lies near y 14: air at 20, STONE at 5.
        loadAround(x, 0, 0);
        loadAround(x + 1500, 0, 0);
        Zombie zombie = zombieAt(x + 1000, 0);
        tickUntilGone(prime("elliptical_eradication", x + 0.5, 64, 0.5), 200);
        // radius 2000, half height 75
        assertSame(AIR, at(x, -5, 0));
        assertSame(STONE, at(x, -15, 0));
        assertSame(AIR, at(x + 1500, 20, 0));
        assertSame(STONE, at(x + 1500, 5, 0));
        assertFalse(zombie.m_6084_());
    }

    @Test
    void coreCollapseCarvesAnEllipsoidCentredAtTheBottomOfTheWorld() {
        int x = 160000;
        loadAround(x, 0, 0);
        loadAround(x + 4000, 0, 0);
        loadAround(x + 4900, 0, 0);
        tickUntilGone(prime("core_collapse", x + 0.5, 64, 0.5), 200);
        // centre y -64, radius 5000, half height 288: at 4900 out it reaches y -7
        assertSame(AIR, at(x + 4000, 40, 0));
        assertSame(AIR, at(x + 4000, -63, 0));
        assertSame(BEDROCK, at(x + 4000, -64, 0));
        assertSame(AIR, at(x + 4900, -20, 0));
        assertSame(STONE, at(x + 4900, 10, 0));
    }

    @Test
    void solarFlareClearsASphereTenThousandWideAndKillsWhatIsInside() {
        int x = 180000;
        loadAround(x, 0, 0);
        loadAround(x + 4000, 0, 0);
        loadAround(x + 4990, 0, 20);
        Zombie zombie = zombieAt(x + 3000, 0);
        tickUntilGone(prime("solar_flare", x + 0.5, 64, 0.5), 200);
        // At 4000 out air reaches down to y -63 with bedrock kept; the surface is open at 4990 out
        // and grass remains at 5005, just past the radius.
        assertSame(AIR, at(x + 4000, -63, 0));
        assertSame(BEDROCK, at(x + 4000, -64, 0));
        assertSame(AIR, at(x + 4990, 63, 0));
        assertSame(Blocks.f_50440_.m_49966_(), at(x + 5005, 63, 0));
        assertFalse(zombie.m_6084_());
    }
}
