// Host stand-in (not the game): plain stand-in of LevelChunk for the mod's build and tests.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A chunk that belongs to a level. */
public class LevelChunk extends ChunkAccess {
    final Level level; // level
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level level() { return level; } // level

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Keeps the block entity at its position (a copy of the position is the key). */
    public void setBlockEntity(BlockPos pos, @Nullable BlockEntity be) {
        if (be == null) blockEntities.remove(pos);
        else blockEntities.put(pos.m_7949_(), be);
    }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; } // block entities
}
