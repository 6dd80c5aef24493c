/*
 * Exercises the mod's error block, its nuclear waste block and its four bosses in the shared test
 * world, each test at its own distant x or z so the blocks and entities of one test stay away from
 * another's. The boss tests all go through summonFightAndKill. It spawns the boss beside the
 * player, reads the boss bar by reflection and waits until the player is hit. It then moves the
 * player off, deals damage until the boss dies and checks the orbs left behind. Because player is
 * a static shared by every test, that helper resets its mode, health and position first.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import org.junit.jupiter.api.Test;

class BossesTest extends WorldTest {

    @Test
    void errorBlockSpreadsIntoItsNeighboursAndPutsItselfBackWhenBroken() {
        loadAround(0, 2000, 16);
        var error = ApocalypseTntModBlocks.ERROR_BLOCK.get();
        BlockPos pos = new BlockPos(0, 62, 2000);
        level.m_7731_(pos, error.m_49966_(), 3);
        // After 11 ticks the three neighbours checked hold the error block, while the cell at y
        // 64, two steps up, must still pass m_60795_, so the spread has gone one step out and no
        // further.
        tick(11);
        assertSame(error, at(1, 62, 2000).m_60734_());
        assertSame(error, at(0, 61, 2000).m_60734_());
        assertSame(error, at(0, 63, 2000).m_60734_());
        assertTrue(at(0, 64, 2000).m_60795_());
        // As the game's player block breaking does: remove, then Block.destroy with the old state.
        level.m_46953_(pos, false, player);
        error.m_6786_(level, pos, error.m_49966_());
        // The block is back at the very position it was just removed from.
        assertSame(error, at(0, 62, 2000).m_60734_());
    }

    @Test
    void nuclearWasteHurtsAMobStandingOnIt() {
        loadAround(0, 4000, 16);
        level.m_7731_(new BlockPos(0, 63, 4000), ApocalypseTntModBlocks.NUCLEAR_WASTE.get().m_49966_(), 3);
        // The zombie stands at y 64, on top of the waste block at y 63, and two ticks are enough
        // for its health to drop.
        Zombie zombie = zombie(0.5, 64, 4000.5);
        float before = zombie.m_21223_();
        tick(2);
        assertTrue(zombie.m_21223_() < before, "health " + zombie.m_21223_());
    }

    static ServerBossEvent bar(LivingEntity boss) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so every boss type passed in
        // must declare its own bossEvent field or this throws NoSuchFieldException.
        var f = boss.getClass().getDeclaredField("bossEvent");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(boss);
    }

    /** Spawns the boss by the player, checks its summon bar, waits for its attack, then kills it and ticks its death. */
    static void summonFightAndKill(EntityType<? extends LivingEntity> type, int x) throws Exception {
        loadAround(x, 0, 48);
        // The player starts from a known mode, full health and a spot 4 blocks east of the boss (x
        // + 4.5 against x + 0.5), whatever an earlier test left.
        player.m_143403_(GameType.SURVIVAL);
        player.m_21153_(player.m_21233_());
        player.m_6021_(x + 4.5, 64, 0.5);
        LivingEntity boss = type.m_20615_(level);
        boss.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(boss);
        tick(50);
        ServerBossEvent bar = bar(boss);
        assertTrue(bar.m_8324_().contains(player));
        // Fifty ticks after spawning, the summon bar is expected at about half, within 0.05, so
        // changing the summon length or the bar's rate breaks this.
        assertEquals(0.5f, bar.m_142717_(), 0.05f);
        float hp = player.m_21223_();
        // Ticks one at a time, for at most 400 ticks, and stops as soon as the player's health
        // falls below the starting value or the player dies.
        for (int i = 0; i < 400 && player.m_21223_() >= hp && player.m_6084_(); i++) tick(1);
        assertTrue(player.m_21223_() < hp || !player.m_6084_(), "player not attacked");
        // Moves the player thousands of blocks from the boss (6000 for Protonos) so it is no
        // longer in the fight while the boss takes damage.
        player.m_6021_(0.5, 64, 0.5);
        for (int i = 0; i < 3000 && boss.m_6084_(); i++) {
            // Each tick deals 40 damage credited to the player as a mob attack, for at most 3000
            // ticks, until the boss is no longer alive.
            boss.m_6469_(level.m_269111_().mobAttack(player), 40);
            tick(1);
        }
        assertFalse(boss.m_6084_(), "boss still alive: " + boss.m_21223_());
        tickUntilGone(boss, 250);
        assertTrue(boss.m_213877_());
        // At least one experience orb must lie in the boss's box grown by 8 blocks on every side.
        assertFalse(level.m_6443_(ExperienceOrb.class, boss.m_20191_().m_82400_(8), e -> true).isEmpty());
    }

    @Test
    void creeperKingProtonosSummonsAttacksAndDiesIntoXp() throws Exception {
        summonFightAndKill(ApocalypseTntModEntities.PROTONOS.get(), 6000);
    }

    @Test
    void blazeKingNucleusSummonsAttacksAndDiesIntoXp() throws Exception {
        summonFightAndKill(ApocalypseTntModEntities.NUCLEUS.get(), 8000);
    }

    @Test
    void endermanKingElectronosSummonsAttacksAndDiesIntoXp() throws Exception {
        summonFightAndKill(ApocalypseTntModEntities.ELECTRONOS.get(), 10000);
    }

    @Test
    void witherKingAtomosSummonsAttacksAndDiesIntoXp() throws Exception {
        summonFightAndKill(ApocalypseTntModEntities.ATOMOS.get(), 12000);
    }
}
