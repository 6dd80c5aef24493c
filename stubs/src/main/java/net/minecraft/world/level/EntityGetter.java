// Host stand-in (not the game): plain stand-in of EntityGetter for the mod's build and tests.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Finding entities in a level. */
public interface EntityGetter {
    /** Every entity in the level. */
    Iterable<Entity> allEntities();

    List<? extends Player> m_6907_(); // players

    /** Entities other than except whose box meets the given box and that pass the filter. */
    default List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    default List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }

    default <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    default <T extends LivingEntity> List<T> m_45971_(Class<T> type, TargetingConditions conditions, LivingEntity source, AABB box) {
        List<T> out = new ArrayList<>();
        for (T e : m_6443_(type, box, x -> true)) if (conditions.m_26885_(source, e)) out.add(e);
        return out;
    }

    /** Nearest player the conditions accept for the source. */
    @Nullable
    default Player m_45946_(TargetingConditions conditions, LivingEntity source) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = p.m_20182_().m_82557_(source.m_20182_());
            if (d < bestD && conditions.m_26885_(source, p)) { best = p; bestD = d; }
        }
        return best;
    }
}
