/*
 * Drives a Blaze King Nucleus through its fight and checks its timings, spacing and damage numbers
 * against exact values. Each test loads an area at its own x, then summons or spawns the boss. It
 * steps the world with fight(), which heals the player, holds it at pin (or at pin offset from
 * pinToBoss) and clears its motion before every tick, so the boss always acts against a fixed
 * target. near(), ring() and untilRing() find TNT, fireballs, bolts and drops by type inside a
 * square around the boss. clearArena() runs after every test and resets the shared level and
 * player, so tests do not depend on their order.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.BlazeKingNucleus;
import net.selnonex.tnt.entities.SmallFireballDangerous;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT.PrimedEntity;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Blaze King Nucleus: its attacks, damage rules, drops and its fireball; each test at its own x from 80000 up. */
class NucleusTest extends WorldTest {
    /** Where fight() holds the player each tick (relative to the boss when pinToBoss), or null to let it move. */
    static Vec3 pin;
    /**
     * Used only together with pin: pin then gives an x and z offset from this boss, and the player
     * takes the boss's own y.
     */
    static BlazeKingNucleus pinToBoss;

    @BeforeAll
    static void sturdyPlayer() {
        // the boss's fireballs hit for 20: give the player room to take a fight
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
    }

    @AfterEach
    void clearArena() {
        // The entities are copied to a list first, so discarding them does not change the
        // collection being walked.
        List<Entity> all = new ArrayList<>();
        level.m_8583_().forEach(all::add);
        for (Entity e : all) if (e != player) e.m_146870_();
        pin = null;
        pinToBoss = null;
        player.m_143403_(GameType.SURVIVAL);
        player.m_21153_(player.m_21233_());
        player.m_7311_(0);
        player.m_183634_();
        player.m_20256_(Vec3.f_82478_);
        for (var effect : new ArrayList<>(player.m_21220_())) player.m_21195_(effect.m_19544_());
    }

    /**
     * Places the boss at a block centre at y 64 without loading anything: callers load the area
     * first, as summon() does through loadAround().
     */
    static BlazeKingNucleus spawn(int x) {
        BlazeKingNucleus boss = ApocalypseTntModEntities.NUCLEUS.get().m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(boss);
        return boss;
    }

    /** The player stands 12 blocks east (in that game mode) while the boss summons itself. */
    static BlazeKingNucleus summon(int x, GameType mode) {
        // pin is set to the same spot as the teleport, so fight() keeps bringing the player back
        // there, and 100 ticks pass before the boss is returned.
        loadAround(x, 0, 48);
        player.m_143403_(mode);
        player.m_21153_(player.m_21233_());
        player.m_6021_(x + 12.5, 64, 0.5);
        pin = new Vec3(x + 12.5, 64, 0.5);
        BlazeKingNucleus boss = spawn(x);
        fight(100);
        return boss;
    }

