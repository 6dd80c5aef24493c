/*
 * Primes the largest preset at (0.5, 64, 0.5), checks it floats upward, waits until it is gone,
 * then requires the run to finish within two minutes, air where it went off and the overworld
 * queue to reach a far corner chunk.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.selnonex.tnt.lib.main.AdvancedUnloadedObject;
import net.selnonex.tnt.lib.main.ChunkLoader;
import org.junit.jupiter.api.Test;

/** The largest preset (dimensional_collapse, a cube 20000 blocks wide) still finishes. */
class LargestBlastTest extends WorldTest {
    @Test
    void aCubeTwentyThousandBlocksWideFinishesAndQueuesItsUnloadedChunks() {
        long start = System.nanoTime();
        var tnt = prime("dimensional_collapse", 0.5, 64, 0.5);
        tick(20);
        // it rises slowly without gravity until it goes off
        assertTrue(tnt.m_20068_());
        assertTrue(tnt.m_20186_() > 65);
        tickUntilGone(tnt, 400);
        // 120_000_000_000 nanoseconds is 120 seconds, timed from before priming.
        assertTrue(System.nanoTime() - start < 120_000_000_000L);
        assertSame(ExplosionTest.AIR, at(5, 40, 5));
        List<AdvancedUnloadedObject> queued = ChunkLoader.unprocessedAdvancedChunkList.get("overworld");
        // The arithmetic shift floors, so block 9000 is chunk 562 and block -9000 is chunk -563,
        // not -562.
        assertTrue(queued.get(queued.size() - 1).cPosList.containsCoord(9000 >> 4, -9000 >> 4));
    }
}
