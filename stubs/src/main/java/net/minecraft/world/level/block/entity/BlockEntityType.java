// Host stand-in (not the game): plain stand-in of BlockEntityType for the mod's build and tests.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }

    /**
     * This builds a ChestBlockEntity and has no valid blocks, so isValid is false for every state.
     * The game's trapped-chest type builds trapped-chest entities and accepts the trapped chest
     * block.
     */
    public static final BlockEntityType<ChestBlockEntity> f_58919_ = new BlockEntityType<>(ChestBlockEntity::new, Set.of()); // trapped chest

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

    @Nullable public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }
    public boolean isValid(BlockState state) { return validBlocks.contains(state.m_60734_()); }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(factory, Set.of(validBlocks)); } // of
        public BlockEntityType<T> m_58966_(@Nullable Object dataFixerType) { return new BlockEntityType<>(factory, validBlocks); } // build (the mod passes no data fixer type)
    }
}
