// Host stand-in (not the game): plain stand-in of DefaultDispenseItemBehavior for the mod's build and tests.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack left = m_7498_(source, stack);
        playSound(source);
        return left;
    }

    // the plain behaviour throws one item out of the front face
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        ItemStack one = stack.m_41620_(1);
        Position p = DispenserBlock.getDispensePosition(source);
        Direction d = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
        ItemEntity item = new ItemEntity(source.m_7727_(), p.m_7096_(), p.m_7098_() - 0.15D, p.m_7094_(), one);
        item.m_20256_(new Vec3(d.m_122429_() * 0.2D, d.m_122430_() * 0.2D + 0.1D, d.m_122431_() * 0.2D));
        source.m_7727_().m_7967_(item);
        return stack;
    }

    protected void playSound(BlockSource source) {}
}
