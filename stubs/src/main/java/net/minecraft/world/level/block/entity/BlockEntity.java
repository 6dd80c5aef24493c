// Host stand-in (not the game): plain stand-in of BlockEntity for the mod's build and tests.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_; // level, set when placed in one
    protected final BlockPos worldPosition;
    protected boolean f_58859_; // removed
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    @Nullable public Level m_58904_() { return f_58857_; }
    public void setLevel(Level level) { this.f_58857_ = level; }
    public BlockPos m_58899_() { return worldPosition; }
    public BlockState m_58900_() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public boolean isRemoved() { return f_58859_; }
    public void setRemoved() { this.f_58859_ = true; }
    public void clearRemoved() { this.f_58859_ = false; }
    /**
     * This is empty here, whereas the game's setChanged marks the chunk as needing a save and
     * updates comparator output when a level is set.
     */
    public void m_6596_() {} // set changed
    public void load(CompoundTag tag) {}
    protected void saveAdditional(CompoundTag tag) {}
}
