// Host stand-in (not the game): plain stand-in of FloatGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

// In water the mob keeps rising a little each tick.
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_20069_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        mob.m_20256_(mob.m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
    }
}
