/*
 * Tests each way the mod's TNT, dynamites and landmines are set off, run in the live world and
 * player that WorldTest provides. Each test builds its scene on its own x range, from 2000 up to
 * 15000, so blasts from one test stay clear of another's blocks. It then acts as the player, a
 * redstone block, a projectile, an explosion or a dispenser, and checks block states, primed
 * entities, fuses, owners and sounds. The static helpers all share WorldTest's level and player.
 * The @AfterEach hook restores survival mode, moves the player back and removes leftover
 * PrimedEntity instances, so creative mode or a live fuse does not carry into the next test.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomDynamiteProjectile;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT.PrimedEntity;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4-J8, J24, J25: setting TNT off by the player, redstone, projectiles, explosions and dispensers; dynamites and landmines. */
class IgnitionTest extends WorldTest {
    /**
     * Expected under a placed block while nothing has exploded yet; the ore test compares against
     * it to show no blast happened.
     */
    static final Block GRASS = Blocks.f_50440_;

    /**
     * Looks a block up by plain id in the apocalypse_tnt namespace, so tests pass ids such as
     * gravity_tnt or landmine.
     */
    static Block block(String name) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("apocalypse_tnt", name)); }

    static Item item(String name) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("apocalypse_tnt", name)); }

    /**
     * Loads a 32-block radius first so the write and the neighbours read later are in loaded
     * chunks, then sets the block at the fixed height 64 and returns the position for later
     * searches.
     */
    static BlockPos place(Block block, int x, int z) {
        loadAround(x, z, 32);
        BlockPos pos = new BlockPos(x, 64, z);
        level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    /** The player uses the stack (in the selected slot) on the top of the block at pos. */
    static void useOn(ItemStack stack, BlockPos pos) {
        // Puts the caller's own stack object in the selected slot, so assertions on its damage
        // value afterwards see the wear from this use.
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, stack);
        // The hit point is the block's centre on its top face; block (2000, 64, 0) gives (2000.5,
        // 65, 0.5) with face UP.
        player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
    }

    /**
     * Same slot placement as useOn, but the use targets no block, which the remote's trigger and
     * thrown dynamites need.
     */
    static void useInAir(ItemStack stack) {
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, stack);
        player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND);
    }

    /** The one primed TNT of the kind within two blocks of pos. */
    static PrimedEntity primedAt(String kind, BlockPos pos) {
        // Asserting exactly one entity in the box grown by 2 also fails when a block is primed
        // twice.
        List<PrimedEntity> found = level.m_6443_(PrimedEntity.class, new AABB(pos).m_82400_(2), e -> true);
        assertEquals(1, found.size(), "primed TNTs at " + pos);
        // Comparing against the registered type for the kind catches a block that primes as the
        // wrong TNT kind.
        assertSame(RegisterList.CustomEntityRegistry.types.get(kind).get(), found.get(0).m_6095_());
        return found.get(0);
    }

    /**
     * Uses a margin of 3, wider than primedAt's 2, so a primed entity pushed slightly aside still
     * counts as present.
     */
    static boolean noPrimedAt(BlockPos pos) {
        return level.m_6443_(PrimedEntity.class, new AABB(pos).m_82400_(3), e -> true).isEmpty();
    }

    /** Blown away: air, or the fire that a fiery blast lights there. */
    static boolean cleared(int x, int y, int z) {
        // Both blocks count, because a blast that lights fire may leave fire where the crater is.
        Block b = at(x, y, z).m_60734_();
        return b == Blocks.f_50016_ || b == Blocks.f_50083_;
    }

    /**
     * Reads the sounds recorded by the client level; a match needs the same event and x and z
     * within one block of the block's centre, while y is not checked.
     */
    static boolean heardAt(SoundEvent sound, BlockPos pos) {
        return Minecraft.m_91087_().f_91073_.getSounds().stream().anyMatch(s -> s.sound() == sound
                && Math.abs(s.x() - pos.m_123341_() - 0.5) < 1 && Math.abs(s.z() - pos.m_123343_() - 0.5) < 1);
    }

    /**
     * Runs after every test, including failed ones, so the next test starts in survival mode at
     * (0.5, 64, 0.5) with no primed TNT left anywhere in the level.
     */
    @AfterEach
    void survivalAndNoPrimedLeft() {
        player.m_143403_(GameType.SURVIVAL);
        player.m_6021_(0.5, 64, 0.5);
        for (Entity e : level.m_8583_()) if (e instanceof PrimedEntity) e.m_146870_();
    }

    // J4
    @Test
    void flintAndSteelPrimesTheKindWithItsFuseAndSoundAndWearsTheTool() {
        BlockPos pos = place(block("zombie_apocalypse_tnt"), 2000, 0);
        ItemStack flint = new ItemStack(Items.f_42409_);
        useOn(flint, pos);
        // No tick is run, so the block must be gone the moment it is used.
        assertTrue(at(2000, 64, 0).m_60795_());
        PrimedEntity tnt = primedAt("zombie_apocalypse_tnt", pos);
        // 100 is this kind's fuse; gravity_tnt primes with 60 and ore_tnt with 40 in the tests
        // below.
        assertEquals(100, tnt.m_32100_());
        assertSame(player, tnt.m_19749_());
        assertTrue(heardAt(SoundEvents.f_12598_, pos));
        // One use in survival costs exactly one point of durability.
        assertEquals(1, flint.getDamageValue());
    }

    @Test
    void creativeFlintAndSteelAndFireChargesPrimeWithoutWear() {
        player.m_143403_(GameType.CREATIVE);
        BlockPos pos = place(block("gravity_tnt"), 2000, 20);
        ItemStack flint = new ItemStack(Items.f_42409_);
        useOn(flint, pos);
        // The fuse is gravity_tnt's 60 even though the player is in creative mode.
        assertEquals(60, primedAt("gravity_tnt", pos).m_32100_());
        assertEquals(0, flint.getDamageValue());

        player.m_143403_(GameType.SURVIVAL);
        BlockPos pos2 = place(block("gravity_tnt"), 2000, 40);
        ItemStack charge = new ItemStack(Items.f_42613_);
        // The second block is lit in survival mode, and its stack must also show a damage value of
        // zero afterwards.
        useOn(charge, pos2);
        assertEquals(60, primedAt("gravity_tnt", pos2).m_32100_());
        assertTrue(at(2000, 64, 40).m_60795_());
        assertEquals(0, charge.getDamageValue());
    }

    // J5
    @Test
    void instantIgniterBlowsUpAtOnceWhereThePresetAllowsElsePrimes() {
        BlockPos pos = place(TNTCreator.fast_vanilla.get(), 4000, 0);
        ItemStack igniter = new ItemStack(item("instant_igniter"));
        // With no tick in between, there must be no primed entity and the block below must already
        // be air, which shows the blast happened during the use itself.
        useOn(igniter, pos);
        assertTrue(noPrimedAt(pos));
        assertSame(ExplosionTest.AIR, at(4000, 63, 0)); // cratered already, no tick run
        assertEquals(1, igniter.getDamageValue());

        BlockPos ore = place(block("ore_tnt"), 4000, 40); // cantInstaExplode
        useOn(new ItemStack(item("instant_igniter")), ore);
        // ore_tnt falls back to an ordinary priming with its 40-tick fuse, and the grass at y 63
        // is still intact.
        assertEquals(40, primedAt("ore_tnt", ore).m_32100_());
        assertSame(GRASS, at(4000, 63, 40).m_60734_());
    }

    // J6
    @Test
    void redstonePowerPrimesTheKindBesideItOrPlacedBesideIt() {
        BlockPos pos = place(block("gravity_tnt"), 6000, 0);
        // The redstone block goes one block east; the TNT must turn to air and prime at once,
        // without a tick.
        level.m_7731_(pos.m_7918_(1, 0, 0), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        assertTrue(at(6000, 64, 0).m_60795_());
        assertEquals(60, primedAt("gravity_tnt", pos).m_32100_());

        // Reverse order: the power source is there first, so placing the TNT beside it must prime
        // it on placement.
        level.m_7731_(new BlockPos(6001, 64, 20), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        BlockPos powered = place(block("gravity_tnt"), 6000, 20);
        assertTrue(at(6000, 64, 20).m_60795_());
        assertEquals(60, primedAt("gravity_tnt", powered).m_32100_());
    }

    @Test
    void fireBesideItPrimesIt() {
        BlockPos pos = place(block("gravity_tnt"), 7000, 40);
        level.m_7731_(pos.m_7918_(1, 0, 0), Blocks.f_50083_.m_49966_(), 3);
        // Waits 40 ticks for the fire to act. The check below filters by kind instead of calling
        // primedAt, which would fail if more than one primed entity lay in the box.
        tick(40);
        assertTrue(at(7000, 64, 40).m_60795_());
        assertFalse(level.m_6443_(PrimedEntity.class, new AABB(pos).m_82400_(3),
                e -> e.m_6095_() == RegisterList.CustomEntityRegistry.types.get("gravity_tnt").get()).isEmpty());
    }

    @Test
    void aBurningProjectilePrimesItAColdOneDoesNot() {
        BlockPos cold = place(block("gravity_tnt"), 6000, 60);
        BlockPos pos = place(block("gravity_tnt"), 6000, 40);
        // Both tridents start at y 67 over the centre of their block and move straight down. Only
        // the one over pos is set burning, so the two landings differ only in fire.
        for (BlockPos p : new BlockPos[] {cold, pos}) {
            ThrownTrident trident = EntityType.TRIDENT.m_20615_(level);
            trident.m_6034_(p.m_123341_() + 0.5, 67, p.m_123343_() + 0.5);
            trident.m_20256_(new Vec3(0, -1, 0));
            trident.m_5602_(player);
            if (p == pos) trident.m_20254_(5);
            level.m_7967_(trident);
        }
        tick(5);
        // The cold trident leaves its gravity_tnt in place, while the burning one primes its block
        // with the trident's owner as the TNT's owner.
        assertSame(block("gravity_tnt"), at(6000, 64, 60).m_60734_());
        assertTrue(at(6000, 64, 40).m_60795_());
        assertSame(player, primedAt("gravity_tnt", pos).m_19749_());
    }

    @Test
    void anotherExplosionPrimesItWithAShortenedFuse() {
        BlockPos pos = place(TNTCreator.fast_vanilla.get(), 6000, 80);
        // A power 1.5 blast one block east, with no source entity, must prime the TNT at once
        // instead of letting it fall to the blast.
        level.m_254849_(null, 6001.5, 64.5, 80.5, 1.5F, Level.ExplosionInteraction.TNT);
        assertTrue(at(6000, 64, 80).m_60795_());
        int fuse = primedAt("fast_vanilla", pos).m_32100_();
        assertTrue(fuse >= 10 && fuse < 30, "fuse " + fuse); // 80 / 8 + [0, 80 / 4)

        // The second TNT is three blocks east of a primed one that is ticked until it is gone, so
        // the chained fuse comes from the mod's own explosion. It is allowed down to 8, against 10
        // for the blast above.
        BlockPos near = place(TNTCreator.fast_vanilla.get(), 6003, 120); // the mod's own blast (m_7592_)
        tickUntilGone(prime("fast_vanilla", 6000.5, 64, 120.5), 100);
        assertTrue(at(6003, 64, 120).m_60795_());
        int chained = primedAt("fast_vanilla", near).m_32100_();
        assertTrue(chained >= 8 && chained < 30, "fuse " + chained);
    }

    @Test
    void aDispenserDispensesTheKindPrimed() {
        loadAround(6000, 100, 16);
        BlockPos at = new BlockPos(6000, 64, 100);
        // The dispenser faces up, so the primed TNT is looked for in the block above it, centred
        // at x 6000.5.
        level.m_7731_(at, Blocks.DISPENSER.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.UP), 3);
        DispenserBlockEntity dispenser = (DispenserBlockEntity) level.m_7702_(at);
        dispenser.addItem(new ItemStack(item("gravity_tnt")));
        // Powered from the west, then four ticks pass; the fuse must lie in (50, 60] because the
        // 60-tick fuse has counted down during those ticks.
        level.m_7731_(at.m_7918_(-1, 0, 0), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        tick(4);
        PrimedEntity tnt = primedAt("gravity_tnt", at.m_7918_(0, 1, 0));
        assertEquals(6000.5, tnt.m_20185_(), 0.1);
        assertTrue(tnt.m_32100_() > 50 && tnt.m_32100_() <= 60, "fuse " + tnt.m_32100_());
        // The single item was used up, and the dispense sound was heard at the block above.
        assertTrue(dispenser.m_7983_());
        assertTrue(heardAt(SoundEvents.f_12512_, at.m_7918_(0, 1, 0)));
    }

    // J7
    @Test
    void remoteStoresVanillaTntAndSetsOffAVanillaExplosion() {
        BlockPos pos = place(Blocks.f_50077_, 8000, 0);
        ItemStack remote = new ItemStack(item("tnt_remote"));
        // Using the remote on a block only stores its coordinates in the stack's tag (8000, 64, 0)
        // and leaves the vanilla TNT unprimed.
        useOn(remote, pos);
        assertEquals(8000, remote.m_41783_().m_128451_("TargetX"));
        assertEquals(64, remote.m_41783_().m_128451_("TargetY"));
        assertEquals(0, remote.m_41783_().m_128451_("TargetZ"));
        assertSame(Blocks.f_50077_, at(8000, 64, 0).m_60734_());

        // Using the remote in the air sets the stored target off and removes TargetX, so the next
        // use starts with no target.
        useInAir(remote);
        assertFalse(remote.m_41783_().m_128441_("TargetX"));
        assertTrue(at(8000, 64, 0).m_60795_());
        assertSame(ExplosionTest.AIR, at(8000, 62, 0)); // power 4 reaches two blocks down
        assertTrue(noPrimedAt(pos));
    }

    @Test
    void remoteSetsOffModTntInstantly() {
        // For mod TNT the remote's trigger also leaves no primed entity and craters y 63 at once,
        // with no tick run.
        BlockPos pos = place(TNTCreator.fast_vanilla.get(), 8000, 40);
        ItemStack remote = new ItemStack(item("tnt_remote"));
        useOn(remote, pos);
        useInAir(remote);
        assertTrue(noPrimedAt(pos));
        assertSame(ExplosionTest.AIR, at(8000, 63, 40));
        assertFalse(remote.m_41783_().m_128441_("TargetX"));
    }

    // J8
    @Test
    void configuratorTurnsVanillaTntIntoFastVanilla() {
        BlockPos pos = place(Blocks.f_50077_, 10000, 0);
        // A single use must replace the block with fast_vanilla's default state, checked as the
        // exact same state.
        useOn(new ItemStack(item("tnt_configurator")), pos);
        assertSame(TNTCreator.fast_vanilla.get().m_49966_(), at(10000, 64, 0));
    }

    // J24
    /** Dynamite name, a block its blast clears and one it leaves, both relative to the block under the hit (x, 63, z). */
    static final Object[][] DYNAMITES = {
            {"regular_dynamite", 0, 0, 0, 7, 0, 0},
            {"molotov", 0, 0, 0, 8, 0, 0},
            {"cubic_dynamite", 4, -2, 4, 6, 0, 0},
            {"round_dynamite", 3, 0, 3, 5, 0, 3},
            {"cone_dynamite", 3, -8, 0, 7, -8, 0},
            {"big_dynamite", 5, 0, 0, 14, 0, 0},
            {"knockback_dynamite", null, 0, 0, 0, 0, 0},
    };

    @Test
    void eachThrownDynamiteFliesAndExplodesWhereItHitsByItsOwnType() {
        player.m_143403_(GameType.CREATIVE); // spared by its own blasts
        for (int n = 0; n < DYNAMITES.length; n++) {
            Object[] d = DYNAMITES[n];
            int x = 12000 + 100 * n, z = 0;
            loadAround(x, z, 40);
            player.m_6021_(x + 0.5, 66, z + 0.5);
            player.m_146926_(90);
            player.m_20256_(Vec3.f_82478_); // still, whatever the last blast did to it
            CustomDynamiteProjectile thrown = null;
            // Keeps the last CustomDynamiteProjectile among the entities added by the throw; any
            // other spawned entity is ignored.
            for (Entity e : spawnedBy(() -> useInAir(new ItemStack(item((String) d[0]))))) if (e instanceof CustomDynamiteProjectile p) thrown = p;
            assertNotNull(thrown, (String) d[0]);
            // The projectile's explosion id must map back to the thrown item's name, proving each
            // item throws its own type.
            assertEquals(d[0], RegisterList.registryID_names_dynamite.get(thrown.getExplosionID()));
            double y0 = thrown.m_20186_();
            tick(1);
            assertFalse(thrown.m_213877_(), d[0] + " still in flight");
            // After one tick it must still exist and be more than two blocks below where it was
            // spawned, so it is flying and not exploding in the hand.
            assertTrue(thrown.m_20186_() < y0 - 2, d[0] + " falls");
            tickUntilGone(thrown, 20);
            assertTrue(thrown.m_213877_());
            // Offsets are added to (x, 63, z); a null clear column, as for knockback_dynamite,
            // skips the cleared check and only the spare check runs.
            if (d[1] != null) assertTrue(cleared(x + (int) d[1], 63 + (int) d[2], z + (int) d[3]), d[0] + " clears");
            assertNotSame(ExplosionTest.AIR, at(x + (int) d[4], 63 + (int) d[5], z + (int) d[6]), d[0] + " spares");
        }
        // The molotov is row 1, so its hit point is x 12100; the scan covers a 13 by 13 column
        // from y 56 to 66 around it.
        boolean fire = false;
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) for (int y = 56; y <= 66; y++)
            fire |= at(12100 + dx, y, dz).m_60734_() == Blocks.f_50083_;
        assertTrue(fire, "the molotov sets fires");
    }

    @Test
    void aDispenserThrowsDynamite() {
        loadAround(13000, 0, 32);
        // The dispenser sits at y 68 facing down, powered from the east, so the dynamite drops
        // onto the ground at y 63 below.
        BlockPos at = new BlockPos(13000, 68, 0);
        level.m_7731_(at, Blocks.DISPENSER.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.DOWN), 3);
        DispenserBlockEntity dispenser = (DispenserBlockEntity) level.m_7702_(at);
        dispenser.addItem(new ItemStack(item("regular_dynamite")));
        level.m_7731_(at.m_7918_(1, 0, 0), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        tick(4);
        // Exactly one projectile within 3 blocks, of the regular_dynamite type, and the dispenser
        // is empty.
        List<CustomDynamiteProjectile> thrown = level.m_6443_(CustomDynamiteProjectile.class, new AABB(at).m_82400_(3), e -> true);
        assertEquals(1, thrown.size());
        assertEquals("regular_dynamite", RegisterList.registryID_names_dynamite.get(thrown.get(0).getExplosionID()));
        assertTrue(dispenser.m_7983_());
        tickUntilGone(thrown.get(0), 20);
        assertSame(ExplosionTest.AIR, at(13000, 63, 0));
    }

    // J25
    @Test
    void anEntitySteppingOnALandmineSetsItOffAtOnce() {
        String[] mines = {"landmine", "hidden_landmine", "rigged_stone_pressure_plate"};
        // Each mine is 100 blocks further along x, so one crater cannot touch the next mine.
        for (int n = 0; n < mines.length; n++) {
            int x = 14000 + 100 * n;
            place(block(mines[n]), x, 0);
            // One tick with no entity on it must leave the mine in place, which shows it is not
            // set off by time alone.
            tick(1);
            assertSame(block(mines[n]), at(x, 64, 0).m_60734_(), mines[n] + " waits");
            Zombie zombie = zombie(x + 0.5, 64, 0.5);
            // A single tick after the zombie is spawned on the mine must both remove the mine and
            // crater y 63.
            tick(1);
            assertTrue(at(x, 64, 0).m_60795_(), mines[n]);
            assertTrue(cleared(x, 63, 0), mines[n] + " blew a crater");
            zombie.m_146870_();
        }
    }

    @Test
    void redstoneSetsALandmineOffAtOnce() {
        place(block("landmine"), 15000, 0);
        // No tick: the crater must exist as soon as the redstone block is set beside the landmine.
        level.m_7731_(new BlockPos(15001, 64, 0), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        assertTrue(cleared(15000, 63, 0));

        loadAround(15000, 40, 16);
        // Power placed first this time, then the hidden landmine, which must blow up when placed.
        level.m_7731_(new BlockPos(15001, 64, 40), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        place(block("hidden_landmine"), 15000, 40);
        assertSame(ExplosionTest.AIR, at(15000, 63, 40));
    }

    @Test
    void anExplosionSetsALandmineOffAtOnce() {
        place(block("rigged_stone_pressure_plate"), 15000, 80);
        // A power 1.5 blast one block east, with no source entity, must set the pressure-plate
        // mine off without any tick.
        level.m_254849_(null, 15001.5, 64.5, 80.5, 1.5F, Level.ExplosionInteraction.TNT);
        assertTrue(at(15000, 64, 80).m_60795_());
        assertSame(ExplosionTest.AIR, at(14997, 63, 80)); // beyond the small blast, inside the mine's
    }
}
