/*
 * Tests the mod's debug commands by running them through the server's command dispatcher as a
 * player standing at 8.5, 40, 8.5. The run helper captures what a command prints to standard
 * output and checks the returned result code. A shared ChunkLoader map is filled before a command
 * and cleared after it, so the commands read that static state.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.selnonex.tnt.lib.main.ChunkLoader;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastChunkPosList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J51, J52: the debug commands typed by a player on the server. */
class CommandsTest extends WorldTest {
    /**
     * Shared by every test; it is built once, from the level and player, after the player is
     * placed.
     */
    static CommandSourceStack source;

    /**
     * Runs once before all tests, so every command reports on the same spot at y 40.
     */
    @BeforeAll
    static void standInTheStone() {
        player.m_6021_(8.5, 40, 8.5);
        source = new CommandSourceStack(level, player);
    }

    /** Runs the command and returns what it printed to standard output. */
    private static String run(String command, int expectedResult) throws Exception {
        // The old stream is kept so it can be put back once the command has run.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flush is on, so each printed line reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            // The dispatcher's return value is the command's result count, and 1 is what these
            // commands give on success.
            assertEquals(expectedResult, server.commands().getDispatcher().execute(command, source));
        } finally {
            // Restoring in finally keeps later tests printing to the real output even when the
            // assertion above throws.
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void checkSectionPrintsTheSectionStorageAtThePlayer() throws Exception {
        String out = run("check section", 1);
        assertTrue(out.contains("BITSTORAGE FOUND"), out);
        // y 40 is in section 2, index 6 above the lowest section -4
        assertTrue(out.contains("index= 6"), out);
        assertFalse(out.contains("ERROR"), out);
        // The last feedback line the command sent to the source, apart from what it printed to
        // standard output.
        assertTrue(source.output.get(source.output.size() - 1).getString().startsWith("Processing ... on pos"));
    }

    @Test
    void checkTestPrintsTheLightAtThePlayer() throws Exception {
        String out = run("check test", 1);
        assertTrue(out.contains("-------"), out);
        assertFalse(out.contains("ERROR"), out);
    }

    @Test
    void onloadProcessEmptiesEveryChunkOfTheRemoveAllList() throws Exception {
        // Chunks 5,5 and 6,5 span x 80..111 and z 80..95: block 85,40,85 lies in the first,
        // 100,-64,90 in the second, and 120,40,85 falls in chunk 7,5, which is not listed.
        FastChunkPosList list = new FastChunkPosList();
        list.addCoord(5, 5);
        list.addCoord(6, 5);
        ChunkLoader.removeAllProcessed.put("overworld", list);
        // Before the command the block is the same state ExplosionTest calls STONE.
        assertSame(Blocks.f_50069_.m_49966_(), level.m_8055_(new BlockPos(85, 40, 85)));
        run("onload process", 1);
        // The command takes each entry out of the list as it empties that chunk.
        assertEquals(0, list.size());
        assertSame(ExplosionHandler.AirState, level.m_8055_(new BlockPos(85, 40, 85)));
        // y -64 is the lowest layer, so the whole column is emptied, not only the part near the
        // player.
        assertSame(ExplosionHandler.AirState, level.m_8055_(new BlockPos(100, -64, 90)));
        assertSame(Blocks.f_50069_.m_49966_(), level.m_8055_(new BlockPos(120, 40, 85)));
        // Clears the shared static map so that later tests start with no queued chunks.
        ChunkLoader.removeAllProcessed.clear();
    }
}
