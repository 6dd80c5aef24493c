// Host stand-in (not the game): plain stand-in of PathNavigation for the mod's build and tests.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// No path finding in the stand-in: a navigation heads straight for its goal through the mob's MoveControl.
public abstract class PathNavigation {
    protected final Mob f_26494_; // mob
    protected final Level f_26495_; // level
    protected boolean canFloat;
    @Nullable
    private Vec3 goal;
    private double speed;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public void m_7008_(boolean canFloat) { // setCanFloat
        this.canFloat = canFloat;
    }

    public boolean moveTo(double x, double y, double z, double speed) { // stand-in: head straight for a spot
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { // stand-in: head for the entity's position
        return moveTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean isDone() { // stand-in
        return goal == null;
    }

    public void m_26573_() { // stop
        this.goal = null;
    }

    // Arrived within a block horizontally ends the trip; otherwise the move control is told where to go.
    public void tick() {
        if (goal == null) {
            return;
        }
        double dx = goal.f_82479_ - f_26494_.m_20185_();
        double dz = goal.f_82481_ - f_26494_.m_20189_();
        if (dx * dx + dz * dz < 1.0D && (!flies() || Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 1.0D)) {
            goal = null;
            return;
        }
        f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, speed);
    }

    protected boolean flies() {
        return false;
    }
}
