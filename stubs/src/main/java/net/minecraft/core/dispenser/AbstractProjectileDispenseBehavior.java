// Host stand-in (not the game): plain stand-in of AbstractProjectileDispenseBehavior for the mod's build and tests.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

// Fires the projectile m_6895_ makes out of the dispenser's front face.
public abstract class AbstractProjectileDispenseBehavior extends DefaultDispenseItemBehavior {
    @Override
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        Level level = source.m_7727_();
        Position pos = DispenserBlock.getDispensePosition(source);
        Direction dir = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
        Projectile projectile = m_6895_(level, pos, stack);
        projectile.m_6686_(dir.m_122429_(), dir.m_122430_() + 0.1F, dir.m_122431_(), power(), uncertainty());
        level.m_7967_(projectile);
        stack.m_41774_(1);
        return stack;
    }

    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);
    protected float uncertainty() { return 6.0F; }
    protected float power() { return 1.1F; }
}
