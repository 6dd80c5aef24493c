// Host stand-in (not the game): plain stand-in of Block for the mod's build and tests.
package net.minecraft.world.level.block;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        for (BlockState s : f_49792_.states()) LevelChunkSection.BLOCK_STATE_IDS.idOrAdd(s);
        m_49959_(f_49792_.m_61090_());
    }

    // a box given in sixteenths of a block
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }
    /**
     * Unknown states get a new id here, unlike the game, which gives them 0.
     */
    public static int m_49956_(@Nullable BlockState state) {
        return state == null ? 0 : LevelChunkSection.BLOCK_STATE_IDS.idOrAdd(state);
    }
    public static BlockState m_49803_(int id) {
        BlockState s = LevelChunkSection.BLOCK_STATE_IDS.byId(id);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    public static boolean m_49936_(BlockGetter level, BlockPos pos) { return level.m_8055_(pos).m_60838_(level, pos); }
    /**
     * The direction is ignored here, unlike the game, which checks the centre of that face.
     */
    public static boolean m_49863_(LevelReader level, BlockPos pos, Direction direction) { return level.m_8055_(pos).m_60838_(level, pos); }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    public StateDefinition<Block, BlockState> getStateDefinition() { return f_49792_; }
    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }

    @Nullable public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public Item m_5456_() { return Item.BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.f_41852_); }
    public String m_49954_() { return "block." + String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(this)).replace(':', '.'); }
    public float m_7325_() { return properties.explosionResistance(); }
    public boolean m_6903_(Explosion explosion) { return true; }
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {}
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {}
    public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {}
    public boolean m_48673_(BlockState state) { return !state.m_280555_() && state.m_60819_().m_76178_(); } // a player may respawn inside it
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {}

    // Forge additions
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction, @Nullable LivingEntity igniter) {}
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) { return m_7325_(); }
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return getFlammability(state, level, pos, direction) > 0; }
    /**
     * Always 0 here, so isFlammable is always false; Forge asks the fire block.
     */
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        m_7592_(level, pos, explosion);
    }
    public boolean canBeHydrated(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.world.level.material.FluidState fluid, BlockPos fluidPos) { return fluid.m_205070_(net.minecraft.tags.FluidTags.f_13131_); }
    /**
     * False only for air here, for any entity; Forge instead checks dragon and wither rules.
     */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return !state.m_60795_(); }

    @Override public String toString() { return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(this) + "}"; }
}
