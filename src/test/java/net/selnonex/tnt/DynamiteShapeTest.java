package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J13, J16, J19, J23: the shapes of the dynamites thrown straight down by the player onto the ground. */
class DynamiteShapeTest extends WorldTest {
    static void throwAndWait(String dynamite, int x, int z) {
        loadAround(x, z, 40);
        tickUntilGone(throwDown(dynamite, x + 0.5, 70, z + 0.5), 60);
    }

    @Test
    void cubicDynamiteClearsABoxCornersIncluded() {
        throwAndWait("cubic_dynamite", 700, 700);
        assertSame(ExplosionTest.AIR, at(700, 63, 700));
        assertSame(ExplosionTest.AIR, at(704, 62, 704));
        assertSame(ExplosionTest.AIR, at(695, 62, 695));
        assertSame(Blocks.f_50440_.m_49966_(), at(706, 63, 700));
        assertSame(Blocks.f_50440_.m_49966_(), at(700, 63, 706));
        assertSame(at(704, 62, 704), clientAt(704, 62, 704));
    }

    @Test
    void coneDynamiteClearsTwoConesMeetingAtTheirBases() {
        throwAndWait("cone_dynamite", -700, 700);
        // the widest ring, radius 10, lies at the height where it hit; 10 blocks lower the radius is 5
        assertSame(ExplosionTest.AIR, at(-700 + 3, 56, 700));
        assertSame(ExplosionTest.STONE, at(-700 + 8, 56, 700));
        assertSame(ExplosionTest.AIR, at(-700, 48, 700));
        assertSame(ExplosionTest.STONE, at(-700 + 4, 48, 700));
        assertSame(at(-700 + 3, 56, 700), clientAt(-700 + 3, 56, 700));
    }

    @Test
    void knockbackDynamitePushesEntitiesAwayAndTheLocalPlayerThroughItsPack() {
        loadAround(700, -700, 40);
        Zombie zombie = zombie(706.5, 64, -699.5);
        Entity dynamite = throwDown("knockback_dynamite", 700.5, 66, -699.5);
        tickUntilGone(dynamite, 20);
        assertTrue(zombie.m_20184_().f_82479_ > 0.5, zombie.m_20184_().toString());
        assertSame(Blocks.f_50440_.m_49966_(), at(700, 63, -700));
        // the thrower stood over the blast: its client copy was pushed up by the pack
        assertTrue(Minecraft.m_91087_().f_91074_.m_20184_().f_82480_ > 0.5);
    }
}
