// Host stand-in (not the game): plain stand-in of DispenserBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

// Keeps nine slots (DispenserBlockEntity); a rising redstone signal dispenses 4 ticks later.
public class DispenserBlock extends BaseEntityBlock {
    public static final DirectionProperty f_52659_ = DirectionProperty.create("facing", Direction.values());
    public static final BooleanProperty f_52660_ = BooleanProperty.create("triggered");
    // item -> what a dispenser does with it
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new java.util.concurrent.ConcurrentHashMap<>();
    private static final DispenseItemBehavior DEFAULT = new DefaultDispenseItemBehavior();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_52659_, Direction.NORTH).m_61124_(f_52660_, false));
    }

    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) { DISPENSER_REGISTRY.put(item.m_5456_(), behavior); }

    public static DispenseItemBehavior behaviorFor(ItemStack stack) { return DISPENSER_REGISTRY.getOrDefault(stack.m_41720_(), DEFAULT); }

    // the point just outside the dispenser's front face
    public static Position getDispensePosition(BlockSource source) {
        Direction d = source.m_6414_().m_61143_(f_52659_);
        double x = source.m_7096_() + 0.7D * d.m_122429_(), y = source.m_7098_() + 0.7D * d.m_122430_(), z = source.m_7094_() + 0.7D * d.m_122431_();
        return new Position() {
            public double m_7096_() { return x; }
            public double m_7098_() { return y; }
            public double m_7094_() { return z; }
        };
    }

    // Stand-in: dispenses the first non-empty slot of the dispenser at pos through its item's behaviour; false when empty.
    public static boolean dispense(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(level.m_7702_(pos) instanceof DispenserBlockEntity be)) return false;
        // This takes the first non-empty slot, where the game's dispenser picks a random non-empty
        // slot. With every slot empty it returns false and plays nothing, while the game fires its
        // failure sound event.
        for (int i = 0; i < be.m_6643_(); i++) {
            ItemStack stack = be.m_8020_(i);
            if (stack.m_41619_()) continue;
            BlockPos at = pos.m_7949_();
            BlockSource source = new BlockSource() {
                public ServerLevel m_7727_() { return level; }
                public BlockPos m_7961_() { return at; }
                public BlockState m_6414_() { return state; }
            };
            ItemStack left = behaviorFor(stack).dispense(source, stack);
            be.m_6836_(i, left.m_41619_() ? ItemStack.f_41583_ : left);
            return true;
        }
        return false;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        // Only a redstone signal at pos itself counts here, whereas the game's dispenser also
        // triggers on a signal at the block above it.
        boolean powered = level.m_276867_(pos);
        boolean triggered = state.m_61143_(f_52660_);
        if (powered && !triggered) {
            level.m_186460_(pos, this, 4);
            level.m_7731_(pos, state.m_61124_(f_52660_, true), 4);
        } else if (!powered && triggered) {
            level.m_7731_(pos, state.m_61124_(f_52660_, false), 4);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { dispense(level, pos); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52659_, f_52660_); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new DispenserBlockEntity(pos, state); }
}
