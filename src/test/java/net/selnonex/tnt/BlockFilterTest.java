package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ExplosionHandler.BlockFilter;
import net.selnonex.tnt.lib.main.network.client.AdvancedReplaceCuboidPack;
import net.selnonex.tnt.other.BlockFilterLists;
import org.junit.jupiter.api.Test;

/** J18's rules: what each kind of BlockFilter replaces in a section, and how filters travel by id. */
class BlockFilterTest extends WorldTest {
    /** The section holding y 48..63 (stone, dirt, grass) of chunk cx, 0, run through the filter. */
    static LevelChunkSection filtered(int chunkX, BlockFilter filter) {
        LevelChunkSection section = level.m_6325_(chunkX, 0).m_7103_()[7];
        filter.replaceAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_, new Random(1));
        return section;
    }

    static BlockState state(LevelChunkSection section, int y) {
        return section.m_62982_(0, y & 15, 0);
    }

    @Test
    void filtersReplaceOnlyTheirBlocksOrAllButTheirsOrByTheirMap() {
        // a state and the blocks it replaces: stone, dirt and grass are not among them
        LevelChunkSection water = filtered(40, BlockFilterLists.water);
        assertSame(Blocks.f_50069_.m_49966_(), state(water, 50));
        assertSame(Blocks.f_50440_.m_49966_(), state(water, 63));
        // the blocks it leaves and a state for the rest: stone becomes obsidian
        LevelChunkSection obsidian = filtered(41, BlockFilterLists.obsidian);
        assertSame(Blocks.f_50080_.m_49966_(), state(obsidian, 50));
        // a map alone: grass and dirt become what the map says, unlisted stone stays
        LevelChunkSection frozen = filtered(42, BlockFilterLists.frozen_over);
        assertSame(Blocks.f_50126_.m_49966_(), state(frozen, 63));
        assertSame(Blocks.f_50127_.m_49966_(), state(frozen, 61));
        assertSame(Blocks.f_50069_.m_49966_(), state(frozen, 50));
    }

    @Test
    void aFilterTravelsByItsRegisteredIdAndAnUnknownIdIsTheEmptyFilter() {
        BlockFilter.registerBlockFilter(BlockFilterLists.wool_ify);
        int id = BlockFilter.getID(BlockFilterLists.wool_ify);
        BlockFilter.registerBlockFilter(BlockFilterLists.wool_ify);
        assertEquals(id, BlockFilter.getID(BlockFilterLists.wool_ify));
        assertEquals(-1, BlockFilter.getID(null));
        assertSame(BlockFilter.emptyFilter, BlockFilter.fromID(9999));

        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        new AdvancedReplaceCuboidPack(0, 0, 0, 16, 16, 16, BlockFilterLists.wool_ify).encode(buffer);
        FriendlyByteBuf again = new FriendlyByteBuf(Unpooled.buffer());
        new AdvancedReplaceCuboidPack(buffer).encode(again);
        assertEquals(id, again.getInt(again.writerIndex() - 4));
    }
}
