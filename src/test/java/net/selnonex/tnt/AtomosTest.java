/*
 * Drives Wither King Atomos through server ticks in a shared world and checks each attack and rule
 * by watching what appears, what is sent to the player and what is said. Tests share state through
 * counters: known holds every entity already seen, so step returns only new ones. packetsSeen and
 * soundsSeen mark where unread packets and sounds begin, and linesSeen marks the chat lines
 * broadcast before the test. clearTheField resets these and the player before each test, and each
 * test then calls summon or savedBoss at its own x. hold pins chosen cooldown fields by reflection
 * so that one attack can be timed without the others cutting in.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.AtomosSkull;
import net.selnonex.tnt.entities.WitherKingAtomos;
import net.selnonex.tnt.entities.WitherSkeletonLackey;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wither King Atomos' own attacks and rules, its skulls and its lackeys (J44), each fight at its own x from 20000 up. */
class AtomosTest extends WorldTest {
    /**
     * Compares by identity, so two entities that are equal are still told apart. step adds to it
     * and reports whatever was not already in it.
     */
    private final Set<Entity> known = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Index into the client's played-sound list; newSounds reads from here and then moves it to
     * the end.
     */
    private int soundsSeen;
    /**
     * Index into the list of packets sent to the player, up to which step has already looked for
     * explosions.
     */
    private int packetsSeen;
    /** The explosions of the last step (as sent to the player). */
    private final List<ClientboundExplodePacket> blasts = new ArrayList<>();
    /**
     * Static so that the static said can use it; holds the number of broadcast chat lines there
     * were when the current test began.
     */
    private static int linesSeen;
    /**
     * Hurt events are collected only while this is non-null. The skull test sets it and clears it
     * again, and clearTheField also clears it.
     */
    private static List<LivingHurtEvent> hurts;

