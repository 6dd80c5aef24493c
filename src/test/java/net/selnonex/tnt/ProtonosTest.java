/*
 * Drives a Creeper King Protonos fight in the shared test world and checks its behaviour through
 * two things: the explosion packets sent to the player and the entities that appear each tick.
 * summon places the boss, optionally on a bedrock floor, and waits out its summoning. standBy and
 * holdTick pin the player three blocks east at full health, so each tick's packets can be sliced
 * off his connection's sent list. atBoss and fresh then sort these into the boss's own swell
 * blasts and the entities new in that tick. clearFight runs after each test because every test
 * shares one level and one player.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.CreeperKingProtonos;
import net.selnonex.tnt.entities.CreeperLackey;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Creeper King Protonos (J45): its swell blasts, eruptions, shockwaves, nuclear implosion, lackeys, effect clearing, damage gate and drops. */
class ProtonosTest extends WorldTest {

    @AfterEach
    void clearFight() {
        // Copies the level's entities into a list first, so the loop works on a snapshot rather
        // than on the level's own iterable while it acts on each entity.
        List<Entity> all = new ArrayList<>();
        level.m_8583_().forEach(all::add);
        // Players are skipped so the shared player carries over into the next test.
        for (Entity e : all) if (!(e instanceof Player)) e.m_146870_();
        // Puts back to 0 the attribute that standBy raises to 20, so a later test that never calls
        // standBy starts without it.
        player.m_21051_(Attributes.f_22284_).m_22100_(0);
        player.m_21153_(player.m_21233_());
        // Returns the player to the origin column; the tests that skip standBy rely on him staying
        // thousands of blocks from the boss.
        player.m_6021_(0.5, 64, 0.5);
    }

    /** Spawns the boss at x (on a bedrock floor from x-12 to x+28, 12 wide each side, when floored) and waits out its 100-tick summoning. */
    static CreeperKingProtonos summon(int x, boolean floored) {
        // Loads the chunks around (x, 0) before any block or entity is placed, so the floor and
        // the boss go into loaded terrain.
        loadAround(x, 0, 48);
        // The floor sits at y 63, so the boss and player stand at y 64, the height the packet
        // checks expect. It reaches 28 blocks east but only 12 west, which covers the player's
        // spot and the ground a shockwave runs along towards him.
        if (floored)
            for (int dx = -12; dx <= 28; dx++)
                for (int dz = -12; dz <= 12; dz++) level.m_7731_(new BlockPos(x + dx, 63, dz), Blocks.f_50752_.m_49966_(), 2);
        CreeperKingProtonos boss = ApocalypseTntModEntities.PROTONOS.get().m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(boss);
        // Callers get a boss that has finished summoning; the effect-stripping test relies on
        // nothing being stripped during these 100 ticks.
        tick(100);
        return boss;
    }

    /** The player in full armour stands 3 blocks east of the boss's spawn and heals each tick. */
    static void standBy(int x) {
        player.m_143403_(GameType.SURVIVAL);
        // Call this before summon, so the player is already in place while the boss summons.
        player.m_21051_(Attributes.f_22284_).m_22100_(20);
        player.m_6021_(x + 3.5, 64, 0.5);
    }

    /** One tick with the player held at his spot at full health; returns the explosions sent to him in it. */
    static List<ClientboundExplodePacket> holdTick(int x) {
        // Resetting the position, zeroing motion and refilling health before every tick keeps
        // knockback and damage from the previous tick from moving or killing him. This way each
        // tick is measured from the same spot.
        player.m_6021_(x + 3.5, 64, 0.5);
        player.m_20256_(Vec3.f_82478_);
        player.m_21153_(player.m_21233_());
        // Marks how many packets had been sent before the tick, so only this tick's packets are
        // collected below.
        int from = player.f_8906_.sent().size();
        tick(1);
        List<ClientboundExplodePacket> out = new ArrayList<>();
        var sent = player.f_8906_.sent();
        // Walks the sent list from the mark and keeps only explosion packets; all other packet
        // types are dropped.
        for (int i = from; i < sent.size(); i++) if (sent.get(i) instanceof ClientboundExplodePacket p) out.add(p);
        return out;
    }

