// Host stand-in (not the game): plain stand-in of PathNavigation for the mod's build and tests.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// No path finding in the stand-in: a navigation keeps its settings and whether it is moving.
public abstract class PathNavigation {
    protected final Mob f_26494_; // mob
    protected final Level f_26495_; // level
    protected boolean canFloat;
    protected boolean moving;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public void m_7008_(boolean canFloat) { // setCanFloat
        this.canFloat = canFloat;
    }

    public void m_26573_() { // stop
        this.moving = false;
    }
}
