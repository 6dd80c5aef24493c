// Host stand-in (not the game): plain stand-in of TargetingConditions for the mod's build and tests.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions m_148352_() { // forCombat
        return new TargetingConditions(true);
    }

    public TargetingConditions m_26883_(double range) { // range
        this.range = range;
        return this;
    }

    public TargetingConditions m_148355_() { // ignoreLineOfSight
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) { // selector
        this.selector = selector;
        return this;
    }

    public boolean m_26885_(@Nullable LivingEntity looker, LivingEntity target) { // test
        if (looker == target || !target.m_6084_() || target.m_5833_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        // A null looker passes; the game's combat test still fails it in peaceful difficulty.
        if (looker == null) {
            return true;
        }
        if (isCombat && !looker.m_6779_(target)) {
            return false;
        }
        // The game scales range by the target's visibility, never below 2 blocks.
        if (range > 0.0D && looker.m_20280_(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || !(looker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }
}
