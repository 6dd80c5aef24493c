/*
 * Uses each of the mod's items through the same server-side use, attack and release calls the game
 * makes, in WorldTest's shared level and player. Each test works on its own x range, so its walls,
 * giants and blasts stay away from those of other tests. freshPlayer clears sneaking, mode,
 * inventory and health before each test. The helpers build the scene: hold fills the selected
 * slot, useAt positions the player and uses in the air, join adds a second holder, giant spawns a
 * target and wall builds a dirt barrier. Assertions then read blocks, entity state, durability,
 * sounds and the armor's damage and tooltip through loss and tooltip.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
import net.selnonex.tnt.armor.RefinedObsidianArmor;
import net.selnonex.tnt.entities.MeteoriteEntity;
import net.selnonex.tnt.entities.TNTArrow;
import net.selnonex.tnt.item.AtomSlicer;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J26-J41: each of the mod's items used by the player as the game does, and what it does. */
class ItemsTest extends WorldTest {
    /**
     * AIR is the block of ExplosionTest's AIR state, so block comparisons here match the ones made
     * there.
     */
    static final Block AIR = ExplosionTest.AIR.m_60734_(), DIRT = Blocks.f_50493_;

    @BeforeEach
    void freshPlayer() {
        player.setShiftKeyDown(false);
        player.m_143403_(GameType.SURVIVAL);
        player.m_150109_().m_6211_();
        player.m_21153_(player.m_21233_());
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("apocalypse_tnt", id));
    }

    /** Puts a stack of the item in the player's selected slot. */
    static ItemStack hold(Item item) {
        // Returns the very stack placed in the slot, so tests can later read its damage value or
        // count.
        ItemStack stack = new ItemStack(item);
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, stack);
        return stack;
    }

    /** The player stands at x, 64, z facing yaw, pitch and uses (right click in the air) what is in its hand. */
    static InteractionResult useAt(double x, double z, float yaw, float pitch) {
        // Uses whatever is in the main hand when called, so hold must run first; the result shows
        // whether the item consumed the action.
        player.m_6021_(x, 64, z);
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        return player.f_8941_.m_6261_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    /** A second player, "Alex", joins at x, 64, z holding a stack of the item (discard it at the end). */
    static ServerPlayer join(double x, double z, Item item) {
        // Alex stays in the level until the test removes it, so each test that calls join discards
        // the returned player at its end.
        ServerPlayer other = new ServerPlayer(level, "Alex");
        level.addPlayer(other);
        other.m_6021_(x, 64, z);
        other.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
        return other;
    }

    /** The entities that the action adds to the level. */
    static Giant giant(double x, double z) {
        // Spawns at y 64 on loaded ground; the tests use it as a target for hits, effects and
        // health checks.
        Giant giant = EntityType.f_20454_.m_20615_(level);
        giant.m_6034_(x, 64, z);
        level.m_7967_(giant);
        return giant;
    }

    /** A dirt wall across x, from y 63 up to y1, z -3..3. */
    static void wall(int x, int y1) {
        // Covers seven z columns from y 63 upward; wall(2100, 65) sets 3 by 7 = 21 blocks.
        for (int y = 63; y <= y1; y++)
            for (int z = -3; z <= 3; z++) level.m_46597_(new BlockPos(x, y, z), DIRT.m_49966_());
    }

    @Test
    void teleportRodMovesTenBlocksAheadAndSneakingAsFarAsTheBlockLookedAt() {
        loadAround(2100, 0, 120);
        wall(2100, 65);
        hold(item("teleport_rod"));
        // Facing -90 in yaw looks toward +x, so a plain use must move 10 blocks, from 2000.5 to
        // 2010.5.
        useAt(2000.5, 0.5, -90, 0);
        assertEquals(2010.5, player.m_20185_(), 1e-3);
        assertEquals(66, player.m_20186_(), 1e-3);
        var sounds = Minecraft.m_91087_().f_91073_.getSounds();
        // Clears the recorded sounds so the check below sees only the sneaking teleport.
        sounds.clear();
        player.setShiftKeyDown(true);
        useAt(2000.5, 0.5, -90, 0);
        // Sneaking goes to the wall at x 2100 and lands at y 66, one above the wall's top row at
        // 65, keeping the yaw of -90.
        assertEquals(2100.5, player.m_20185_(), 1e-3);
        assertEquals(66, player.m_20186_(), 1e-3);
        assertEquals(-90, player.m_146908_(), 1e-3);
        assertTrue(sounds.stream().anyMatch(s -> s.sound().m_11660_().toString().equals("minecraft:entity.enderman.teleport") && s.source() == SoundSource.NEUTRAL && s.volume() == 3 && Math.abs(s.x() - 2100.5) < 1e-3));
    }

    @Test
    void tntWandBlowsUpTheBlockLookedAtAndCostsTwoDurability() {
        loadAround(4000, 0, 40);
        // The wall rises to y 75; the blast must clear rows 64 and 65 near the centre but leave y
        // 75, which marks its reach.
        wall(4020, 75);
        ItemStack wand = hold(item("tnt_wand"));
        useAt(4000.5, 0.5, -90, 0);
        assertSame(AIR, at(4020, 65, 0).m_60734_());
        assertSame(AIR, at(4020, 64, 1).m_60734_());
        assertSame(DIRT, at(4020, 75, 0).m_60734_());
        // Costs two durability, sets the item-wide check on m_36335_, and leaves the player 20
        // blocks away at full health.
        assertEquals(2, wand.getDamageValue());
        assertTrue(player.m_36335_().m_41519_(wand.m_41720_()));
        assertEquals(20, player.m_21223_());
    }

    @Test
    void meteoriteWandDropsAMeteorOnTheColumnLookedAt() {
        loadAround(6030, 0, 40);
        wall(6030, 66);
        ItemStack wand = hold(item("meteorite_wand"));
        // The meteor must be added above column x 6030 (within one block), at y 85 or higher,
        // owned by the player.
        List<Entity> added = spawnedBy(() -> useAt(6000.5, 0.5, -90, 0));
        MeteoriteEntity meteor = (MeteoriteEntity) added.stream().filter(e -> e instanceof MeteoriteEntity).findFirst().orElseThrow();
        assertEquals(6030, meteor.m_20185_(), 1);
        assertTrue(meteor.m_20186_() >= 85, "starts high above the wall: " + meteor.m_20186_());
        assertSame(player, meteor.m_19749_());
        tickUntilGone(meteor, 100);
        assertTrue(meteor.m_213877_());
        assertNotSame(DIRT, at(6030, 66, 0).m_60734_()); // blown away (the blast may set fire where it was)
        assertEquals(2, wand.getDamageValue());
    }

    @Test
    void tntArrowShotFromABowExplodesWhereItHits() {
        loadAround(8000, 0, 30);
        wall(8012, 75);
        // The TNT arrows go in slot 5, away from the held bow, which must find them elsewhere in
        // the inventory.
        player.m_150109_().f_35974_.set(5, new ItemStack(item("tnt_arrow"), 4));
        hold(item("auto_bow"));
        useAt(8000.5, 0.5, -90, 0);
        // The use begins drawing and releaseUsingItem(20) lets the arrow go; the first added
        // entity is taken as the arrow.
        List<Entity> added = spawnedBy(() -> player.f_8941_.releaseUsingItem(20));
        TNTArrow arrow = (TNTArrow) added.get(0);
        tickUntilGone(arrow, 40);
        assertTrue(arrow.m_213877_());
        // Rows 64 and 65 of the wall at 8012 must be cleared while y 73 stays dirt.
        assertSame(AIR, at(8012, 65, 0).m_60734_());
        assertSame(AIR, at(8012, 64, 0).m_60734_());
        assertSame(DIRT, at(8012, 73, 0).m_60734_());
    }

    @Test
    void dispensedTntArrowFliesOutAndExplodesOnTheWallAhead() {
        loadAround(10000, 0, 30);
        // The player is moved 40 blocks away on z, so the dispensed arrow flying east cannot hit
        // it.
        player.m_6021_(10000.5, 64, 40.5);
        wall(10006, 70);
        BlockPos pos = new BlockPos(10000, 64, 0);
        level.m_7731_(pos, Blocks.DISPENSER.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.EAST), 3);
        ((DispenserBlockEntity) level.m_7702_(pos)).addItem(new ItemStack(item("tnt_arrow")));
        List<Entity> added = spawnedBy(() -> DispenserBlock.dispense(level, pos));
        TNTArrow arrow = (TNTArrow) added.get(0);
        // A dispensed TNT arrow can be picked up, and it must leave east at more than 0.5 per tick
        // despite the random spread.
        assertEquals(AbstractArrow.Pickup.ALLOWED, arrow.f_36705_);
        assertTrue(arrow.m_20184_().f_82479_ > 0.5); // east, out of the dispenser (with its random spread)
        tickUntilGone(arrow, 40);
        assertTrue(arrow.m_213877_());
        assertSame(AIR, at(10006, 64, 0).m_60734_());
    }

    @Test
    void tntArrowLyingInTheGroundIsPickedUpAsATntArrow() {
        loadAround(12000, 0, 20);
        player.m_6021_(12000.5, 64, 0.5);
        TNTArrow arrow = new TNTArrow(level, 12000.5, 64.1, 0.5);
        // Rewrites the arrow's saved tag so it loads as stuck in the block below it with pickup
        // allowed, the state of a landed arrow.
        CompoundTag tag = arrow.saveWithoutId(new CompoundTag());
        tag.m_128379_("inGround", true);
        tag.m_128365_("inBlock", NbtUtils.m_129224_(new BlockPos(12000, 63, 0)));
        tag.m_128344_("pickup", (byte) AbstractArrow.Pickup.ALLOWED.ordinal());
        arrow.m_20258_(tag);
        level.m_7967_(arrow);
        // The player stands on the arrow, so two ticks must remove it and add exactly one
        // tnt_arrow to some slot.
        tick(2);
        assertTrue(arrow.m_213877_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == item("tnt_arrow") && s.getCount() == 1));
    }

    @Test
    void timeDeviceRunsAHundredServerTicksOrTwoHundredWhenSneaking() {
        ItemStack device = hold(item("time_device"));
        // Each use must advance the game time by exactly 100, or by 200 while sneaking, and cost
        // two durability.
        long start = level.gameTime();
        useAt(14000.5, 0.5, 0, 0);
        assertEquals(start + 100, level.gameTime());
        assertEquals(2, device.getDamageValue());
        // Five ticks pass before the sneaking use, and its start time is read again afterwards, so
        // those ticks are not counted in the 200.
        tick(5);
        player.setShiftKeyDown(true);
        start = level.gameTime();
        useAt(14000.5, 0.5, 0, 0);
        assertEquals(start + 200, level.gameTime());
    }

    @Test
    void eyeOfAnnihilationIsAPlainStackableItem() {
        ItemStack eye = hold(item("eye_of_annihilation"));
        // The item stacks to 64, its use consumes nothing, the same stack stays in hand, and
        // m_36335_ marks nothing.
        assertEquals(64, eye.m_41720_().maxStackSize());
        InteractionResult result = useAt(16000.5, 0.5, 0, 0);
        assertFalse(result.consumesAction());
        assertSame(eye, player.m_21205_());
        assertEquals(1, eye.getCount());
        assertFalse(player.m_36335_().m_41519_(eye.m_41720_()));
    }

    @Test
    void atomSlicerDealsTwoThirdsOfItsHoldersLoggedHitsBackOnTheirUse() {
        loadAround(18000, 0, 10);
        Giant target = giant(18003, 0.5);
        AtomSlicer slicer = (AtomSlicer) hold(item("atom_slicer")).m_41720_();
        player.m_6021_(18000.5, 64, 0.5);
        // The attack is logged against the target; the 11 ticks before reading let the hit
        // register before the total is checked.
        player.m_5706_(target);
        tick(11);
        float logged = slicer.getTotalDamage(player, target);
        assertTrue(logged > 0);
        float before = target.m_21223_();
        ServerPlayer other = join(18000.5, 2.5, slicer);
        other.f_8941_.m_6261_(other, level, other.m_21205_(), InteractionHand.MAIN_HAND);
        // Alex's use of the same item leaves the target's health unchanged, so the log is kept per
        // holder.
        assertEquals(before, target.m_21223_()); // another holder's use releases none of Dev's hits
        useAt(18000.5, 0.5, -90, 0);
        // The holder's own use deals the logged total divided by 1.5; a log of 9 takes 6 health.
        // The player's log is then left empty.
        assertEquals(before - logged / 1.5f, target.m_21223_(), 1e-3);
        assertTrue(slicer.logged_hits.get(player).isEmpty());
        target.m_146870_();
        other.m_146870_();
    }

    @Test
    void atomSlicerForgetsDeadTargetsAndHitsOlderThanItsWindow() {
        loadAround(44000, 0, 10);
        player.m_6021_(44000.5, 64, 0.5);
        Giant dead = giant(44002, 0.5), alive = giant(44002, 3.5);
        AtomSlicer slicer = (AtomSlicer) hold(item("atom_slicer")).m_41720_();
        player.m_5706_(dead);
        player.m_5706_(alive);
        dead.m_146870_();
        // After the dead giant is removed and 201 ticks pass, one more hit must leave only the
        // live giant, with a single entry, so both the dead target and the old hit are gone.
        tick(201);
        player.m_5706_(alive);
        assertEquals(Set.of(alive), slicer.logged_hits.get(player).keySet());
        assertEquals(1, slicer.logged_hits.get(player).get(alive).size());
        alive.m_146870_();
    }

    @Test
    void poisonDaggerPoisonsWhatItHits() {
        loadAround(20000, 0, 10);
        Giant target = giant(20002, 0.5);
        hold(item("poison_dagger"));
        player.m_5706_(target);
        MobEffectInstance poison = target.m_21220_().stream().filter(e -> e.m_19544_() == MobEffects.f_19614_).findFirst().orElseThrow();
        // Amplifier 3 lasting 200 ticks, with one tick of tolerance.
        assertEquals(3, poison.m_19564_());
        assertEquals(200, poison.m_19557_(), 1);
        target.m_146870_();
    }

    @Test
    void giganticBladeReachesFurtherAndFurtherStillWhenEnragedByItsUse() {
        ItemStack blade = hold(item("gigantic_blade"));
        ServerPlayer other = join(22000.5, 2.5, blade.m_41720_()); // holds a blade too, not enraged
        // Reach is measured against the attribute's default: holding the blade adds 1, and using
        // it adds 1.5 for a while.
        double reach = ForgeMod.ENTITY_REACH.get().m_22082_();
        tick(1);
        assertEquals(reach + 1, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        var sounds = Minecraft.m_91087_().f_91073_.getSounds();
        sounds.clear();
        useAt(22000.5, 0.5, -90, 0);
        assertEquals(reach + 1.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        assertTrue(sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_215771_));
        // After 150 ticks the bonus is back to 1, and Alex, who holds a blade but never used it,
        // stays at 1 throughout.
        tick(150);
        assertEquals(reach + 1, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        assertEquals(reach + 1, other.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        // Switching the hand to the eye must drop the bonus entirely after one tick.
        hold(item("eye_of_annihilation"));
        tick(1);
        assertEquals(reach, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        other.m_146870_();
    }

    @Test
    void giganticBladeLeftInTheInventoryWhileEnragedGivesNoReach() {
        ItemStack blade = hold(item("gigantic_blade"));
        // Clears the item's entry in m_36335_ so the use below is not blocked by an earlier blade
        // test.
        player.m_36335_().remove(blade.m_41720_());
        tick(1);
        useAt(22000.5, 0.5, -90, 0);
        tick(1);
        // The enraged blade is moved out of the selected slot by selecting slot 1, and one tick
        // later the reach must be the plain default.
        player.m_150109_().f_35974_.set(1, new ItemStack(item("eye_of_annihilation")));
        player.m_150109_().f_35977_ = 1;
        tick(1);
        player.m_150109_().f_35977_ = 0;
        player.m_36335_().remove(blade.m_41720_()); // the other blade tests start cool
        assertEquals(ForgeMod.ENTITY_REACH.get().m_22082_(), player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
    }

    @Test
    void giganticBladeSlowsAndSplashesTheMobsAroundWhatItHits() {
        player.m_6021_(40000.5, 64, 0.5);
        // Giants 3 and 10 blocks past the target: the near one must lose health and get the
        // effect, while the far one stays at full health.
        Giant target = giant(40002, 0.5), near = giant(40005, 0.5), far = giant(40012, 0.5);
        hold(item("gigantic_blade"));
        float nearHealth = near.m_21223_();
        player.m_5706_(target);
        assertTrue(near.m_21223_() < nearHealth);
        assertTrue(near.m_21220_().stream().anyMatch(e -> e.m_19544_() == MobEffects.f_19604_));
        assertEquals(far.m_21233_(), far.m_21223_());
    }

    @Test
    void flamingSwordSetsItsTargetAlightAndItsUseBurnsWhatIsInFront() {
        loadAround(24000, 0, 20);
        ItemStack sword = hold(item("flaming_sword"));
        Giant hit = giant(24000.5, 10.5);
        player.m_5706_(hit);
        // The struck giant must read at least 100 on m_20094_.
        assertTrue(hit.m_20094_() >= 100);
        Giant ahead = giant(24003, 0.5);
        useAt(24000.5, 0.5, -90, 0);
        // The use in front must reach the giant 2.5 blocks ahead, read at least 200, take exactly
        // the sword's m_43299_ damage and leave the player at full health.
        assertTrue(ahead.m_20094_() >= 200);
        assertEquals(ahead.m_21233_() - ((SwordItem) sword.m_41720_()).m_43299_(), ahead.m_21223_(), 1e-3);
        assertEquals(20, player.m_21223_());
        // One point of wear for the hit plus three for the use.
        assertEquals(1 + 3, sword.getDamageValue());
        hit.m_146870_();
        ahead.m_146870_();
    }

    @Test
    void autoBowNeedsArrowsAndShootsTheTntArrowsItFinds() {
        loadAround(26000, 0, 20);
        ItemStack bow = hold(item("auto_bow"));
        // With no arrows the use does not consume the action; three TNT arrows in slot 7 then let
        // it draw.
        assertFalse(useAt(26000.5, 0.5, -90, -30).consumesAction());
        player.m_150109_().f_35974_.set(7, new ItemStack(item("tnt_arrow"), 3));
        assertTrue(useAt(26000.5, 0.5, -90, -30).consumesAction());
        List<Entity> added = spawnedBy(() -> player.f_8941_.releaseUsingItem(20));
        TNTArrow arrow = (TNTArrow) added.get(0);
        assertSame(player, arrow.m_19749_());
        // The released arrow flies at about 3 per tick, owned by the player; one arrow is taken,
        // leaving 2, and the bow takes one durability.
        assertEquals(3, arrow.m_20184_().m_82553_(), 0.1);
        assertEquals(2, player.m_150109_().f_35974_.get(7).getCount());
        assertEquals(1, bow.getDamageValue());
        arrow.m_146870_();
    }

    @Test
    void laserPointerBlowsUpABlockAHundredTwentyBlocksAway() {
        // A radius of 80 around 28060 loads x 27980 to 28140, so both the player at 28000 and the
        // wall at 28120 are loaded.
        loadAround(28060, 0, 80);
        wall(28120, 68);
        ItemStack laser = hold(item("laser_pointer"));
        useAt(28000.5, 0.5, -90, 0);
        assertSame(AIR, at(28120, 65, 0).m_60734_());
        assertEquals(2, laser.getDamageValue());
    }

    @Test
    void rpgFiresTntFromTheInventoryThatExplodesOnContact() {
        loadAround(30000, 0, 30);
        player.m_150109_().f_35974_.set(4, new ItemStack(Items.f_41996_, 2));
        ItemStack rpg = hold(item("rpg"));
        Giant target = giant(30012, 0.5);
        List<Entity> added = spawnedBy(() -> useAt(30000.5, 0.5, -90, 0));
        // The first added entity is a PrimedTnt launched at about 5 per tick; one of the two items
        // in slot 4 is used and the launcher takes one durability.
        PrimedTnt tnt = (PrimedTnt) added.get(0);
        assertEquals(5, tnt.m_20184_().m_82553_(), 0.2);
        assertEquals(1, player.m_150109_().f_35974_.get(4).getCount());
        assertEquals(1, rpg.getDamageValue());
        // The giant is 12 blocks ahead, so at about 5 per tick the TNT reaches it within four
        // ticks and explodes there.
        tick(4);
        assertTrue(tnt.m_213877_());
        assertTrue(target.m_21223_() < target.m_21233_());
        target.m_146870_();
    }

    @Test
    void rpgFiresModTntAndInCreativeFastTntWithoutAmmo() {
        loadAround(32000, 0, 10);
        Item fire = item("fire_tnt");
        player.m_150109_().f_35974_.set(4, new ItemStack(fire));
        hold(item("rpg"));
        var first = (CustomPrimedTNT.PrimedEntity) spawnedBy(() -> useAt(32000.5, 0.5, 0, -60)).get(0);
        // The primed entity's settings must be those registered for fire_tnt's block, and the
        // single fire_tnt is used up.
        assertSame(RegisterList.registry.get(((BlockItem) fire).m_40614_()), first.getSettings());
        assertTrue(player.m_150109_().f_35974_.get(4).m_41619_());
        first.m_146870_();
        // Lets 26 ticks pass before the second shot; in creative, with nothing left in the
        // inventory, the launcher still fires, with fast_vanilla's settings.
        tick(26);
        player.m_143403_(GameType.CREATIVE);
        var second = (CustomPrimedTNT.PrimedEntity) spawnedBy(() -> useAt(32000.5, 0.5, 0, -60)).get(0);
        assertSame(RegisterList.registry.get(TNTCreator.fast_vanilla.get()), second.getSettings());
        second.m_146870_();
    }

    @Test
    void refinedObsidianFullSetTakesThreeQuartersOfExplosionDamage() {
        Item[] set = { RefinedObsidianArmor.BOOTS.get(), RefinedObsidianArmor.LEGGINGS.get(), RefinedObsidianArmor.CHESTPLATE.get(), RefinedObsidianArmor.HELMET.get() };
        EquipmentSlot[] slots = { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD };
        for (int i = 0; i < 4; i++) player.m_8061_(slots[i], new ItemStack(set[i]));
        DamageSource blast = level.m_269111_().m_269036_(null, null);
        DamageSource punch = level.m_269111_().mobAttack(EntityType.f_20501_.m_20615_(level));
        // Compares against a mob hit so the armor's ordinary protection, applied to both, cancels
        // out: a full set must make an 8 blast cost what a 6 hit does, 6 of 8 being three
        // quarters.
        assertEquals(loss(punch, 6), loss(blast, 8), 1e-4);
        assertTrue(tooltip(set[3]).contains("4/4"));
        // Without the boots an 8 blast must cost as much as an 8 hit, and the tooltip must count
        // 3/4.
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        assertEquals(loss(punch, 8), loss(blast, 8), 1e-4);
        assertTrue(tooltip(set[3]).contains("3/4"));
    }

    @Test
    void refinedObsidianTooltipCountsNoPiecesWhileThereIsNoLocalPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        var local = mc.f_91074_;
        // The try/finally restores the local player even if the assertion fails, so later tests
        // still see one.
        mc.f_91074_ = null; // as on the title screen, before any world is joined
        try {
            assertTrue(tooltip(RefinedObsidianArmor.HELMET.get()).contains("0/4"));
        } finally {
            mc.f_91074_ = local;
        }
    }

    /** Health the player loses to that hit, starting from full health and not just hurt. */
    static float loss(DamageSource source, float amount) {
        // Ticks 11 first so the previous hit no longer blocks this one, then restores full health
        // and measures the health lost.
        tick(11);
        player.m_21153_(player.m_21233_());
        player.m_6469_(source, amount);
        return player.m_21233_() - player.m_21223_();
    }

    static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // Collects the lines for a fresh stack with the NORMAL flag and converts each to its plain
        // string for contains checks.
        item.m_7373_(new ItemStack(item), level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