    @BeforeAll
    static void listenToHurts() {
        // Added once for the whole class and never taken off the bus, so a null hurts is what
        // makes the listener do nothing.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, e -> {
            if (hurts != null) hurts.add(e);
        });
    }

    @BeforeEach
    void clearTheField() {
        // The entities are copied to a list first, so the loop never removes from the collection
        // it is iterating.
        List<Entity> all = new ArrayList<>();
        level.m_8583_().forEach(all::add);
        for (Entity e : all) if (e != player) e.m_146870_();
        known.clear();
        known.add(player);
        // Each counter starts at the current size, so sounds, packets and lines from earlier tests
        // are never read as this test's.
        soundsSeen = client().getSounds().size();
        packetsSeen = player.f_8906_.sent().size();
        linesSeen = server.m_6846_().broadcast().size();
        hurts = null;
        // Survival with 1024 health and no effects or motion: the player outlasts the attacks and
        // starts each test the same way.
        player.m_143403_(GameType.SURVIVAL);
        player.m_21051_(Attributes.f_22276_).m_22100_(1024);
        player.m_21153_(1024);
        for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) player.m_21195_(effect.m_19544_());
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();
        // Some tests set other difficulties (the pass test expects peaceful to end as hard), so
        // normal is restored here.
        server.m_129827_(Difficulty.NORMAL, true);
    }

    static ClientLevel client() {
        return Minecraft.m_91087_().f_91073_;
    }

    /** One server tick; the entities that appeared in it. */
    List<Entity> step() {
        tick(1);
        // Only packets sent after packetsSeen are scanned, so blasts holds just this tick's
        // explosions.
        var sent = player.f_8906_.sent();
        blasts.clear();
        for (int i = packetsSeen; i < sent.size(); i++) if (sent.get(i) instanceof ClientboundExplodePacket b) blasts.add(b);
        packetsSeen = sent.size();
        List<Entity> fresh = new ArrayList<>();
        // known.add returns true only for an entity not yet in the set, so fresh holds exactly the
        // entities that are new since the last step.
        for (Entity e : level.m_8583_()) if (known.add(e)) fresh.add(e);
        return fresh;
    }

    /** The sounds played since the last call. */
    List<SoundEvent> newSounds() {
        List<ClientLevel.PlayedSound> all = client().getSounds();
        List<SoundEvent> out = new ArrayList<>();
        for (int i = soundsSeen; i < all.size(); i++) out.add(all.get(i).sound());
        soundsSeen = all.size();
        return out;
    }

    /** The player stands 4 blocks from where the boss appears; returned once it is summoned (100 ticks). */
    WitherKingAtomos summon(int x) {
        loadAround(x, 0, 64);
        // The player at x + 4.5 and the boss at x + 0.5, both at y 64 on the z = 0.5 block centre:
        // 4 blocks apart on x.
        player.m_6021_(x + 4.5, 64, 0.5);
        WitherKingAtomos boss = ApocalypseTntModEntities.ATOMOS.get().m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(boss);
        // Marked as known so that step never reports the boss itself as new.
        known.add(boss);
        // Uses step rather than tick so that whatever the summon creates is marked known and is
        // not counted later by the test.
        for (int i = 0; i < 100; i++) step();
        // Reads and drops the summoning sounds, so the next newSounds call starts empty.
        newSounds();
        return boss;
    }

    /**
     * Keeps the named attack cooldowns from running out. The attacks run side by side and some pause
     * the others (standing still, five lackeys), so a test of one rule holds the ones that would cut
     * into its timing; nothing else reaches these fields.
     */
    static void hold(WitherKingAtomos boss, String... cooldowns) throws Exception {
        for (String name : cooldowns) {
            // getDeclaredField throws NoSuchFieldException for a name that does not exist, so a
            // misspelt cooldown fails the test instead of going unheld.
            Field f = WitherKingAtomos.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(boss, 1_000_000);
        }
    }

    /** Whether something blew up within 12 blocks of the entity in the last step (a blast pushes, a skull hit knocks back). */
    boolean blastNear(Entity e) {
        // A blast counts when its centre is strictly under 12 blocks from the entity's position.
        // Only blasts from the last step are checked.
        return blasts.stream().anyMatch(b -> e.m_20182_().m_82554_(new Vec3(b.x, b.y, b.z)) < 12);
    }

    /** Whether the boss spoke that line since the test began. */
    static boolean said(String line) {
        var lines = server.m_6846_().broadcast();
        // Searches only lines after linesSeen and matches by substring, so a key like lines.death2
        // is found inside any longer line.
        return lines.subList(linesSeen, lines.size()).stream().anyMatch(c -> c.getString().contains(line));
    }

    static void assertNear(Vec3 want, Vec3 got, double eps, String what) {
        assertTrue(want.m_82554_(got) <= eps, what + ": want " + want + " got " + got);
    }

    /** A boss as a saved one loads again: summoned (progress 100) with the given health. */
    static WitherKingAtomos savedBoss(double x, double y, double z, float health) {
        // Loading from a tag instead of summoning skips the 100-tick summon, and the boss is not
        // yet added to the level.
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.m_128405_("SUMMON_PROGRESS", 100);
        tag.m_128350_("Health", health);
        WitherKingAtomos boss = ApocalypseTntModEntities.ATOMOS.get().m_20615_(level);
        boss.m_20258_(tag);
        return boss;
    }

    @Test
    void lackeysLandOnTheGroundNearTheBossHuntItsTargetAndStopAtFive() throws Exception {
        WitherKingAtomos boss = summon(20000);
        // Only lackeys and head shots are left, so the lackeys live to reach the cap.
        hold(boss, "skull_stormCD", "tnt_appear_cd", "wither_pot_cd", "lightningStrikeCD", "area_block_cd", "shockwave_cd");
        // The lackeys go for the player and the head shots at the player would hit them: the player
        // stands in a bedrock well, so they stay a block off.
        well(new BlockPos(20004, 64, 0));
        // The player is put in the middle of the well, a block away from any lackey that tries to
        // reach it.
        player.m_6021_(20004.5, 64, 0.5);
        List<WitherSkeletonLackey> lackeys = new ArrayList<>();
        int fiveAt = -1;
        // Up to 900 ticks, ending 100 ticks after five lackeys are first alive, so that a sixth
        // would have time to appear.
        for (int t = 0; t < 900 && (fiveAt < 0 || t < fiveAt + 100); t++) {
            for (Entity e : step()) {
                if (e instanceof WitherSkeletonLackey l) {
                    // Each new lackey must be within 20 blocks of the boss on both x and z.
                    assertTrue(Math.abs(l.m_20185_() - boss.m_20185_()) <= 20 && Math.abs(l.m_20189_() - boss.m_20189_()) <= 20, "lackey at " + l.m_20182_());
                    // 1.25 above the top block of its column (unless a blast later in the tick dug it away)
                    if (!blastNear(l)) assertEquals(level.m_6924_(Heightmap.Types.WORLD_SURFACE, (int) l.m_20185_(), (int) l.m_20189_()) + 0.25, l.m_20186_(), 1e-9);
                    // The lackey's target is the player as soon as it is seen.
                    assertSame(player, l.m_5448_());
                    lackeys.add(l);
                }
            }
            // Counts the living lackeys among all that were ever seen, so dead ones free slots.
            long alive = lackeys.stream().filter(Entity::m_6084_).count();
            assertTrue(alive <= 5, alive + " lackeys");
            if (alive == 5 && fiveAt < 0) fiveAt = t;
        }
        assertTrue(fiveAt >= 0, "never five lackeys");
        WitherSkeletonLackey first = lackeys.stream().filter(Entity::m_6084_).findFirst().orElseThrow();
        // The king's own hits pass them by; anything else kills them (1.5 health).
        assertFalse(first.m_6469_(level.m_269111_().mobAttack(boss), 4));
        assertEquals(1.5f, first.m_21223_());
        assertFalse(first.m_6779_(boss));
        // A hit of 4 from the player is taken and is more than the 1.5 health, so the lackey dies.
        assertTrue(first.m_6469_(level.m_269111_().mobAttack(player), 4));
        assertFalse(first.m_6084_());
        int before = lackeys.size();
        // Waits up to 82 steps for exactly one new lackey, stopping at the first, to show that the
        // freed slot is filled.
        for (int t = 0; t < 82 && lackeys.size() == before; t++) for (Entity e : step()) if (e instanceof WitherSkeletonLackey l) lackeys.add(l);
        assertEquals(before + 1, lackeys.size(), "the freed slot is filled");
    }

    @Test
    void skullStormSendsElevenSkullsFromAroundTheTargetAtItsBlockWhileTheHeadsWait() throws Exception {
        WitherKingAtomos boss = summon(21000);
        // Only the shockwave is held. Lackeys and other attacks keep running, which is why blasts
        // and unloaded skulls are skipped below.
        hold(boss, "shockwave_cd");
        List<Integer> storm = new ArrayList<>(), heads = new ArrayList<>();
        Map<AtomosSkull, Integer> born = new IdentityHashMap<>();
        Map<AtomosSkull, BlockPos> aim = new IdentityHashMap<>();
        int launched = 0;
        // Runs until twelve storm skulls are seen, so the gap between the eleventh and the twelfth
        // shows the rest between storms.
        for (int t = 0; t < 500 && storm.size() < 12; t++) {
            for (Entity e : step()) {
                if (!(e instanceof AtomosSkull s)) continue;
                // A skull with no target block is a head shot. Storm skulls carry a target block
                // until they launch.
                if (s.getTargetPos().isEmpty()) {
                    heads.add(t);
                    continue;
                }
                storm.add(t);
                Vec3 target = player.m_20182_();
                // The target block is the player's block at the moment the skull appears.
                assertEquals(player.m_20183_(), s.getTargetPos().get());
                double dx = s.m_20185_() - target.f_82479_, dy = s.m_20186_() - target.f_82480_, dz = s.m_20189_() - target.f_82481_;
                // Spawn box relative to the player's feet: at most 8 blocks off on x and z, and 0
                // to 5 blocks up, with 1e-9 of slack.
                assertTrue(Math.abs(dx) <= 8 && Math.abs(dz) <= 8 && dy >= -1e-9 && dy <= 5 + 1e-9, "storm skull at " + s.m_20182_() + " target " + target);
                born.put(s, t);
                aim.put(s, s.getTargetPos().get());
            }
            // A storm skull waits where it appeared for 23 of its ticks, then goes at 1.25 for its block's centre.
            for (var b : born.entrySet()) {
                AtomosSkull s = b.getKey();
                // (one blown out of the loaded chunks stops ticking)
                if (s.m_213877_() || blastNear(s) || !level.m_46805_(s.m_20183_())) continue;
                // Exactly 23 steps after it was first seen, the skull must already be moving.
                if (t - b.getValue() == 23) {
                    // Unit vector from the skull to the centre of its aimed block, scaled to 1.25.
                    // For example, a skull 3 blocks straight above the centre should move at (0,
                    // -1.25, 0).
                    Vec3 want = aim.get(s).m_252807_().m_82546_(s.m_20182_()).m_82541_().m_82490_(1.25);
                    assertNear(want, s.m_20184_(), 1e-6, "launch");
                    // The target block is cleared once the skull launches.
                    assertTrue(s.getTargetPos().isEmpty());
                    launched++;
                }
            }
        }
        assertTrue(storm.size() >= 12, "storm skulls at " + storm);
        assertGaps(storm, 10, 5, 8, "storm skulls");
        // Between the eleventh and the twelfth storm skull there are at least 81 ticks.
        assertTrue(storm.get(11) - storm.get(10) >= 81, "the storm rests after eleven: " + storm);
        // No head shot may appear after the first storm skull, up to and including the eleventh.
        for (int h : heads) assertFalse(h > storm.get(0) && h <= storm.get(10), "head shot during the storm at " + h + ", storm " + storm);
        assertFalse(heads.isEmpty());
        // Some skulls are skipped by blasts or unloading, so only three checked launches are
        // required.
        assertTrue(launched >= 3, "launched " + launched);
    }

    @Test
    void headShotsLeaveAHeadAndSpeedUpTowardTheTargetsChest() {
        WitherKingAtomos boss = summon(22000);
        Map<AtomosSkull, Vec3> aimed = new IdentityHashMap<>();
        int checked = 0;
        for (int t = 0; t < 400 && checked < 4; t++) {
            // The body yaw is read before the step because the side heads' positions come from the
            // yaw at the moment of firing.
            float body = boss.f_20883_;
            List<Entity> fresh = step();
            // Each skull aimed in the last step is checked once, after its first tick, and then
            // removed from the map.
            for (var a : new ArrayList<>(aimed.entrySet())) {
                AtomosSkull s = a.getKey();
                aimed.remove(s);
                if (s.m_213877_() || blastNear(s)) continue;
                // after its first tick: pushed 0.075 toward the aim, kept 1.5 x 0.95 of it (1.095 for a dangerous one)
                assertNear(a.getValue().m_82490_(0.075 * (s.m_37635_() ? 1.095 : 0.95 * 1.5)), s.m_20184_(), 1e-7, "first move");
                checked++;
            }
            for (Entity e : fresh) {
                // Only head shots are checked here; storm skulls have a target block.
                if (!(e instanceof AtomosSkull s) || s.getTargetPos().isPresent()) continue;
                Vec3 p = s.m_20182_();
                // The middle head fires from 4.5 above the boss's feet, on its axis.
                Vec3 middle = new Vec3(boss.m_20185_(), boss.m_20186_() + 4.5, boss.m_20189_());
                boolean atHead = middle.m_82554_(p) < 1e-6;
                for (int side = 0; side < 2; side++) {
                    // The two side heads sit 2.6 blocks out along the body yaw and the yaw plus
                    // 180, and 3.3 up. The cosines are taken in float, hence the 1e-4 slack.
                    double a = Math.toRadians(body + 180 * side);
                    Vec3 head = new Vec3(boss.m_20185_() + (float) Math.cos((float) a) * 2.6, boss.m_20186_() + 3.3, boss.m_20189_() + (float) Math.sin((float) a) * 2.6);
                    atHead |= head.m_82554_(p) < 1e-4;
                }
                assertTrue(atHead, "skull at " + p + ", boss at " + boss.m_20182_() + " body " + body);
                // Shots at the target (all but the idle side-head ones, which are dangerous) aim at 0.75 of its eye height.
                if (!s.m_37635_() || middle.m_82554_(p) < 1e-6) {
                    Vec3 chest = player.m_20182_().m_82520_(0, player.m_20192_() * 0.75, 0);
                    // Unit vector from the spawn point to the chest point, checked after the next
                    // step.
                    aimed.put(s, chest.m_82546_(p).m_82541_());
                }
            }
        }
        assertTrue(checked >= 4, "checked " + checked);
    }

    @Test
    void tntCratesDropSevenFastTntsAroundTheBossOnTheGround() throws Exception {
        WitherKingAtomos boss = summon(23000);
        // Shockwave and lackeys are held so that neither pauses the crate drops nor spoils their
        // timing.
        hold(boss, "shockwave_cd", "wither_skeleton_cd");
        var fast = RegisterList.registry.get(TNTCreator.fast_vanilla.get());
        List<Integer> drops = new ArrayList<>();
        // Eight drops, so that the gap between the seventh and the eighth shows the pause.
        for (int t = 0; t < 600 && drops.size() < 8; t++) {
            for (Entity e : step()) {
                if (!(e instanceof CustomPrimedTNT.PrimedEntity tnt)) continue;
                drops.add(t);
                assertSame(fast, tnt.getSettings());
                int x = (int) tnt.m_20185_(), y = (int) tnt.m_20186_(), z = (int) tnt.m_20189_();
                // The tnt sits on whole-number x and z, that is, on a block corner.
                assertEquals(x, tnt.m_20185_());
                assertEquals(z, tnt.m_20189_());
                int ox = x - (int) boss.m_20185_(), oz = z - (int) boss.m_20189_();
                // The offset from the boss's truncated position must be within -5 to 4 on both
                // axes.
                assertTrue(ox >= -5 && ox <= 4 && oz >= -5 && oz <= 4, "offset " + ox + ", " + oz);
                if (!blastNear(tnt)) { // (a blast later in the same tick may have dug the ground away)
                    assertFalse(at(x, y - 1, z).m_60795_(), "on the ground");
                    assertTrue(at(x, y, z).m_60795_(), "on the ground");
                }
                // The fuse at first sight is between 35 and 39.
                assertTrue(tnt.m_32100_() >= 35 && tnt.m_32100_() <= 39, "fuse " + tnt.m_32100_());
            }
        }
        assertEquals(8, drops.size(), "drops at " + drops);
        assertGaps(drops, 6, 16, 20, "drops");
        // At least 78 ticks separate the seventh drop from the eighth.
        assertTrue(drops.get(7) - drops.get(6) >= 78, "a pause after seven: " + drops);
    }

    @Test
    void witherPotionsFallInFoursFromHighAboveTheBoss() throws Exception {
        WitherKingAtomos boss = summon(24000);
        hold(boss, "shockwave_cd", "wither_skeleton_cd");
        List<Integer> thrown = new ArrayList<>();
        for (int t = 0; t < 600 && thrown.size() < 5; t++) {
            for (Entity e : step()) {
                if (!(e instanceof ThrownPotion potion)) continue;
                thrown.add(t);
                // The boss is recorded as the potion's owner.
                assertSame(boss, potion.m_19749_());
                double dx = potion.m_20185_() - boss.m_20185_(), dy = potion.m_20186_() - boss.m_20186_(), dz = potion.m_20189_() - boss.m_20189_();
                // Potions appear within 20 blocks of the boss on x and z, and 15 to 25 blocks
                // above it.
                assertTrue(Math.abs(dx) <= 20 && Math.abs(dz) <= 20 && dy >= 15 && dy <= 25, "potion at " + dx + ", " + dy + ", " + dz);
                List<MobEffectInstance> effects = potion.m_7846_().customEffects();
                // Exactly one custom effect: wither for 60 ticks at amplifier 0.
                assertEquals(1, effects.size());
                assertSame(MobEffects.f_19615_, effects.get(0).m_19544_());
                assertEquals(60, effects.get(0).m_19557_());
                assertEquals(0, effects.get(0).m_19564_());
            }
        }
        assertEquals(5, thrown.size(), "potions at " + thrown);
        assertGaps(thrown, 3, 6, 15, "potions");
        // At least 127 ticks separate the fourth potion from the fifth.
        assertTrue(thrown.get(4) - thrown.get(3) >= 127, "a pause after four: " + thrown);
    }

    @Test
    void lightningMarksSevenSpotsNearTheBossAndStrikesAndBlastsThemAMomentLater() throws Exception {
        WitherKingAtomos boss = summon(25000);
        hold(boss, "shockwave_cd", "wither_skeleton_cd", "tnt_appear_cd", "area_block_cd");
        int marked = -1;
        int bx = 0, bz = 0;
        boolean calm = false;
        Map<Long, Integer> heights = new HashMap<>();
        for (int t = 0; t < 400 && marked < 0; t++) {
            step();
            // This sound marks the spots; the tick it is heard is taken as the marking time.
            if (newSounds().contains(SoundEvents.f_12521_)) {
                marked = t;
                // The heightmap snapshot is only trusted if no blast happened that step.
                calm = blasts.isEmpty();
                bx = (int) boss.m_20185_();
                bz = (int) boss.m_20189_();
                // Snapshot of the 20 × 20 columns from bx - 10 to bx + 9, matching the range later
                // allowed for bolts.
                for (int x = bx - 10; x < bx + 10; x++)
                    for (int z = bz - 10; z < bz + 10; z++) heights.put(column(x, z), level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z));
            }
        }
        assertTrue(marked >= 0, "never marked");
        List<LightningBolt> bolts = new ArrayList<>();
        int t = marked;
        boolean near = true;
        // Waits up to 200 ticks for the first bolts.
        while (bolts.isEmpty() && t < marked + 200) {
            t++;
            for (Entity e : step()) if (e instanceof LightningBolt bolt) bolts.add(bolt);
            // A squared distance, so under 60 means within sqrt(60) blocks.
            near = player.m_20280_(boss) < 60;
            // 30 to 34 ticks of warning; past them it waits while the target is sqrt(60) or more away
            if (bolts.isEmpty() && t - marked > 35) assertFalse(near, "not struck " + (t - marked) + " ticks after marking");
        }
        // The strike comes at least 31 ticks after the marking.
        assertTrue(t - marked >= 31, "struck " + (t - marked) + " ticks after marking");
        assertTrue(near, "struck with the target away");
        // All seven bolts appear in the same step.
        assertEquals(7, bolts.size());
        for (LightningBolt bolt : bolts) {
            int x = (int) Math.floor(bolt.m_20185_()), z = (int) Math.floor(bolt.m_20189_());
            // Each bolt stands on a block centre.
            assertEquals(x + 0.5, bolt.m_20185_());
            assertEquals(z + 0.5, bolt.m_20189_());
            assertTrue(x - bx >= -10 && x - bx <= 9 && z - bz >= -10 && z - bz <= 9, "bolt at " + bolt.m_20182_());
            // one above the column's heightmap as it was when marked (known if nothing blew up then)
            if (calm) assertEquals(heights.get(column(x, z)) + 1, bolt.m_20186_());
            // Each bolt has a blast of power 1.5 in the same step, at its block's corner x and z
            // and at the bolt's height.
            assertTrue(blasts.stream().anyMatch(b -> b.x == x && b.y == bolt.m_20186_() && b.z == z && b.power == 1.5f), "no blast at " + bolt.m_20182_());
        }
    }

    /** A one-block bedrock well whose floor is just under feet; returns feet. */
    static BlockPos well(BlockPos feet) {
        // Bedrock floor one below the feet.
        level.m_7731_(feet.m_7918_(0, -1, 0), Blocks.f_50752_.m_49966_(), 3);
        // Bedrock on the eight columns around the feet, at feet height and one above, leaving the
        // centre open.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = 0; dy <= 1; dy++) if (dx != 0 || dz != 0) level.m_7731_(feet.m_7918_(dx, dy, dz), Blocks.f_50752_.m_49966_(), 3);
        return feet;
    }

    static long column(int x, int z) {
        // Packs x into the high 32 bits and z into the low 32. Masking z stops a negative z from
        // sign-extending over x. For example, x = 1 and z = -1 give 0x00000001FFFFFFFF.
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    /** Ticks until the area attack draws its first circle; returns its centre (the boss then). */
    Vec3 areaStarts(WitherKingAtomos boss) {
        for (int t = 0; t < 500; t++) {
            step();
            // The boss's position when the sound is heard is the centre of the circle.
            if (newSounds().contains(SoundEvents.f_12555_)) return boss.m_20182_();
        }
        // fail is generic, so its result can be returned to keep the compiler's return check
        // happy.
        return fail("the area attack never started");
    }

    @Test
    void areaCircleLiftsAndThrowsTheTargetThenStrikesEverythingOutsideIt() throws Exception {
        WitherKingAtomos boss = summon(26000);
        // The held attacks would otherwise move the player or add entities during the 89-tick
        // check.
        hold(boss, "shockwave_cd", "wither_skeleton_cd", "tnt_appear_cd", "skull_stormCD");
        Vec3 center = areaStarts(boss);
        // A zombie 40 blocks out on z, well outside the circle.
        Zombie outside = zombie(center.f_82479_, 64, center.f_82481_ + 40);
        known.add(outside);
        // k counts steps after the start, so k = 29 is the 30th tick, counting the start as the
        // first.
        for (int k = 1; k <= 89; k++) {
            step();
            if (k == 29) {
                MobEffectInstance lift = player.m_21220_().stream().filter(e -> e.m_19544_() == MobEffects.f_19620_).findFirst().orElse(null);
                assertNotNull(lift, "levitation at the 30th tick");
                // Levitation for 15 ticks at amplifier 1.
                assertEquals(15, lift.m_19557_());
                assertEquals(1, lift.m_19564_());
            }
            if (k == 39 && !blastNear(player)) {
                // A horizontal unit vector from the centre out to the player, scaled to 1.25.
                Vec3 away = new Vec3(player.m_20185_() - center.f_82479_, 0, player.m_20189_() - center.f_82481_).m_82541_().m_82490_(1.25);
                assertNear(away, player.m_20184_(), 1e-9, "thrown at the 40th tick");
            }
        }
        // The player steps back to 3 blocks from the centre just before the strike.
        player.m_6021_(center.f_82479_ + 3, 64, center.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        assertTrue(outside.m_6084_());
        float hp = player.m_21223_();
        step();
        assertFalse(outside.m_6084_(), "outside the circle: " + outside.m_21223_());
        // The line for striking down a survivor must not be said when the strike already killed
        // what was outside.
        assertFalse(said("lines.kill_other_boss"), "what the strike killed is not struck again");
        // Inside the circle the player loses under 100 health in the strike step.
        assertTrue(hp - player.m_21223_() < 100, "inside the circle lost " + (hp - player.m_21223_()));
    }

    @Test
    void whatOutlivesTheAreaStrikeIsStruckDownButPlayersAreNot() throws Exception {
        WitherKingAtomos boss = summon(27000);
        hold(boss, "shockwave_cd", "wither_skeleton_cd");
        Vec3 center = areaStarts(boss);
        // A zombie with 1024 health, 40 blocks out, so that it can outlive the first strike.
        Zombie big = zombie(center.f_82479_, 64, center.f_82481_ - 40);
        big.m_21051_(Attributes.f_22276_).m_22100_(1024);
        big.m_21153_(1024);
        known.add(big);
        for (int k = 1; k <= 89; k++) step();
        // 20 blocks out, so the player is outside the circle for the strike.
        player.m_6021_(center.f_82479_ + 20, 64, center.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        player.f_19802_ = 0;
        float hp = player.m_21223_();
        List<Entity> fresh = step();
        // The player loses at least 599 of its 1024 health but lives: players are not struck down
        // a second time.
        assertTrue(hp - player.m_21223_() >= 599, "the player outside took " + (hp - player.m_21223_()));
        assertTrue(player.m_6084_());
        // The zombie is removed, with its health at 0.
        assertTrue(big.m_213877_(), "the 1024-health zombie is left with " + big.m_21223_());
        assertEquals(0, big.m_21223_());
        // A lightning bolt appears at the zombie's exact position in the same step.
        assertTrue(fresh.stream().anyMatch(e -> e instanceof LightningBolt && e.m_20182_().m_82554_(big.m_20182_()) < 1e-6));
        assertTrue(said("lines.kill_other_boss"));
    }

    @Test
    void shockwaveHoldsTheBossAndItsAttacksAndSweepsTheGroundButNotABlockAbove() throws Exception {
        WitherKingAtomos boss = summon(28000);
        // Tnt and skull storm are held so that their held timing doesn't show up as attacks during
        // the stand.
        hold(boss, "tnt_appear_cd", "skull_stormCD");
        int start = -1;
        for (int t = 0; t < 500 && start < 0; t++) {
            step();
            // This sound marks the start of the standing still.
            if (newSounds().contains(SoundEvents.f_11739_)) start = t;
        }
        assertTrue(start >= 0, "never stood still");
        Vec3 b = boss.m_20182_();
        // Height of the ground under the boss, used to place one well on it and one a block above
        // it.
        int ground = level.m_6924_(Heightmap.Types.WORLD_SURFACE, (int) b.f_82479_, (int) b.f_82481_);
        // The player a block up 5 out, a zombie on the ground 6 out, each in a bedrock well so that
        // neither walks off nor is blown off its spot.
        BlockPos up = well(BlockPos.m_274561_(b.f_82479_ - 5, ground + 1, b.f_82481_));
        // The player stands in the raised well, 5 blocks out and one block above the ground.
        player.m_6021_(up.m_123341_() + 0.5, up.m_123342_(), up.m_123343_() + 0.5);
        player.m_20256_(Vec3.f_82478_);
        BlockPos down = well(BlockPos.m_274561_(b.f_82479_ + 6, ground, b.f_82481_));
        Zombie grounded = zombie(down.m_123341_() + 0.5, ground, down.m_123343_() + 0.5);
        known.add(grounded);
        Vec3 held = null;
        boolean moved = true;
        // Checks 121 ticks of standing still.
        for (int k = 1; k <= 121; k++) {
            float hp = player.m_21223_();
            // No new skull, tnt, potion, lackey or bolt may appear in any of these ticks.
            for (Entity e : step())
                assertFalse(e instanceof AtomosSkull || e instanceof CustomPrimedTNT.PrimedEntity || e instanceof ThrownPotion
                        || e instanceof WitherSkeletonLackey || e instanceof LightningBolt, "attack while standing still: " + e);
            // It stays put; only the motion it had when it stopped, or a blast's push, carries it one tick.
            if (moved) held = boss.m_20182_();
            assertEquals(held.f_82479_, boss.m_20185_(), 1e-9);
            assertEquals(held.f_82481_, boss.m_20189_(), 1e-9);
            moved = blastNear(boss);
            // Above the ring, the player loses under 55 health per step.
            assertTrue(hp - player.m_21223_() < 55, "the player above the ring took " + (hp - player.m_21223_()));
        }
        assertFalse(grounded.m_6084_(), "the ring missed the zombie on the ground");
    }

    @Test
    void eachPassPutsCreativePlayersInSurvivalStripsTheirBuffsAndEndsPeaceful() throws Exception {
        WitherKingAtomos boss = summon(29000);
        // 20 damage puts the boss more than 10 below its maximum, so a heal of 10 can be seen.
        boss.m_6469_(level.m_269111_().m_269425_(), 20);
        float bossHp = boss.m_21223_();
        assertTrue(bossHp < boss.m_21233_() - 10);
        player.m_143403_(GameType.CREATIVE);
        MobEffect[] stripped = {MobEffects.f_19607_, MobEffects.f_19596_, MobEffects.f_19609_};
        // Three effects that must be stripped, plus one more that must stay.
        for (MobEffect e : stripped) player.m_7292_(new MobEffectInstance(e, 2000));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 2000));
        server.m_129827_(Difficulty.PEACEFUL, true);
        // Up to 30 steps, ending once the player is no longer in creative.
        for (int t = 0; t < 30 && player.m_7500_(); t++) step();
        assertFalse(player.m_7500_());
        // The pass heals the boss by exactly 10.
        assertEquals(bossHp + 10, boss.m_21223_(), 1e-3);
        assertTrue(said("lines.creative"));
        for (MobEffect e : stripped) assertTrue(player.m_21220_().stream().noneMatch(i -> i.m_19544_() == e));
        assertTrue(player.m_21220_().stream().anyMatch(i -> i.m_19544_() == MobEffects.f_19610_));
        // Peaceful is turned into hard.
        assertEquals(Difficulty.HARD, level.m_46791_());
    }

    @Test
    void aPlayerUnderARoofGetsAQuickTntJustBelowIt() throws Exception {
        WitherKingAtomos boss = summon(30000);
        hold(boss, "tnt_appear_cd");
        // A stone roof 3 above the player's feet (y 67, over y 64).
        level.m_7731_(new BlockPos(30004, 67, 0), Blocks.f_50069_.m_49966_(), 3);
        CustomPrimedTNT.PrimedEntity tnt = null;
        for (int t = 0; t < 30 && tnt == null; t++)
            for (Entity e : step()) if (e instanceof CustomPrimedTNT.PrimedEntity p) tnt = p;
        assertNotNull(tnt);
        // The tnt appears at the player's x and z, at y 66: just under the roof.
        assertNear(new Vec3(player.m_20185_(), 66, player.m_20189_()), tnt.m_20182_(), 1e-9, "under the roof");
        // The quick tnt's fuse is between 17 and 19.
        assertTrue(tnt.m_32100_() >= 17 && tnt.m_32100_() <= 19, "fuse " + tnt.m_32100_());
        assertSame(RegisterList.registry.get(TNTCreator.fast_vanilla.get()), tnt.getSettings());
    }

    @Test
    void aPlayerWhoRunsFarIsBroughtBackToTheBoss() {
        WitherKingAtomos boss = summon(31000);
        // The player is 200 blocks away from the boss.
        player.m_6021_(31200.5, 64, 0.5);
        for (int t = 0; t < 30; t++) {
            // to the end of a one-block ray from the boss, against the way it looks
            Vec3 back = boss.m_20182_().m_82546_(boss.m_20252_(1.0f));
            step();
            // Being under 125 away after a step means the player has been moved.
            if (player.m_20270_(boss) < 125) {
                assertNear(back, player.m_20182_(), 1e-9, "brought back");
                return;
            }
        }
        fail("the player was left " + player.m_20270_(boss) + " away");
    }

    @Test
    void aHitMakesTheBossClearTheBlocksAroundItTwentyTicksLater() throws Exception {
        WitherKingAtomos boss = summon(32000);
        hold(boss, "tnt_appear_cd", "skull_stormCD", "lightningStrikeCD", "shockwave_cd");
        // The hit is taken; the 18 steps below and the two after them count the 20 ticks.
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 10));
        for (int t = 0; t < 18; t++) step();
        BlockPos feet = boss.m_20183_();
        // above the heads, out of the way of its shots at the player below
        List<BlockPos> near = List.of(feet.m_7918_(2, 5, 0), feet.m_7918_(-2, 5, 0), feet.m_7918_(0, 5, 2), feet.m_7918_(0, 5, -2));
        // A block 7 out on x, at the same height, must survive the clearing.
        BlockPos far = feet.m_7918_(7, 5, 0);
        for (BlockPos p : near) level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(far, Blocks.f_50069_.m_49966_(), 3);
        step();
        // Still in place after 19 ticks.
        for (BlockPos p : near) assertFalse(level.m_8055_(p).m_60795_(), "cleared early at " + p);
        step();
        // Cleared after 20 ticks.
        for (BlockPos p : near) assertTrue(level.m_8055_(p).m_60795_(), "not cleared at " + p);
        assertFalse(level.m_8055_(far).m_60795_());
    }

    @Test
    void theKillCommandMakesTheBossLeaveWithALineInsteadOfDying() {
        WitherKingAtomos boss = summon(33000);
        int packets = player.f_8906_.sent().size();
        // Damage of the kill-command type at Float.MAX_VALUE is refused, yet the boss is removed.
        assertFalse(boss.m_6469_(new DamageSource(DamageSources.type(DamageTypes.f_286979_)), Float.MAX_VALUE));
        assertTrue(boss.m_213877_());
        assertTrue(said("lines.killcmd"));
        // A stop-sound packet is among those sent to the player since the kill.
        assertTrue(player.f_8906_.sent().subList(packets, player.f_8906_.sent().size()).stream().anyMatch(p -> p instanceof ClientboundStopSoundPacket));
        for (int t = 0; t < 10; t++) step();
        // No experience orbs appear within 16 blocks in the next 10 ticks.
        assertTrue(level.m_6443_(ExperienceOrb.class, boss.m_20191_().m_82400_(16), e -> true).isEmpty());
    }

    @Test
    void deathKillsTheLackeysAtOnceAndTakesElevenSeconds() throws Exception {
        loadAround(34000, 0, 64);
        player.m_6021_(34004.5, 64, 0.5);
        // One health, so a hit of 10 kills it at once.
        WitherKingAtomos boss = savedBoss(34000.5, 66, 0.5, 1);
        level.m_7967_(boss);
        known.add(boss);
        List<WitherSkeletonLackey> lackeys = new ArrayList<>();
        // Waits up to 200 ticks for a first lackey.
        for (int t = 0; t < 200 && lackeys.isEmpty(); t++)
            for (Entity e : step()) if (e instanceof WitherSkeletonLackey l) lackeys.add(l);
        assertFalse(lackeys.isEmpty());
        assertTrue(boss.m_6084_());
        assertTrue(boss.m_6469_(level.m_269111_().mobAttack(player), 10));
        assertFalse(boss.m_6084_());
        step();
        // All lackeys are removed one step after the death.
        for (WitherSkeletonLackey l : lackeys) assertTrue(l.m_213877_());
        // The boss bar shows 0.
        assertEquals(0f, BossesTest.bar(boss).m_142717_());
        assertTrue(said("lines.death1"));
        assertFalse(said("lines.death2"));
        // With the death step counted as tick 1, the lines come at ticks 100, 150 and 210, and
        // removal comes at tick 220 (11 seconds at 20 ticks a second).
        for (int t = 2; t <= 219; t++) {
            step();
            if (t == 100) assertTrue(said("lines.death2"));
            if (t == 150) assertTrue(said("lines.death3"));
            if (t == 210) assertTrue(said("lines.death4"));
        }
        assertFalse(boss.m_213877_());
        step();
        assertTrue(boss.m_213877_());
    }

    @Test
    void aHundredDeathsDropSomeNetherStarsAndMoreTeleportRods() {
        loadAround(35000, 0, 32);
        player.m_6021_(35000.5, 64, 30.5);
        List<WitherKingAtomos> bosses = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // A 10 × 10 grid with 2 blocks between bosses, all at one health.
            WitherKingAtomos boss = savedBoss(35000.5 + (i % 10) * 2, 66, (i / 10) * 2 + 0.5, 1);
            level.m_7967_(boss);
            bosses.add(boss);
        }
        step();
        for (WitherKingAtomos boss : bosses) boss.m_6469_(level.m_269111_().mobAttack(player), 10);
        for (WitherKingAtomos boss : bosses) assertFalse(boss.m_6084_());
        // Nothing drops before the last of the 220 ticks.
        for (int t = 0; t < 219; t++) step();
        assertTrue(level.m_6443_(ItemEntity.class, bosses.get(0).m_20191_().m_82400_(64), e -> true).isEmpty(), "dropped before the end");
        step();
        int stars = 0, rods = 0;
        for (ItemEntity item : level.m_6443_(ItemEntity.class, bosses.get(0).m_20191_().m_82400_(64), e -> true)) {
            if (item.stack().m_41720_() == Items.f_42703_) stars++;
            else if (item.stack().m_41720_() == ApocalypseTntModItems.TELEPORT_ROD.get()) rods++;
        }
        // 10% and 20% of a hundred
        assertTrue(stars >= 1 && stars <= 30, stars + " nether stars");
        assertTrue(rods >= 3 && rods <= 45, rods + " teleport rods");
    }

    @Test
    void aSkullHitHurtsTwentyWithersByDifficultyAndHealsTheBossThatKills() {
        loadAround(36000, 0, 64);
        player.m_6021_(36000.5, 64, 30.5);
        // The owner is never added to the level; it only stands behind the skull's damage source.
        WitherKingAtomos owner = savedBoss(0, 300, 0, 500);
        hurts = new ArrayList<>();
        Difficulty[] levels = {Difficulty.NORMAL, Difficulty.HARD, Difficulty.EASY};
        // Expected wither duration for each difficulty; 0 means no wither at all.
        int[] witherTicks = {400, 800, 0};
        for (int i = 0; i < 3; i++) {
            server.m_129827_(levels[i], true);
            Zombie zombie = zombie(36000.5 + i * 10, 64, 0.5);
            zombie.m_21051_(Attributes.f_22276_).m_22100_(100);
            zombie.m_21153_(100);
            AtomosSkull skull = shoot(zombie, owner);
            LivingHurtEvent hit = hurts.stream().filter(h -> h.getEntity() == zombie && h.getSource().m_7640_() == skull).findFirst().orElseThrow();
            // The skull hit is 20, and the owner boss is the damage source's causing entity.
            assertEquals(20f, hit.getAmount());
            assertSame(owner, hit.getSource().m_7639_());
            MobEffectInstance wither = zombie.m_21220_().stream().filter(e -> e.m_19544_() == MobEffects.f_19615_).findFirst().orElse(null);
            if (witherTicks[i] == 0) assertNull(wither, levels[i] + " withers");
            else {
                assertNotNull(wither, levels[i] + " does not wither");
                // Allows up to 2 ticks of countdown before the check; amplifier 1.
                assertTrue(wither.m_19557_() >= witherTicks[i] - 2 && wither.m_19557_() <= witherTicks[i], levels[i] + " withers " + wither.m_19557_());
                assertEquals(1, wither.m_19564_());
            }
            assertTrue(skull.m_213877_(), "a skull goes on a hit");
        }
        // A kill heals its boss 5.
        Zombie weak = zombie(36040.5, 64, 0.5);
        // 5 health, so the 20-damage hit kills it.
        weak.m_21153_(5);
        shoot(weak, owner);
        assertFalse(weak.m_6084_());
        // The 500-health owner heals to 505.
        assertEquals(505, owner.m_21223_(), 1e-3);
        // With no living owner it is 15 of magic.
        Zombie other = zombie(36050.5, 64, 0.5);
        // A skull with no owner.
        AtomosSkull stray = shoot(other, null);
        assertTrue(hurts.stream().anyMatch(h -> h.getEntity() == other && h.getAmount() == 15f && h.getSource().m_276093_(DamageTypes.key("magic"))), "no 15 of magic");
        assertTrue(stray.m_213877_());
        hurts = null;
    }

    /** A skull a block and a half west of the zombie's middle, flying at it at one block a tick. */
    AtomosSkull shoot(Zombie target, WitherKingAtomos owner) {
        AtomosSkull skull = new AtomosSkull(ApocalypseTntModEntities.ATOMOS_SKULLS.get(), level);
        skull.m_5602_(owner);
        // 1.5 blocks west of the zombie, at 0.9 above its feet, moving east at one block per tick.
        skull.m_6034_(target.m_20185_() - 1.5, target.m_20186_() + 0.9, target.m_20189_());
        skull.m_20256_(new Vec3(1, 0, 0));
        level.m_7967_(skull);
        known.add(skull);
        // Up to 5 steps, stopping once the skull is removed by its hit.
        for (int t = 0; t < 5 && !skull.m_213877_(); t++) step();
        return skull;
    }
}