    /** An explosion centred where the boss stood at the start of the tick (its own swell blast). */
    static boolean atBoss(ClientboundExplodePacket p, Entity boss) {
        // Uses the three fields read as the start-of-tick position rather than the current one,
        // because the boss may move later in the same tick. Each axis must match within 0.01.
        return Math.abs(p.x - boss.f_19854_) < 0.01 && Math.abs(p.y - boss.f_19855_) < 0.01 && Math.abs(p.z - boss.f_19856_) < 0.01;
    }

    /**
     * Collects entities of the given type whose f_19797_ counter is still 0 and that fail the
     * m_213877_ check. The tests call it right after a single tick to pick out the entities that
     * appeared in that tick.
     */
    static <T extends Entity> List<T> fresh(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : level.m_8583_()) if (type.isInstance(e) && e.f_19797_ == 0 && !e.m_213877_()) out.add(type.cast(e));
        return out;
    }

    @Test
    void swellBlastsWhereItStandsAndAnEruptionThrowsNineLongFusedTntAtMostEvery120Ticks() {
        int x = 40000;
        standBy(x);
        CreeperKingProtonos boss = summon(x, true);
        // Base fuse of fast_vanilla TNT, looked up through the registry; erupted TNT must carry
        // between 25 and 44 ticks more than this.
        int fuse = RegisterList.registry.get(TNTCreator.fast_vanilla.get()).getFuseTime();
        List<Integer> blastTicks = new ArrayList<>(), eruptionTicks = new ArrayList<>();
        for (int t = 0; t < 500; t++) {
            ClientboundExplodePacket own = null;
            // If several packets in one tick are centred on the boss, the last one is kept as its
            // swell blast.
            for (ClientboundExplodePacket p : holdTick(x)) if (atBoss(p, boss)) own = p;
            if (own != null) {
                blastTicks.add(t);
                // At full health the swell blast must be power 2.0, within 1e-4.
                assertEquals(2.0f, own.power, 1e-4, "full-health swell blast");
            }
            List<CustomPrimedTNT.PrimedEntity> tnts = fresh(CustomPrimedTNT.PrimedEntity.class);
            // A tick without newly spawned primed TNT only counts towards the blast list.
            if (tnts.isEmpty()) continue;
            // An eruption must come in the same tick as a swell blast, and every one of the nine
            // TNT is then measured from that blast's centre.
            assertNotNull(own, "TNT erupt only with a swell blast, tick " + t);
            eruptionTicks.add(t);
            assertEquals(9, tnts.size());
            for (CustomPrimedTNT.PrimedEntity tnt : tnts) {
                assertSame(TNTCreator.fast_vanilla.get(), RegisterList.registryID.get(tnt.getExplosionID()));
                // Horizontally, each TNT lies within 1.75 of the blast centre on x and on z.
                assertEquals(own.x, tnt.m_20185_(), 1.75);
                assertEquals(own.z, tnt.m_20189_(), 1.75);
                // Vertically, each TNT sits from 1 to 1.75 above the blast.
                assertTrue(tnt.m_20186_() >= own.y + 1 && tnt.m_20186_() <= own.y + 1.75, "tnt y " + tnt.m_20186_());
                // With a base fuse f, any fuse from f + 25 up to f + 44 passes.
                assertTrue(tnt.m_32100_() >= fuse + 25 && tnt.m_32100_() <= fuse + 44, "fuse " + tnt.m_32100_());
            }
        }
        // The 500 ticks must hold at least four blasts, each at least 50 ticks after the one
        // before (20 or more frozen, then 30 to swell).
        assertTrue(blastTicks.size() >= 4, "swell blasts at " + blastTicks);
        for (int i = 1; i < blastTicks.size(); i++)
            assertTrue(blastTicks.get(i) - blastTicks.get(i - 1) >= 50, "fuse frozen 20+ ticks, then 30 to swell: " + blastTicks);
        // Eruptions must number at least two but come 120 or more ticks apart, so not every swell
        // blast erupts.
        assertTrue(eruptionTicks.size() >= 2, "eruptions at " + eruptionTicks + ", blasts at " + blastTicks);
        for (int i = 1; i < eruptionTicks.size(); i++)
            assertTrue(eruptionTicks.get(i) - eruptionTicks.get(i - 1) >= 120, "eruptions at " + eruptionTicks);
    }

    @Test
    void shockwaveSendsSevenBlastsAlongTheGroundTowardsTheTargetFourBlocksAndThreeUnfrozenTicksApart() {
        int x = 40200;
        standBy(x);
        CreeperKingProtonos boss = summon(x, true);
        List<ClientboundExplodePacket> wave = new ArrayList<>();
        List<Integer> ticks = new ArrayList<>(), swellBlasts = new ArrayList<>();
        List<Vec3> bossAt = new ArrayList<>();
        // Stops as soon as seven wave blasts are seen, or after 300 ticks.
        for (int t = 0; t < 300 && wave.size() < 7; t++) {
            // Records the boss's position before each tick, so the wave's starting point can be
            // matched against it afterwards.
            bossAt.add(boss.m_20182_());
            for (ClientboundExplodePacket p : holdTick(x)) {
                // Blasts at the boss are swell blasts and only mark when the wave is frozen; any
                // other packet below power 3 belongs to the shockwave.
                if (atBoss(p, boss)) {
                    swellBlasts.add(t);
                } else if (p.power < 3) { // the erupted TNT blast with power 4
                    wave.add(p);
                    ticks.add(t);
                }
            }
        }
        assertEquals(7, wave.size(), "shockwave blasts");
        ClientboundExplodePacket first = wave.get(0);
        // The step is the horizontal offset between the first two wave blasts; every later gap
        // must equal it within 0.01.
        Vec3 step = new Vec3(wave.get(1).x - first.x, 0, wave.get(1).z - first.z);
        // The first blast is one look-direction unit (a quarter step) from where the king stood when the wave set off.
        Vec3 origin = new Vec3(first.x - step.f_82479_ / 4, 0, first.z - step.f_82481_ / 4);
        // One of the recorded pre-tick boss positions must lie within 0.01 of the back-projected
        // origin.
        assertTrue(bossAt.stream().anyMatch(b -> Math.hypot(b.f_82479_ - origin.f_82479_, b.f_82481_ - origin.f_82481_) < 0.01),
                "the wave starts next to the king: " + origin);
        Vec3 toPlayer = new Vec3(player.m_20185_() - origin.f_82479_, 0, player.m_20189_() - origin.f_82481_);
        // The cosine between the step and the direction from the origin to the player must exceed
        // 0.97, which is within about 14 degrees.
        assertTrue(step.m_82541_().m_82526_(toPlayer.m_82541_()) > 0.97, "runs towards the player: " + step + " vs " + toPlayer);
        for (int i = 0; i < 7; i++) {
            ClientboundExplodePacket p = wave.get(i);
            // Exactly y 64, the top of the bedrock floor.
            assertEquals(64.0, p.y, 1e-9, "on the ground");
            assertTrue(p.power >= 1.5f && p.power <= 2.25f, "power " + p.power);
            if (i == 0) continue;
            assertEquals(step.f_82479_, p.x - wave.get(i - 1).x, 0.01);
            assertEquals(step.f_82481_, p.z - wave.get(i - 1).z, 0.01);
            int from = ticks.get(i - 1), to = ticks.get(i);
            // If a swell blast fell between two wave blasts, the wave was frozen in between. That
            // gap must then be 23 ticks or more, instead of exactly 3.
            boolean frozen = swellBlasts.stream().anyMatch(b -> b >= from && b < to);
            if (!frozen) assertEquals(3, to - from, "ticks " + ticks + ", swell blasts " + swellBlasts);
            else assertTrue(to - from >= 23, "frozen 20+ ticks after the swell blast: " + ticks + ", " + swellBlasts);
        }
        // The step's length must lie in (0.5, 4.0].
        assertTrue(step.m_82553_() > 0.5 && step.m_82553_() <= 4.0, "four look-direction units: " + step.m_82553_());
    }

    @Test
    void struckByLightningItSwellsEightyOneTicksSlowedForANuclearBlastOfFourAndAHalf() {
        int x = 40400;
        standBy(x);
        CreeperKingProtonos boss = summon(x, true);
        // A lightning bolt spawned on the boss powers it; m_7090_ is asserted true at the end.
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        bolt.m_6034_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_());
        level.m_7967_(bolt);
        int nuclear = -1, slowTicks = 0, slowBefore = 0;
        for (int t = 0; t < 450; t++) {
            for (ClientboundExplodePacket p : holdTick(x)) {
                if (!atBoss(p, boss)) continue;
                // An exact float match: power 4.5 is the nuclear blast. Any other blast at the
                // boss must be the powered swell blast of 2.5, which is 2.0 times 1.25.
                if (p.power == 4.5f) {
                    // Only one nuclear blast may occur in the watched window.
                    assertTrue(nuclear < 0, "implosion cooldown 60 plus 81 to swell: again at " + t + " after " + nuclear);
                    nuclear = t;
                    // Stores how many consecutive slowed ticks led up to the blast. This is read
                    // before this tick's speed updates slowTicks.
                    slowBefore = slowTicks;
                } else {
                    assertEquals(2.5f, p.power, 1e-4, "powered swell blast is 1.25 times larger");
                }
            }
            // Reads the boss's speed attribute after the tick: 0.25 while slowed, and 0.35 again
            // on the tick of the blast.
            double speed = boss.m_21051_(Attributes.f_22279_).m_22135_();
            if (t == nuclear) assertEquals(0.35, speed, 1e-9, "speed back after the blast");
            // Counts a run of ticks at 0.25 and resets on any other value. For example, 81 slowed
            // ticks and then the blast tick give slowBefore = 81.
            slowTicks = speed == 0.25 ? slowTicks + 1 : 0;
            // Stops 142 ticks after the blast, just past the 60-tick cooldown plus the 81-tick
            // swell, so a second nuclear blast in that span would have failed the check above.
            if (nuclear >= 0 && t >= nuclear + 142) break;
        }
        assertTrue(boss.m_7090_());
        assertTrue(nuclear >= 0, "no nuclear blast");
        assertTrue(slowBefore >= 81, "slowed for the 81-tick swell: " + slowBefore);
    }

    @Test
    void lackeysComeOneByOnePoweredAroundTheBossAtMostFourAliveAndTheDeadAreReplaced() {
        int x = 40600; // the player stays at the origin, out of the boss's reach
        CreeperKingProtonos boss = summon(x, false);
        List<CreeperLackey> lackeys = new ArrayList<>();
        List<Integer> spawnTicks = new ArrayList<>();
        for (int t = 0; t < 400; t++) {
            tick(1);
            // Each lackey is checked on the tick it appears, before it can move.
            for (CreeperLackey l : fresh(CreeperLackey.class)) {
                lackeys.add(l);
                spawnTicks.add(t);
                // Must lie in [boss − 9.5, boss + 10.5) on both x and z, a 20-block span around
                // the boss.
                assertTrue(l.m_20185_() >= boss.m_20185_() - 9.5 && l.m_20185_() < boss.m_20185_() + 10.5, "x " + l.m_20185_());
                assertTrue(l.m_20189_() >= boss.m_20189_() - 9.5 && l.m_20189_() < boss.m_20189_() + 10.5, "z " + l.m_20189_());
                assertEquals(64.0, l.m_20186_(), 1e-9, "on the surface");
                assertTrue(l.m_7090_(), "powered");
                // Fixed attribute values, and 1 health so that one point of damage kills it.
                assertEquals(0.5, l.m_21133_(Attributes.f_22279_), 1e-9);
                assertEquals(70.0, l.m_21133_(Attributes.f_22277_), 1e-9);
                assertEquals(1.0f, l.m_21223_());
            }
            if (t == 300) { // two of the four die
                assertEquals(4, lackeys.size(), "spawned at " + spawnTicks);
                // Kills the first and third lackeys, leaving two alive to be topped back up to
                // four.
                lackeys.get(0).m_6074_();
                lackeys.get(2).m_6074_();
            }
        }
        // The first lackey comes 59 to 100 ticks after summoning finished.
        assertTrue(spawnTicks.get(0) >= 59 && spawnTicks.get(0) <= 100, "first lackey " + spawnTicks);
        assertGaps(spawnTicks, 3, 21, 35, "lackeys");
        // Six in total: four before tick 300 and two replacements after the kills.
        assertEquals(6, lackeys.size(), "two replaced: " + spawnTicks);
        // The fifth spawn comes only after tick 300, so no extra lackey appeared while four were
        // alive.
        assertTrue(spawnTicks.get(4) > 300);
        // Two killed, two survivors and two replacements leave exactly four alive.
        assertEquals(4, lackeys.stream().filter(Entity::m_6084_).count());
    }

    @Test
    void aLackeyGoesForTheKingsTargetIgnoresBlastsAndDiesToOneHit() {
        int x = 40800;
        standBy(x);
        CreeperKingProtonos boss = summon(x, true);
        CreeperLackey lackey = null;
        // Polls for up to 150 ticks, keeping the player in place while waiting.
        for (int t = 0; t < 150 && lackey == null; t++) {
            holdTick(x);
            List<CreeperLackey> f = fresh(CreeperLackey.class);
            // the king drops its target whenever it loses sight of the player: only a lackey sent while it has him counts
            if (!f.isEmpty() && boss.m_5448_() == player) lackey = f.get(0);
        }
        assertNotNull(lackey);
        assertSame(player, lackey.m_5448_());
        // Saves the motion before the blast, so any push from it would show as a change.
        Vec3 motion = lackey.m_20184_();
        // A power-4 explosion one block east of the lackey, with a null source entity.
        FasterExplosion.level_explode(level, null, lackey.m_20185_() + 1, lackey.m_20186_(), lackey.m_20189_(), 4, false);
        assertEquals(1.0f, lackey.m_21223_());
        assertEquals(motion, lackey.m_20184_(), "not pushed");
        // One point of mob-attack damage from the player is accepted and kills it.
        assertTrue(lackey.m_6469_(level.m_269111_().mobAttack(player), 1));
        assertFalse(lackey.m_6084_());
    }

    @Test
    void onceSummonedItStripsFireResistanceSpeedAndInvisibilityFromFarPlayersEvery71Ticks() {
        int x = 41000; // the player stays at the origin, 41000 blocks away
        MobEffect[] stripped = {MobEffects.f_19607_, MobEffects.f_19596_, MobEffects.f_19609_};
        for (MobEffect e : stripped) player.m_7292_(new MobEffectInstance(e, 100000));
        // A fourth effect that must survive every strip; it is removed at the end because the
        // player is shared.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100000));
        summon(x, false);
        // Nothing is stripped during the 100 summoning ticks that summon waits out.
        for (MobEffect e : stripped) assertTrue(player.m_21220_().stream().anyMatch(i -> i.m_19544_() == e), "kept while summoning");
        tick(1);
        // The first tick after summoning strips all three.
        for (MobEffect e : stripped) assertFalse(player.m_21220_().stream().anyMatch(i -> i.m_19544_() == e));
        for (MobEffect e : stripped) player.m_7292_(new MobEffectInstance(e, 100000));
        // After 70 more ticks all four effects are still present; the 71st tick strips the three
        // again, so the period is 71 ticks.
        tick(70);
        assertEquals(4, player.m_21220_().size(), "not yet");
        tick(1);
        assertEquals(1, player.m_21220_().size());
        assertSame(MobEffects.f_19604_, player.m_21220_().iterator().next().m_19544_());
        // Clears the kept effect so it doesn't carry into other tests.
        player.m_21195_(MobEffects.f_19604_);
    }

    @Test
    void arrowsAndCreepersDoNothingAHitIsCappedAt30AndAKillCommandRemovesItWithoutDrops() {
        int x = 41200;
        CreeperKingProtonos boss = summon(x, false);
        ThrownTrident trident = EntityType.TRIDENT.m_20615_(level);
        trident.m_5602_(player);
        // A trident hit of 20 is refused outright.
        assertFalse(boss.m_6469_(level.m_269111_().m_269390_(trident, player), 20));
        CreeperLackey creeper = new CreeperLackey(EntityType.f_20558_, level);
        // A mob attack from a creeper-type lackey is refused too, and health stays at the full
        // 500.
        assertFalse(boss.m_6469_(level.m_269111_().mobAttack(creeper), 20));
        assertEquals(500f, boss.m_21223_());
        // A 1000-point hit is accepted but takes only 30, from 500 down to 470.
        assertTrue(boss.m_6469_(level.m_269111_().m_269425_(), 1000));
        assertEquals(470f, boss.m_21223_(), 1e-4);
        tick(20);
        // Kill-type damage of Float.MAX_VALUE removes the boss at once instead of starting the
        // dying sequence.
        boss.m_6469_(new net.minecraft.world.damagesource.DamageSource(
                net.minecraft.world.damagesource.DamageSources.type(net.minecraft.world.damagesource.DamageTypes.f_286979_)), Float.MAX_VALUE);
        assertTrue(boss.m_213877_());
        tick(120);
        // 120 ticks later, the 16-block area around it holds no experience orbs and no items.
        assertTrue(level.m_6443_(ExperienceOrb.class, boss.m_20191_().m_82400_(16), e -> true).isEmpty());
        assertTrue(level.m_6443_(ItemEntity.class, boss.m_20191_().m_82400_(16), e -> true).isEmpty());
    }

    @Test
    void diesOverAHundredTicksRisingAndDropsTheGiganticBladeAnd300Xp() {
        int x = 41400;
        loadAround(x, 0, 48);
        CreeperKingProtonos boss = ApocalypseTntModEntities.PROTONOS.get().m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        // As the game loads a summoned king saved at 10 health.
        CompoundTag saved = boss.saveWithoutId(new CompoundTag());
        // Health 10 and SUMMON_PROGRESS 100 in the tag make the king load already summoned and
        // low, so the 20-point hit below (under the 30 cap) kills it.
        saved.m_128350_("Health", 10);
        saved.m_128405_("SUMMON_PROGRESS", 100);
        boss.m_20258_(saved);
        level.m_7967_(boss);
        tick(1);
        assertTrue(boss.m_6469_(level.m_269111_().m_269425_(), 20));
        assertFalse(boss.m_6084_());
        // The height at death, from which the rise is measured.
        double y = boss.m_20186_();
        // Removal comes on the 100th tick after death, not the 99th.
        tick(99);
        assertFalse(boss.m_213877_(), "still rising at death tick 99");
        tick(1);
        assertTrue(boss.m_213877_());
        // A rise of 10 blocks over those 100 ticks, within 0.05.
        assertEquals(y + 10, boss.m_20186_(), 0.05, "rose a tenth a tick");
        var near = boss.m_20191_().m_82400_(16);
        // The orb values are summed, so the 300 may be split over any number of orbs.
        assertEquals(300, level.m_6443_(ExperienceOrb.class, near, e -> true).stream().mapToInt(ExperienceOrb::value).sum());
        // Exactly one item entity holding the gigantic blade.
        assertEquals(1, level.m_6443_(ItemEntity.class, near,
                e -> e.stack().m_41720_() == ApocalypseTntModItems.GIGANTIC_BLADE.get()).size());
    }

    @Test
    void flintAndSteelIgnitesItToBlastWithinThirtyTicksWithoutATarget() {
        int x = 41600; // the player stays at the origin, out of the boss's reach
        CreeperKingProtonos boss = summon(x, false);
        // The player is at the origin, so the boss has no target. After 40 ticks the block under
        // it must still fail the m_60795_ check, which is what the crater check tests.
        tick(40);
        BlockPos under = boss.m_20183_().m_7495_();
        assertFalse(at(under.m_123341_(), under.m_123342_(), under.m_123343_()).m_60795_(), "no blast without a target");
        ItemStack flint = new ItemStack(Items.f_42409_);
        // Puts flint and steel into the slot indexed by f_35977_, which interact reads as the main
        // hand.
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, flint);
        boss.interact(player, InteractionHand.MAIN_HAND);
        // Igniting costs one point of durability.
        assertEquals(1, flint.getDamageValue());
        tick(30);
        assertTrue(at(under.m_123341_(), under.m_123342_(), under.m_123343_()).m_60795_(), "blast crater under the king");
        // Empties the slot again, since the player is shared.
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, ItemStack.f_41583_);
    }
}
