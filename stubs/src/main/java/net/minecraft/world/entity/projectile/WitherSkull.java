// Host stand-in (not the game): plain stand-in of WitherSkull for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public boolean m_37635_() { return dangerous; }

    public void m_37629_(boolean dangerous) { this.dangerous = dangerous; }
}
