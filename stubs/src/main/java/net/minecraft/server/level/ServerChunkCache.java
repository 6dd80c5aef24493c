// Host stand-in (not the game): plain stand-in of ServerChunkCache for the mod's build and tests.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LightEngine;

/**
 * The server's chunks: a flat world made on demand (bedrock at the lowest y, stone, three dirt,
 * grass at SURFACE_Y), kept in the ChunkMap while loaded. An unloaded chunk is kept aside (as if
 * saved) and comes back as it was on the next load. New chunks get sky-light layers: 15 above
 * the ground, 0 in it (no propagation).
 */
public class ServerChunkCache extends ChunkSource {
    public static final int SURFACE_Y = 63;

    public final ChunkMap f_8325_; // chunk map
    final ServerLevel level; // level
    private final ThreadedLevelLightEngine lightEngine;
    private final Long2ObjectOpenHashMap<LevelChunk> saved = new Long2ObjectOpenHashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.f_8325_ = new ChunkMap(level);
        this.lightEngine = new ThreadedLevelLightEngine(level.m_6042_().f_223549_());
    }

    @Nullable
    public LevelChunk m_7131_(int x, int z) {
        ChunkHolder h = f_8325_.f_140130_.get(ChunkPos.asLong(x, z));
        return h == null ? null : h.chunk();
    }

    @Nullable
    public LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk c = m_7131_(x, z);
        if (c != null || !load) return c;
        long key = ChunkPos.asLong(x, z);
        c = saved.remove(key);
        if (c == null) c = generate(new ChunkPos(x, z));
        f_8325_.f_140130_.put(key, new ChunkHolder(c.m_7697_(), c));
        return c;
    }

    /** The chunk (loaded first when load is true), or UNLOADED; completes at once. */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        LevelChunk c = getChunk(x, z, load);
        return CompletableFuture.completedFuture(c == null ? Either.right(ChunkHolder.ChunkLoadingFailure.UNLOADED) : Either.left(c));
    }

    /** Takes the chunk out of the loaded set (tests); it is kept and comes back on the next load. */
    public boolean unload(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        ChunkHolder h = f_8325_.f_140130_.remove(key);
        if (h == null || h.chunk() == null) return false;
        saved.put(key, h.chunk());
        return true;
    }

    public ThreadedLevelLightEngine m_7827_() { return lightEngine; }

    public ServerLevel level() { return level; } // level

    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        LevelChunkSection[] sections = chunk.m_7103_();
        BlockState stone = Blocks.f_50069_.m_49966_(), dirt = Blocks.f_50493_.m_49966_();
        BlockState grass = Blocks.f_50440_.m_49966_(), bedrock = Blocks.f_50752_.m_49966_();
        int minY = chunk.m_141937_();
        for (int i = 0; i < sections.length; i++) {
            int baseY = chunk.sectionYFromIndex(i) * 16;
            if (baseY + 15 <= SURFACE_Y - 4) sections[i] = new LevelChunkSection(stone);
            for (int y = Math.max(baseY, minY); y < baseY + 16 && y <= SURFACE_Y; y++) {
                BlockState s = y == minY ? bedrock : y == SURFACE_Y ? grass : y > SURFACE_Y - 4 ? dirt : stone;
                if (s == stone && baseY + 15 <= SURFACE_Y - 4) continue;
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) sections[i].setBlockState(x, y & 15, z, s);
            }
        }
        if (lightEngine.m_75814_(LightLayer.SKY) instanceof LightEngine<?, ?> sky) {
            for (int i = 0; i < sections.length; i++) {
                int sy = chunk.sectionYFromIndex(i), baseY = sy * 16;
                DataLayer layer = new DataLayer(baseY > SURFACE_Y ? 15 : 0);
                for (int y = SURFACE_Y + 1; y < baseY + 16 && y >= baseY; y++)
                    for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) layer.set(x, y & 15, z, 15);
                sky.f_283849_.f_75731_.f_75518_.put(SectionPos.m_123209_(pos.f_45578_, sy, pos.f_45579_), layer);
            }
        }
        return chunk;
    }
}
