package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import org.junit.jupiter.api.Test;

/** J11-J23: each explosion type set off by a primed TNT of its kind, on the server and its client copy. */
class ExplosionTest extends WorldTest {
    static final BlockState AIR = ExplosionHandler.AirState, STONE = Blocks.f_50069_.m_49966_();

    /** Primes the kind at x, y, z with the chunks around loaded, and ticks until it has gone off. */
    static void blast(String kind, int x, int y, int z, int reach) {
        loadAround(x, z, reach);
        tickUntilGone(prime(kind, x + 0.5, y, z + 0.5), 400);
    }

    /** The client's copy matches the server's on a grid over the cube around x, y, z. */
    static void assertClientMirrors(int x, int y, int z, int reach) {
        for (int dx = -reach; dx <= reach; dx += 3)
            for (int dy = -reach; dy <= reach; dy += 3)
                for (int dz = -reach; dz <= reach; dz += 3)
                    if (y + dy >= -64 && y + dy < 320)
                        assertSame(at(x + dx, y + dy, z + dz), clientAt(x + dx, y + dy, z + dz), (x + dx) + " " + (y + dy) + " " + (z + dz));
    }

    @Test
    void sphereClearsItsBallOnServerAndClient() {
        blast("sphere_tnt", 300, 0, 300, 60);
        assertSame(AIR, at(300, 0, 300));
        assertSame(AIR, at(348, 0, 300));
        assertSame(STONE, at(353, 0, 300));
        assertSame(AIR, at(300, -48, 300));
        assertSame(STONE, at(300, -53, 300));
        assertSame(AIR, at(333, 33, 300));
        assertSame(STONE, at(337, 37, 300));
        assertClientMirrors(300, 0, 300, 56);
    }

    @Test
    void coneNarrowsFromItsTopToItsApexBelow() {
        blast("cone_tnt", -300, 50, 300, 60);
        assertSame(AIR, at(-300 + 45, 50, 300));
        assertSame(STONE, at(-300 + 55, 50, 300));
        assertSame(AIR, at(-300 + 20, 0, 300));
        assertSame(STONE, at(-300 + 30, 0, 300));
        assertSame(STONE, at(-300 + 3, -45, 300));
        assertClientMirrors(-300, 10, 300, 52);
    }

    @Test
    void cylinderClearsItsHeightAroundTheCentre() {
        blast("cylinder_tnt", 300, 0, -300, 60);
        assertSame(AIR, at(300 + 48, 20, -300));
        assertSame(AIR, at(300, -25, -300 + 40));
        assertSame(STONE, at(300 + 48, 30, -300));
        assertSame(STONE, at(300 + 53, 0, -300));
        assertSame(STONE, at(300, -30, -300));
        assertClientMirrors(300, 0, -300, 55);
    }

    @Test
    void chunkVaporizerEmptiesWholeChunkColumnsWithTheirBedrock() {
        blast("chunk_vaporizer", -300 + 5, 60, -300 + 5, 40);
        // x -300 lies in chunk -19 (-304..-289); the whole column goes, bedrock too
        assertSame(AIR, at(-304, 40, -304));
        assertSame(AIR, at(-289, -64, -289));
        assertSame(STONE, at(-305, 40, -300));
        assertSame(STONE, at(-288, 40, -300));
        assertClientMirrors(-296, 0, -296, 20);
    }

    @Test
    void woolTntTurnsTheBlocksOfItsBoxIntoWool() {
        blast("wool_tnt", 600, 50, 600, 80);
        assertNotSame(STONE, at(600, 50, 600));
        assertNotSame(AIR, at(600, 50, 600));
        assertSame(AIR, at(600, 100, 600));
        assertSame(at(600, 50, 600), clientAt(600, 50, 600));
    }
}