    /** Ticks with the player healed and held in place. */
    static void fight(int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.m_21153_(player.m_21233_());
            // With pin (1, 0, 0), the player stays one block east of the boss, at the boss's
            // height, wherever the boss moves.
            if (pinToBoss != null) player.m_6021_(pinToBoss.m_20185_() + pin.f_82479_, pinToBoss.m_20186_(), pinToBoss.m_20189_() + pin.f_82481_);
            else if (pin != null) player.m_6021_(pin.f_82479_, pin.f_82480_, pin.f_82481_);
            // Motion is cleared each tick, so knockback from a hit cannot carry the player away
            // before the next tick.
            player.m_20256_(Vec3.f_82478_);
            player.m_183634_();
            tick(1);
        }
    }

    /**
     * The test is a square on x and z only: y is ignored, so TNT high above the boss still counts,
     * and removed entities are skipped.
     */
    static <T extends Entity> List<T> near(Class<T> type, Entity center, double reach) {
        List<T> found = new ArrayList<>();
        for (Entity e : level.m_8583_())
            if (type.isInstance(e) && !e.m_213877_() && Math.abs(e.m_20185_() - center.m_20185_()) <= reach
                    && Math.abs(e.m_20189_() - center.m_20189_()) <= reach) found.add(type.cast(e));
        return found;
    }

    /** The boss's orbiting TNT: TNT without gravity close by. */
    static List<PrimedEntity> ring(BlazeKingNucleus boss) {
        // A reach of 4 holds the orbiters, which stay 3 blocks out horizontally, while a TNT
        // already flying towards the player soon leaves it.
        return near(PrimedEntity.class, boss, 4).stream().filter(Entity::m_20068_).toList();
    }

    /** Fights until TNT first shows up around the boss; returns those TNT. */
    static List<PrimedEntity> untilRing(BlazeKingNucleus boss) {
        // Up to 300 single ticks. The reach of 5 also counts a TNT launched in the tick the ring
        // appeared, so callers may get one launched TNT among the orbiters.
        for (int i = 0; i < 300 && near(PrimedEntity.class, boss, 5).isEmpty(); i++) fight(1);
        List<PrimedEntity> tnts = near(PrimedEntity.class, boss, 5);
        assertFalse(tnts.isEmpty(), "no TNT ring");
        return tnts;
    }

    static double horizontal(Entity e, Entity center) {
        return Math.hypot(e.m_20185_() - center.m_20185_(), e.m_20189_() - center.m_20189_());
    }

    /**
     * Radians in the x–z plane, from -π to π, measured from +x towards +z.
     */
    static double angle(Entity e, Entity center) {
        return Math.atan2(e.m_20189_() - center.m_20189_(), e.m_20185_() - center.m_20185_());
    }

    static void assertVec(Vec3 expected, Vec3 actual) {
        // Passes when the two vectors differ by less than 1e-6 in length.
        assertTrue(expected.m_82546_(actual).m_82553_() < 1e-6, "expected " + expected + " got " + actual);
    }

    /** A TNT the boss fires heads at its target: the unit vector plus 0.2 up, the fuse its distance plus 20. */
    static void assertLaunchedAt(Entity target, PrimedEntity tnt) {
        assertFalse(tnt.m_20068_());
        Vec3 d = target.m_20182_().m_82546_(tnt.m_20182_());
        // Example: a target exactly 10 blocks east gives an expected motion of (1, 0.2, 0) and a
        // fuse of 30. The cast truncates, so 10.9 blocks also gives 30.
        assertVec(d.m_82541_().m_82520_(0, 0.2, 0), tnt.m_20184_());
        assertEquals((int) d.m_82553_() + 20, tnt.m_32100_());
    }

    /** The settings of the TNT kind the boss spawns (read once the mod is loaded). */
    static RegisterList.RawExplosionSettings fastVanilla() {
        // Compared with assertSame, so a TNT must hold this very settings object, not just an
        // equal one.
        return RegisterList.registry.get(TNTCreator.fast_vanilla.get());
    }

    @Test
    void fourTntOrbitThreeBlocksOutWithTheirFuseHeldAndOneIsLaunchedAtThePlayer() {
        BlazeKingNucleus boss = summon(80000, GameType.SURVIVAL);
        List<PrimedEntity> tnts = untilRing(boss);
        assertEquals(4, tnts.size());
        for (PrimedEntity tnt : tnts) assertSame(fastVanilla(), tnt.getSettings());
        List<PrimedEntity> launched = tnts.stream().filter(t -> !t.m_20068_()).toList();
        // Exactly one of the four has gravity again, which marks it as launched.
        assertEquals(1, launched.size());
        assertLaunchedAt(player, launched.get(0));

        List<PrimedEntity> ring = ring(boss);
        assertEquals(3, ring.size());
        // a quarter turn apart: two neighbours at 3√2, one opposite at 6
        List<Double> gaps = new ArrayList<>();
        // Indices (i, (i + 1) % 3) cover all three pairs. On a 3-block circle a quarter turn
        // apart, neighbours are 3√2 ≈ 4.24 apart and the pair across is 6 apart.
        for (int i = 0; i < 3; i++) gaps.add(ring.get(i).m_20182_().m_82546_(ring.get((i + 1) % 3).m_20182_()).m_165924_());
        gaps.sort(null);
        assertEquals(3 * Math.sqrt(2), gaps.get(0), 0.01);
        assertEquals(3 * Math.sqrt(2), gaps.get(1), 0.01);
        assertEquals(6, gaps.get(2), 0.01);

        double[] last = ring.stream().mapToDouble(t -> angle(t, boss)).toArray();
        // a full turn and more, before the first volley (explosions nearby would push them about)
        for (int t = 0; t < 15; t++) {
            fight(1);
            for (int i = 0; i < 3; i++) {
                PrimedEntity tnt = ring.get(i);
                assertFalse(tnt.m_213877_(), "orbiting TNT went off");
                assertEquals(3, horizontal(tnt, boss), 0.01);
                double dy = tnt.m_20186_() - boss.m_20186_();
                assertTrue(dy >= 1 && dy < 1.25, "height " + dy);
                assertTrue(tnt.m_32100_() >= 39, "fuse " + tnt.m_32100_());
                double a = angle(tnt, boss);
                // IEEEremainder brings each change into -π..π, so crossing from +π to -π still
                // reads 0.5. Example: 3.0 to -2.783 is -5.783, which becomes 0.5. Fifteen steps of
                // 0.5 give 7.5 rad, more than 2π ≈ 6.28.
                assertEquals(0.5, Math.IEEEremainder(a - last[i], 2 * Math.PI), 1e-3);
                last[i] = a;
            }
        }
    }

    @Test
    void eachCycleLaunchesATntThenThreeVolleysOfThreeFireballsSixTicksApartThenAnotherTnt() {
        BlazeKingNucleus boss = summon(82000, GameType.SURVIVAL);
        untilRing(boss);
        // Seeded with the fireballs already present, so only fireballs fired during the 100
        // counted ticks are checked.
        Set<Entity> seen = new HashSet<>(near(SmallFireballDangerous.class, boss, 64));
        List<Integer> volleys = new ArrayList<>(), launches = new ArrayList<>();
        List<PrimedEntity> ring = new ArrayList<>(ring(boss));
        Map<PrimedEntity, Vec3> before = new HashMap<>();
        for (int t = 1; t <= 100; t++) {
            // Positions are taken before each tick, because a launch moves the TNT within the
            // tick; the fuse check later subtracts that one tick.
            for (PrimedEntity tnt : ring) before.put(tnt, tnt.m_20182_());
            fight(1);
            List<SmallFireballDangerous> fresh = near(SmallFireballDangerous.class, boss, 64).stream().filter(f -> !seen.contains(f)).toList();
            if (!fresh.isEmpty()) {
                volleys.add(t);
                assertEquals(3, fresh.size());
                for (SmallFireballDangerous f : fresh) {
                    seen.add(f);
                    assertSame(boss, f.m_19749_());
                    assertEquals(boss.m_20227_(0.5) + 0.5, f.m_20186_(), 1e-6);
                    assertEquals(boss.m_20185_(), f.m_20185_(), 1e-6);
                    // pushed towards the player, give or take the spread
                    Vec3 push = new Vec3(f.f_36813_, f.f_36814_, f.f_36815_).m_82541_();
                    Vec3 toPlayer = player.m_20182_().m_82546_(boss.m_20182_()).m_82541_();
                    // A dot product above 0.8 between unit vectors allows a spread of up to about
                    // 37 degrees from the direction to the player.
                    assertTrue(push.m_82526_(toPlayer) > 0.8, "push " + push);
                }
            }
            for (PrimedEntity tnt : new ArrayList<>(ring)) {
                if (!tnt.m_20068_()) {
                    launches.add(t);
                    // launched from where it orbited: towards the player, the fuse its distance plus 20 (one tick gone)
                    Vec3 d = player.m_20182_().m_82546_(before.get(tnt));
                    assertEquals((int) d.m_82553_() + 20 - 1, tnt.m_32100_());
                    Vec3 m = tnt.m_20184_().m_82541_(), h = d.m_82541_();
                    // A zero 2D cross product makes the horizontal heading parallel to the
                    // direction to the player. The positive dot below rules out the opposite
                    // heading. y is left out because the launch adds 0.2 upward.
                    assertEquals(0, m.f_82479_ * h.f_82481_ - m.f_82481_ * h.f_82479_, 1e-6);
                    assertTrue(m.f_82479_ * h.f_82479_ + m.f_82481_ * h.f_82481_ > 0);
                    // Each launch is counted once: the TNT leaves the list, and the loop walks a
                    // copy so that removal is allowed.
                    ring.remove(tnt);
                }
            }
        }
        // launch at 0, volleys at 20, 26, 32, launch at 38, wait 40, launch at 78, volleys from 98
        assertEquals(List.of(20, 26, 32, 98), volleys);
        assertEquals(List.of(38, 78), launches);
    }

    @Test
    void anEmptiedRingIsRefilledOneTntPerVolleyAfterAPause() {
        BlazeKingNucleus boss = summon(84000, GameType.SURVIVAL);
        untilRing(boss);
        // -1 means not seen yet. t starts at 1, so a recorded tick is always above 0.
        int emptied = -1, refilled = -1;
        Set<Entity> seenFireballs = new HashSet<>(near(SmallFireballDangerous.class, boss, 64));
        Set<Entity> seenRing = new HashSet<>(ring(boss));
        for (int t = 1; t <= 600 && refilled < 0; t++) {
            fight(1);
            boolean volley = false;
            // add() returns true only for a fireball not seen before, so volley marks a tick in
            // which at least one new fireball appeared.
            for (SmallFireballDangerous f : near(SmallFireballDangerous.class, boss, 64)) volley |= seenFireballs.add(f);
            List<PrimedEntity> ring = ring(boss);
            if (emptied < 0 && ring.isEmpty()) emptied = t;
            int added = 0;
            // An orbiter counts as added only when it was not in the ring before.
            for (PrimedEntity tnt : ring) if (seenRing.add(tnt)) added++;
            if (added > 0) {
                assertTrue(emptied > 0, "ring grew before it was empty");
                assertEquals(1, added, "one TNT per volley");
                assertTrue(volley, "a refill comes with a volley");
                refilled = t;
            }
        }
        // the four are gone after the second cycle's second launch (116 updates); the next launch
        // finds the ring empty (156) and the refill waits at least 45 updates more
        assertEquals(116, emptied);
        assertTrue(refilled >= 156 + 45, "refilled at " + refilled);
    }

    @Test
    void upCloseItHitsThePlayerEveryTenTicksAndKeepsItsRing() {
        BlazeKingNucleus boss = summon(86000, GameType.SURVIVAL);
        pin = new Vec3(1, 0, 0);
        pinToBoss = boss;
        List<Integer> hits = new ArrayList<>();
        for (int t = 0; t < 300 && hits.size() < 4; t++) {
            fight(1);
            // fight() restores full health before its tick, so this difference is only the damage
            // taken in the tick just run.
            float lost = player.m_21233_() - player.m_21223_();
            if (lost > 0) {
                hits.add(t);
                assertEquals(14.5f, lost, 1e-4f); // its attack damage
            }
        }
        assertEquals(4, hits.size(), "hits " + hits);
        // Every gap between consecutive hits must be exactly 10 ticks.
        for (int i = 1; i < hits.size(); i++) assertEquals(10, hits.get(i) - hits.get(i - 1), "hits " + hits);
        assertEquals(4, ring(boss).size());
        // At this range the boss keeps all four orbiters and fires no fireballs.
        assertTrue(near(SmallFireballDangerous.class, boss, 64).isEmpty());
    }

    @Test
    void tntRainDropsTenTntFromHighAboveThatFallAndCraterTheGround() {
        BlazeKingNucleus boss = summon(88000, GameType.SURVIVAL);
        List<PrimedEntity> rain = List.of();
        for (int i = 0; i < 320 && rain.isEmpty(); i++) {
            fight(1);
            // More than 40 blocks above the boss separates falling rain from the orbiters, which
            // stay about one block up.
            rain = near(PrimedEntity.class, boss, 16).stream().filter(t -> t.m_20186_() > boss.m_20186_() + 40).toList();
        }
        assertEquals(10, rain.size());
        List<int[]> columns = new ArrayList<>();
        for (PrimedEntity tnt : rain) {
            assertSame(fastVanilla(), tnt.getSettings());
            assertFalse(tnt.m_20068_());
            double dy = tnt.m_20186_() - boss.m_20186_();
            assertTrue(dy >= 50 && dy < 75, "height " + dy);
            assertTrue(Math.abs(tnt.m_20185_() - boss.m_20185_()) < 15 && Math.abs(tnt.m_20189_() - boss.m_20189_()) < 15);
            // Each fuse is about its height plus 50, within 1. Example: 60 blocks up gives about
            // 110 ticks.
            assertEquals((int) (dy + 50), tnt.m_32100_(), 1);
            // Columns are taken from the starting x and z, so the crater check looks straight
            // below where each TNT began.
            columns.add(new int[] {(int) Math.floor(tnt.m_20185_()), (int) Math.floor(tnt.m_20189_())});
        }
        for (int i = 0; i < 140 && rain.stream().anyMatch(t -> !t.m_213877_()); i++) fight(1);
        assertTrue(rain.stream().allMatch(Entity::m_213877_));
        long cratered = columns.stream().filter(c -> at(c[0], 63, c[1]).m_60795_()).count();
        // At least 8 of the 10 columns must have their block at y 63 cleared.
        assertTrue(cratered >= 8, "cratered columns " + cratered);
    }

    @Test
    void everySeventyOneTicksItStripsFireResistanceSpeedAndInvisibilityFromPlayersAnywhere() {
        loadAround(90000, 0, 16);
        // a spectator a thousand blocks off: not its target, still stripped
        player.m_143403_(GameType.SPECTATOR);
        player.m_6021_(91000.5, 64, 0.5);
        spawn(90000);
        Runnable give = () -> {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 1000));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1000));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 1000));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 1000));
        };
        give.run();
        tick(1);
        // Three of the four effects are stripped on the boss's first tick, leaving one.
        assertEquals(1, player.m_21220_().size());
        give.run();
        int ticks = 0;
        // The effects are given again at once, then the ticks until the next strip are counted,
        // which checks the 71-tick period.
        while (player.m_21220_().size() > 1 && ticks < 200) {
            tick(1);
            ticks++;
        }
        assertEquals(71, ticks);
        assertEquals(MobEffects.f_19604_, player.m_21220_().iterator().next().m_19544_());
    }

    @Test
    void lightningStrikesTheSurfaceWhereThePlayerStoodThirtyTicksBefore() {
        BlazeKingNucleus boss = summon(92000, GameType.SURVIVAL);
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        int heard = client.getSounds().size();
        boolean warned = false;
        for (int i = 0; i < 420 && !warned; i++) {
            fight(1);
            // heard walks only the sounds added since the last check, looking for the warning
            // among them.
            for (; heard < client.getSounds().size(); heard++) warned |= client.getSounds().get(heard).sound() == SoundEvents.f_11736_;
        }
        assertTrue(warned, "no warning sound");
        // The spot is taken from pin before pin moves 12 blocks east, so a bolt at the new spot
        // would fail the checks below.
        Vec3 stood = pin;
        // the spot is still taken for 19 more updates (down to 31), then the player steps 12 blocks away
        fight(19);
        // The casts truncate: with pin at (92012.5, 64, 0.5) this reads the column at x 92012, z
        // 0.
        int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE, (int) stood.f_82479_, (int) stood.f_82481_);
        pin = stood.m_82520_(12, 0, 0);
        List<LightningBolt> bolts = List.of();
        int waited = 0;
        for (; waited < 40 && bolts.isEmpty(); waited++) {
            fight(1);
            bolts = near(LightningBolt.class, boss, 64);
        }
        // The loop counts each fight(1), including the one that found the bolts: 32 ticks after
        // the 19 above.
        assertEquals(32, waited);
        assertEquals(2, bolts.size());
        for (LightningBolt bolt : bolts) {
            // With stood at x 92012.5, a bolt must be at x 92013.0 and z 1.0.
            assertEquals(stood.f_82479_ + 0.5, bolt.m_20185_(), 1e-6);
            assertEquals(stood.f_82481_ + 0.5, bolt.m_20189_(), 1e-6);
            assertEquals(surface, bolt.m_20186_(), 1.0); // a fireball may have set the column alight since
        }
        // with it a power 3.5 blast at the same spot (which may set what it leaves alight)
        var below = at((int) Math.floor(stood.f_82479_), surface - 1, (int) Math.floor(stood.f_82481_));
        assertTrue(below.m_60795_() || below.m_60734_() instanceof BaseFireBlock, "left " + below);
    }

    @Test
    void explosionsLightningAndAnotherNucleusNeverHurtItWhileAPlayersHitIsCutToThirtyBeforeArmour() {
        BlazeKingNucleus boss = summon(94000, GameType.SPECTATOR);
        float full = boss.m_21223_();
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(1000);
        zombie.m_21153_(1000);
        zombie.m_6034_(boss.m_20185_() + 1, boss.m_20186_(), boss.m_20189_());
        level.m_7967_(zombie);

        // A power 4 blast and a bolt at the boss's own position. The zombie beside it shows both
        // did harm, so the boss's unchanged health shows it took none.
        FasterExplosion.level_explode(level, player, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), 4, false);
        LightningBolt bolt = new LightningBolt(EntityType.f_20465_, level);
        bolt.m_6034_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_());
        level.m_7967_(bolt);
        tick(1);
        assertTrue(zombie.m_21223_() < 1000, "the zombie beside it was not hurt");
        assertEquals(full, boss.m_21223_());

        BlazeKingNucleus other = ApocalypseTntModEntities.NUCLEUS.get().m_20615_(level);
        // The other nucleus is never added to the level; only its role as the attacker matters.
        assertFalse(boss.m_6469_(level.m_269111_().mobAttack(other), 40));
        assertEquals(full, boss.m_21223_());

        player.m_143403_(GameType.SURVIVAL);
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 40));
        // 40 is cut to 30, then its armour of 18 takes 72%
        assertEquals(full - 30 * (1 - 18 / 25f), boss.m_21223_(), 1e-3);
    }

    @Test
    void theKillCommandRemovesItAtOnceWithNoDeathSequenceNorDrops() {
        BlazeKingNucleus boss = summon(96000, GameType.SPECTATOR);
        // The boss is removed during the hurt call itself, with the KILLED reason. The 110 ticks
        // then leave time for any drops to appear.
        boss.m_6469_(new DamageSource(DamageSources.type(DamageTypes.f_286979_)), Float.MAX_VALUE);
        assertTrue(boss.m_213877_());
        assertEquals(Entity.RemovalReason.KILLED, boss.m_146911_());
        tick(110);
        assertTrue(near(ExperienceOrb.class, boss, 16).isEmpty());
        assertTrue(near(ItemEntity.class, boss, 16).isEmpty());
    }

    /** Saved at 1 health and loaded back, then killed by one hit of the player. */
    static void killFromOneHealth(BlazeKingNucleus boss) {
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        tag.m_128350_("Health", 1);
        // Loading the edited tag back in is how health is set to exactly 1 here.
        boss.m_20258_(tag);
        // loading set health through its own rule too (a drop of 40 or more adds 60 to its damage
        // rate); the hit lands once that has run down below 40
        fight(15);
        player.m_143403_(GameType.SURVIVAL);
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 40));
        // The hit takes 8.4 after the cut and armour, more than the 1 left.
        assertFalse(boss.m_6084_());
    }

    @Test
    void onDeathItsRingIsDiscardedItsBarEmptiedAndItAlwaysDropsTheFlamingSwordWhenMobsDropLoot() throws Exception {
        BlazeKingNucleus boss = summon(98000, GameType.SURVIVAL);
        untilRing(boss);
        List<PrimedEntity> ring = ring(boss);
        // four when the ring starts, three if the first one is fired in the same tick
        assertTrue(ring.size() == 3 || ring.size() == 4, "ring " + ring.size());
        killFromOneHealth(boss);
        tick(1);
        assertTrue(ring.stream().allMatch(Entity::m_213877_));
        // The boss bar is read right after the death tick and must be at zero.
        assertEquals(0, BossesTest.bar(boss).m_142717_());
        tickUntilGone(boss, 110);
        assertTrue(boss.m_213877_());
        // The sword must lie within 4 blocks, with its extended lifetime set.
        assertTrue(near(ItemEntity.class, boss, 4).stream().anyMatch(i -> i.stack().m_41720_() == ApocalypseTntModItems.FLAMING_SWORD.get() && i.extendedLifetime()));

        // The level is shared across tests, so the loot rule is restored in finally even when an
        // assertion fails.
        var loot = level.m_46469_().rule(GameRules.f_46135_);
        loot.set(false);
        try {
            // A spectator is not its target, so this second boss does not attack the player while
            // it dies.
            BlazeKingNucleus second = summon(100000, GameType.SPECTATOR);
            killFromOneHealth(second);
            tickUntilGone(second, 110);
            assertTrue(second.m_213877_());
            assertTrue(near(ItemEntity.class, second, 8).isEmpty());
            assertTrue(near(ExperienceOrb.class, second, 8).isEmpty());
        } finally {
            loot.set(true);
        }
    }

    @Test
    void itsFireballBurnsAndHurtsWhatItHitsForTwentyAndBlastsAndBurnsTheGroundItHits() {
        int x = 102000;
        loadAround(x, 0, 32);
        BlazeKingNucleus boss = spawn(x);
        player.m_6021_(x + 0.5, 64, 6.5);
        // Flies along +z from z 2.5 towards the player at z 6.5, four blocks off.
        SmallFireballDangerous ball = new SmallFireballDangerous(level, boss, 0, 0, 1);
        ball.m_6034_(x + 0.5, 65, 2.5);
        level.m_7967_(ball);
        tickUntilGone(ball, 40);
        assertTrue(ball.m_213877_());
        // 20 (the plain small fireball gives 5) and ten seconds of fire
        assertEquals(player.m_21233_() - 20, player.m_21223_(), 1e-3);
        // Ten seconds is 200 ticks; above 180 leaves room for the ticks spent before this check.
        assertTrue(player.m_20094_() > 180, "fire " + player.m_20094_());

        // one it cannot hurt is not left burning
        player.m_7311_(0);
        player.m_143403_(GameType.CREATIVE);
        player.m_6021_(x + 10.5, 64, 6.5);
        player.m_20256_(Vec3.f_82478_); // standing still, whatever the first hit's knockback left
        SmallFireballDangerous miss = new SmallFireballDangerous(level, boss, 0, 0, 1);
        miss.m_6034_(x + 10.5, 65, 2.5);
        level.m_7967_(miss);
        tickUntilGone(miss, 40);
        assertTrue(miss.m_213877_());
        assertEquals(0, player.m_20094_());

        // Fired straight down from y 70 at x + 20, away from both earlier hits.
        SmallFireballDangerous down = new SmallFireballDangerous(level, boss, 0, -1, 0);
        down.m_6034_(x + 20.5, 70, 0.5);
        level.m_7967_(down);
        tickUntilGone(down, 60);
        assertTrue(down.m_213877_());
        int blasted = 0, fires = 0;
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                for (int y = 58; y <= 66; y++) {
                    // Fire is checked first: a fire block at y 63 or below counts as fire, not as
                    // blasted.
                    if (at(x + 20 + dx, y, dz).m_60734_() instanceof BaseFireBlock) fires++;
                    else if (y <= 63 && at(x + 20 + dx, y, dz).m_60795_()) blasted++;
                }
        // The 7 × 7 area from y 58 to 66 must have at least 4 cleared cells at or below y 63, and
        // at least one fire.
        assertTrue(blasted >= 4, "blasted " + blasted);
        assertTrue(fires > 0, "no fire");
    }

    @Test
    void itFightsBackOnlyAgainstMobsOfMoreThanFiftyMaxHealth() {
        BlazeKingNucleus boss = summon(104000, GameType.SPECTATOR);
        Zombie small = zombie(boss.m_20185_() + 1, boss.m_20186_(), boss.m_20189_());
        float full = boss.m_21223_();
        assertTrue(small.m_7327_(boss));
        assertTrue(boss.m_21223_() < full);
        fight(40);
        assertEquals(small.m_21233_(), small.m_21223_(), "it fought back a 20 health zombie");
        // No TNT near it shows it never started its attack on the small zombie.
        assertTrue(near(PrimedEntity.class, boss, 5).isEmpty());

        Zombie big = EntityType.f_20501_.m_20615_(level);
        big.m_21051_(Attributes.f_22276_).m_22100_(100);
        big.m_21153_(100);
        big.m_6034_(boss.m_20185_() - 1, boss.m_20186_(), boss.m_20189_());
        level.m_7967_(big);
        assertTrue(big.m_7327_(boss));
        untilRing(boss);
        // Waits up to 60 ticks for the first damage to the 100-health zombie.
        for (int i = 0; i < 60 && big.m_21223_() == 100; i++) fight(1);
        assertTrue(big.m_21223_() < 100, "the 100 health zombie was not attacked");
        // The small zombie must still be at full health after the boss turned on the big one.
        assertEquals(small.m_21233_(), small.m_21223_());
    }
}
