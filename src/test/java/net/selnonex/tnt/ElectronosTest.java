package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.EndermanKingElectronos;
import net.selnonex.tnt.entities.TNTArrow;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Enderman King Electronos' own attacks and rules (J46), each at its own x from 60000 on. */
class ElectronosTest extends WorldTest {
    /** A teleport the boss asked for: where it stood, where it aimed, and where the player's eyes were. */
    record Teleport(double x, double y, double z, double tx, double ty, double tz, Vec3 eyes) {}

    static final List<Teleport> teleports = new ArrayList<>();
    static EndermanKingElectronos boss;

    @BeforeAll
    static void setUp() {
        // Another mod would watch its teleports the same way (the Forge event the boss fires).
        MinecraftForge.EVENT_BUS.addListener(EntityTeleportEvent.EnderEntity.class, e -> {
            if (e.getEntity() == boss)
                teleports.add(new Teleport(boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), e.getTargetX(), e.getTargetY(), e.getTargetZ(), player.m_146892_()));
        });
        // A sturdy player, so that the boss' blasts do not end the fight being watched.
        player.m_21051_(Attributes.f_22276_).m_22100_(100000);
        player.m_143403_(GameType.SURVIVAL);
    }

    @AfterEach
    void dismiss() {
        if (boss != null) boss.m_146870_();
        boss = null;
    }

    static EntityType<?> bossTnt() {
        return RegisterList.CustomEntityRegistry.types.get(RegisterList.registry.get(TNTCreator.fast_vanilla.get()).getTntName()).get();
    }

    /** The boss at x, 64, 0 with the player dx blocks east of it, before its summon has run. */
    static EndermanKingElectronos place(int x, double dx) {
        loadAround(x, 0, 48);
        for (MobEffect effect : new MobEffect[] {MobEffects.f_19620_, MobEffects.f_19596_, MobEffects.f_19607_, MobEffects.f_19609_, MobEffects.f_19610_})
            player.m_21195_(effect);
        player.m_21153_(player.m_21233_());
        player.m_6021_(x + 0.5 + dx, 64, 0.5);
        boss = (EndermanKingElectronos) ApocalypseTntModEntities.ELECTRONOS.get().m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(boss);
        teleports.clear();
        return boss;
    }

    /** As place, then the 100 summon ticks. */
    static EndermanKingElectronos summon(int x, double dx) {
        place(x, dx);
        tick(100);
        teleports.clear();
        return boss;
    }

    /** Keeps the player dx blocks east of the boss at its height, looking away from it, for one tick; returns what came into the level. */
    static List<Entity> follow(double dx) {
        player.m_6021_(boss.m_20185_() + dx, boss.m_20186_(), boss.m_20189_());
        player.m_146922_(-90); // faces east
        player.m_146926_(0);
        return step();
    }

    /** One tick with the chunks around the boss loaded (as a player nearby keeps them); returns the entities that came into the level. */
    static List<Entity> step() {
        loadAround((int) boss.m_20185_(), (int) boss.m_20189_(), 48);
        player.m_21153_(player.m_21233_());
        return spawnedBy(() -> tick(1));
    }

    /** The marker particles (f_123792_) the client got so far, as the block spots they were sent for. */
    static Set<BlockPos> marks(int from) {
        Set<BlockPos> out = new HashSet<>();
        List<net.minecraft.client.particle.Particle> all = Minecraft.m_91087_().f_91061_.getParticles();
        for (int i = from; i < all.size(); i++)
            if (all.get(i) instanceof ParticleEngine.Plain p && p.options == ParticleTypes.f_123792_) {
                AABB box = p.m_107277_();
                out.add(new BlockPos((int) Math.round((box.f_82288_ + box.f_82291_) / 2), (int) Math.round(box.f_82289_), (int) Math.round((box.f_82290_ + box.f_82293_) / 2)));
            }
        return out;
    }

    static int particleCount() {
        return Minecraft.m_91087_().f_91061_.getParticles().size();
    }

    /** Puts out the boss' TNT among the entities given. */
    static List<Entity> defuse(List<Entity> added) {
        for (Entity e : added) if (e.m_6095_() == bossTnt()) e.m_146870_();
        return added;
    }

    /** The player's instance of that effect, if any. */
    static MobEffectInstance effect(MobEffect effect) {
        for (MobEffectInstance e : player.m_21220_()) if (e.m_19544_() == effect) return e;
        return null;
    }

    /** A private field of the boss (its float attack schedule has no other outward sign of its pause). */
    static int field(String name) throws Exception {
        var f = EndermanKingElectronos.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(boss);
    }

    static int fuse(Entity tnt) {
        return ((CustomPrimedTNT.PrimedEntity) tnt).m_32100_();
    }

    @Test
    void lightningMarksSevenSpotsByACloseTargetStrikesThemWithBoltsAndBlastsThenRests() {
        place(60000, 3);
        // Not before the summon, even with the player right by it.
        int from = particleCount();
        for (int i = 0; i < 99; i++) follow(3);
        assertTrue(marks(from).isEmpty(), "marked before summon");

        // Summoned, with its target 3 blocks off: seven spots are marked, one above the surface,
        // around where the boss stands, then struck after a wait of 20 to 24 ticks.
        Set<BlockPos> marked = new HashSet<>();
        int bx = 0, bz = 0, marksAt = -1;
        List<LightningBolt> bolts = new ArrayList<>();
        for (int i = 0; i < 200 && bolts.isEmpty(); i++) {
            int x = (int) boss.m_20185_(), z = (int) boss.m_20189_();
            from = particleCount();
            for (Entity e : follow(3)) if (e instanceof LightningBolt bolt) bolts.add(bolt);
            if (marksAt < 0 && !marks(from).isEmpty()) {
                marked = marks(from);
                marksAt = i;
                bx = x;
                bz = z;
            } else {
                assertTrue(marks(from).isEmpty(), "marked twice");
            }
            if (!bolts.isEmpty()) {
                assertTrue(i - marksAt >= 21 && i - marksAt <= 25, "struck " + (i - marksAt) + " ticks after marking");
            }
        }
        assertTrue(marksAt >= 0, "no spots marked");
        assertEquals(7, bolts.size());
        assertTrue(marked.size() <= 7 && !marked.isEmpty());
        for (BlockPos spot : marked) {
            assertEquals(65, spot.m_123342_(), "one above the surface");
            assertTrue(spot.m_123341_() >= bx - 10 && spot.m_123341_() <= bx + 9, "x " + spot);
            assertTrue(spot.m_123343_() >= bz - 10 && spot.m_123343_() <= bz + 9, "z " + spot);
        }
        Set<BlockPos> struck = new HashSet<>();
        for (LightningBolt bolt : bolts) {
            assertEquals(0.5, bolt.m_20185_() - Math.floor(bolt.m_20185_()), 1e-9);
            struck.add(bolt.m_20183_());
        }
        assertEquals(marked, struck);
        // Each strike also blasts the ground under it.
        for (BlockPos spot : marked) assertTrue(at(spot.m_123341_(), 63, spot.m_123343_()).m_60795_(), "grass left under " + spot);

        // It then rests 125 to 149 ticks; a target 6 blocks off, out of range, draws nothing after that.
        from = particleCount();
        for (int i = 0; i < 170; i++) follow(6);
        assertTrue(marks(from).isEmpty(), "marked while resting or out of range");
        // Back in range, new spots are marked at once.
        from = particleCount();
        for (int i = 0; i < 3; i++) follow(3);
        assertFalse(marks(from).isEmpty(), "no new marks in range");
    }

    @Test
    void floatAttackLevitatesTheTargetThenPrimesTntAtItThenPausesBeforeItsRest() throws Exception {
        summon(61000, 6);
        // Levitation II for 40 ticks lands on the target 120 to 199 ticks after the summon.
        int t0 = -1;
        for (int i = 0; i < 220 && t0 < 0; i++) {
            follow(6);
            if (effect(MobEffects.f_19620_) != null) t0 = i;
        }
        assertTrue(t0 >= 119 && t0 <= 199, "levitation at " + t0);
        MobEffectInstance lift = effect(MobEffects.f_19620_);
        assertEquals(1, lift.m_19564_());
        assertTrue(lift.m_19557_() >= 39 && lift.m_19557_() <= 40, "duration " + lift.m_19557_());

        // 11 ticks later a TNT of the boss' kind is primed where the target stands, fuse 40 to 47.
        Entity tnt = null;
        int t1 = t0;
        while (tnt == null && t1 < t0 + 11) {
            t1++;
            for (Entity e : follow(6)) if (e.m_6095_() == bossTnt() && e.m_20182_().m_82554_(player.m_20182_()) < 1.5) tnt = e;
        }
        assertNotNull(tnt, "no TNT at the target");
        assertEquals(t0 + 11, t1);
        assertTrue(fuse(tnt) >= 40 && fuse(tnt) <= 47, "fuse " + fuse(tnt));

        // The next step (5 to 14 ticks on) pauses 20 to 39 ticks before the 80 to 139 tick rest.
        int t2 = t1;
        while (field("floatAttackState") != 3 && t2 < t1 + 15) {
            follow(6);
            t2++;
        }
        assertEquals(3, field("floatAttackState"));
        int pause = field("floatAttackCD");
        assertTrue(pause >= 20 && pause <= 39, "pause " + pause);

        // Then the cycle starts over with levitation.
        player.m_21195_(MobEffects.f_19620_);
        int t3 = t2;
        while (effect(MobEffects.f_19620_) == null && t3 < t2 + 200) {
            follow(6);
            t3++;
        }
        assertTrue(t3 - t1 >= 108 && t3 - t1 <= 195, "levitation again " + (t3 - t1) + " ticks after the TNT");
    }

    @Test
    void teleportsGoSixteenBlocksTowardAFarTargetOrAnywhereNearbyForACloseOneAndLeaveTntBehind() {
        summon(62000, 30);
        // Far (squared distance over 50): toward the target.
        double px = boss.m_20185_() + 30, pz = boss.m_20189_(); // 30 east of wherever its summon left it
        List<Entity> added = new ArrayList<>();
        for (int i = 0; i < 300 && teleports.isEmpty(); i++) {
            player.m_6021_(px, 64, pz);
            added = step();
        }
        assertFalse(teleports.isEmpty(), "no teleport");
        Teleport far = teleports.get(0);
        // 16 blocks along the line from its middle to the target's eyes, then up to 4 aside and -8 to +7 up
        double half = boss.m_20227_(0.5) - boss.m_20186_();
        Vec3 line = far.eyes().m_82492_(far.x(), far.y() + half, far.z()).m_82541_().m_82490_(16);
        assertTrue(Math.abs(far.tx() - far.x() - line.f_82479_) <= 4, "x " + far);
        assertTrue(Math.abs(far.tz() - far.z() - line.f_82481_) <= 4, "z " + far);
        double up = far.ty() - far.y() - line.f_82480_;
        assertTrue(up >= -8 - 1e-9 && up <= 7 + 1e-9, "y " + far); // whole numbers, up to rounding
        assertLandedOrStayed(far);
        assertTntLeftAt(far, added);

        // Close (3 blocks): anywhere within 32 blocks, not only along the line to the target.
        int outside = 0;
        for (int n = 0; n < 3; n++) {
            teleports.clear();
            for (int i = 0; i < 300 && teleports.isEmpty(); i++) added = follow(3);
            assertFalse(teleports.isEmpty(), "no teleport near");
            Teleport near = teleports.get(0);
            assertTrue(Math.abs(near.tx() - near.x()) <= 32 && Math.abs(near.tz() - near.z()) <= 32, "horizontal " + near);
            assertTrue(near.ty() - near.y() >= -32 && near.ty() - near.y() <= 31, "vertical " + near);
            assertTntLeftAt(near, added);
            assertLandedOrStayed(near);
            // the target was 3 blocks east: a step toward it would land 12 to 20 east, within 4 of the line
            if (near.tx() - near.x() < 12 || near.tx() - near.x() > 20 || Math.abs(near.tz() - near.z()) > 4) outside++;
        }
        assertTrue(outside > 0, "every close teleport went along the line to the target");
    }

    /** The host drops it onto the ground below the aim, or leaves it where it was when there is no room. */
    static void assertLandedOrStayed(Teleport t) {
        boolean landed = Math.abs(boss.m_20185_() - t.tx()) < 1e-6 && Math.abs(boss.m_20189_() - t.tz()) < 1e-6 && boss.m_20186_() <= t.ty();
        boolean stayed = Math.abs(boss.m_20185_() - t.x()) < 1e-6 && Math.abs(boss.m_20189_() - t.z()) < 1e-6;
        assertTrue(landed || stayed, "boss at " + boss.m_20182_() + " after " + t);
    }

    static void assertTntLeftAt(Teleport t, List<Entity> added) {
        Entity tnt = null;
        for (Entity e : added)
            if (e.m_6095_() == bossTnt() && Math.abs(e.m_20185_() - t.x()) < 1e-6 && Math.abs(e.m_20186_() - t.y()) < 1e-6 && Math.abs(e.m_20189_() - t.z()) < 1e-6) tnt = e;
        assertNotNull(tnt, "no TNT left where the boss stood");
        assertTrue(fuse(tnt) >= 25 && fuse(tnt) <= 29, "fuse " + fuse(tnt));
    }

    @Test
    void staringAtItMakesItTeleportAtOnce() {
        summon(63000, 6);
        // Its own schedule first: after a teleport the next one is at least 10 ticks off.
        for (int i = 0; i < 300 && teleports.isEmpty(); i++) follow(6);
        assertFalse(teleports.isEmpty(), "no teleport");
        teleports.clear();
        // The player, 6 blocks off, keeps looking it in the eyes.
        for (int i = 0; i < 4 && teleports.isEmpty(); i++) {
            player.m_6021_(boss.m_20185_() + 6, boss.m_20186_(), boss.m_20189_());
            double dx = boss.m_20185_() - player.m_20185_(), dy = boss.m_20188_() - player.m_20188_(), dz = boss.m_20189_() - player.m_20189_();
            player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
            player.m_146926_((float) -Math.toDegrees(Math.asin(dy / Math.sqrt(dx * dx + dy * dy + dz * dz))));
            assertTrue(boss.m_32534_(player));
            step();
        }
        assertFalse(teleports.isEmpty(), "stared at, it stayed");
    }

    @Test
    void everySeventyOneTicksPlayersLoseSpeedFireResistanceAndInvisibility() {
        summon(64000, 20);
        step(); // its first summoned tick clears them and starts the count
        MobEffect[] cleared = {MobEffects.f_19596_, MobEffects.f_19607_, MobEffects.f_19609_};
        for (MobEffect effect : cleared) player.m_7292_(new MobEffectInstance(effect, 1000));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 1000));
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 70; i++) step();
            for (MobEffect effect : cleared) assertNotNull(effect(effect), "cleared early");
            step();
            for (MobEffect effect : cleared) assertNull(effect(effect), "kept");
            assertNotNull(effect(MobEffects.f_19610_), "blindness is not among them");
            for (MobEffect effect : cleared) player.m_7292_(new MobEffectInstance(effect, 1000));
        }
    }

    @Test
    void explosionsArrowsAndMobsOfItsKindDoNotHurtItAndOneHitCountsAsAtMostThirty() {
        summon(65000, 40);
        float full = boss.m_21233_();
        // Its own TNT going off at its feet.
        CustomPrimedTNT.PrimedEntity tnt = (CustomPrimedTNT.PrimedEntity) bossTnt().m_20615_(level);
        tnt.setup(TNTCreator.fast_vanilla.get());
        tnt.m_6034_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_());
        tnt.m_32085_(1);
        level.m_7967_(tnt);
        for (int i = 0; i < 3; i++) step();
        assertTrue(tnt.m_213877_());
        assertEquals(full, boss.m_21223_(), "hurt by an explosion");
        // An arrow the player shot, and a creeper's blow.
        TNTArrow arrow = new TNTArrow(level, player);
        assertFalse(boss.m_6469_(new DamageSource(DamageSources.type(DamageTypes.key("arrow")), arrow, player), 30));
        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        creeper.m_6034_(boss.m_20185_() + 1, boss.m_20186_(), boss.m_20189_());
        assertFalse(boss.m_6469_(level.m_269111_().mobAttack(creeper), 30));
        assertEquals(full, boss.m_21223_());
        // A player's blow of 1000 takes what one of 30 takes.
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 1000));
        float big = full - boss.m_21223_();
        for (int i = 0; i < 40; i++) step();
        float before = boss.m_21223_();
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 30));
        float thirty = before - boss.m_21223_();
        assertTrue(thirty > 0);
        assertEquals(thirty, big, 1e-3);
    }

    @Test
    void itDiesIntoThreeHundredXpAndAnAtomSlicerRisingTenBlocks() {
        summon(66000, 40);
        // (its teleport TNT is put out as it comes, so that no blast pushes the body)
        for (int i = 0; i < 3000 && boss.m_6084_(); i++) {
            player.m_6021_(boss.m_20185_() + 40, boss.m_20186_(), boss.m_20189_());
            boss.m_6469_(level.m_269111_().mobAttack(player), 40);
            defuse(step());
        }
        assertFalse(boss.m_6084_());
        double y = boss.m_20186_();
        List<Entity> dropped = new ArrayList<>();
        for (int i = 0; i < 120 && !boss.m_213877_(); i++) dropped.addAll(defuse(step()));
        assertTrue(boss.m_213877_());
        assertEquals(9.9, boss.m_20186_() - y, 0.15);
        int xp = 0, slicers = 0;
        for (Entity e : dropped) {
            if (e instanceof ExperienceOrb orb) xp += orb.value();
            if (e instanceof ItemEntity item && item.stack().m_41720_() == ApocalypseTntModItems.ATOM_SLICER.get()) slicers++;
        }
        assertEquals(300, xp);
        assertEquals(1, slicers);
    }
}
