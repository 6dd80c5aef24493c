// Host stand-in (not the game): plain stand-in of ServerChunkCache for the mod's build and tests.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * The server's chunks: a flat world made on demand (bedrock at the lowest y, stone, three dirt,
 * grass at SURFACE_Y), kept in the ChunkMap while loaded. An unloaded chunk is kept aside (as if
 * saved) and comes back as it was, with its entities, on the next load. New chunks get sky-light layers (15 above
 * the ground, 0 in it) and block-light layers of 0 for every section (no propagation).
 */
public class ServerChunkCache extends ChunkSource {
    public static final int SURFACE_Y = 63;

    public final ChunkMap f_8325_; // chunk map
    final ServerLevel level; // level
    private final ThreadedLevelLightEngine lightEngine;
    private final Long2ObjectOpenHashMap<LevelChunk> saved = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<List<Entity>> savedEntities = new Long2ObjectOpenHashMap<>(); // non-player entities of unloaded chunks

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

    /** The loaded chunk; when load is true a missing one is loaded (see load). */
    @Nullable
    public LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk c = m_7131_(x, z);
        return c != null || !load ? c : load(x, z);
    }

    /**
     * Loads the chunk (stand-in, tests): the kept copy of an unloaded chunk, else a new flat one.
     * It goes into the ChunkMap, then ChunkEvent.Load fires, then the client copy is sent.
     */
    public LevelChunk load(int x, int z) {
        LevelChunk c = m_7131_(x, z);
        if (c != null) return c;
        long key = ChunkPos.asLong(x, z);
        c = saved.remove(key);
        boolean fresh = c == null;
        if (fresh) c = generate(new ChunkPos(x, z));
        f_8325_.f_140130_.put(key, new ChunkHolder(c.m_7697_(), c));
        List<Entity> back = savedEntities.remove(key);
        if (back != null) for (Entity e : back) level.m_7967_(e);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(c, level, fresh));
        Minecraft.chunkLoaded(c);
        return c;
    }

    /** The chunk (loaded first when load is true), or UNLOADED; completes at once. */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        LevelChunk c = getChunk(x, z, load);
        return CompletableFuture.completedFuture(c == null ? Either.right(ChunkHolder.ChunkLoadingFailure.UNLOADED) : Either.left(c));
    }

    /**
     * Takes the chunk out of the loaded set (tests): its non-player entities leave the level with it,
     * ChunkEvent.Unload fires, the client drops its copy. Chunk and entities come back on the next load.
     */
    public boolean unload(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        ChunkHolder h = f_8325_.f_140130_.remove(key);
        if (h == null || h.chunk() == null) return false;
        saved.put(key, h.chunk());
        List<Entity> inside = new ArrayList<>();
        for (Entity e : level.allEntities())
            if (!(e instanceof Player) && (Mth.m_14107_(e.m_20185_()) >> 4) == x && (Mth.m_14107_(e.m_20189_()) >> 4) == z) inside.add(e);
        for (Entity e : inside) level.removeEntity(e);
        if (!inside.isEmpty()) savedEntities.put(key, inside);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(h.chunk(), level));
        Minecraft.chunkUnloaded(level, x, z);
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
            for (int y = Math.max(baseY, minY); y < baseY + 16 && y <= SURFACE_Y; y++) {
                BlockState s = y == minY ? bedrock : y == SURFACE_Y ? grass : y > SURFACE_Y - 4 ? dirt : stone;
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) sections[i].setBlockState(x, y & 15, z, s);
            }
        }
        if (lightEngine.m_75814_(LightLayer.BLOCK) instanceof LightEngine<?, ?> block) { // block light: zeros, no propagation
            for (int i = 0; i < sections.length; i++)
                block.f_283849_.f_75731_.f_75518_.put(SectionPos.m_123209_(pos.f_45578_, chunk.sectionYFromIndex(i), pos.f_45579_), new DataLayer());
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
