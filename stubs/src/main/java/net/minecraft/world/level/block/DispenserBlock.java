// Host stand-in (not the game): plain stand-in of DispenserBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class DispenserBlock extends BaseEntityBlock {
    public static final DirectionProperty f_52659_ = DirectionProperty.create("facing", Direction.values());
    // item -> what a dispenser does with it
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new java.util.concurrent.ConcurrentHashMap<>();
    private static final DispenseItemBehavior DEFAULT = new DefaultDispenseItemBehavior();

    public DispenserBlock(BlockBehaviour.Properties properties) { super(properties); }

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

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52659_); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; } // no dispenser block entity in the stand-in
}
