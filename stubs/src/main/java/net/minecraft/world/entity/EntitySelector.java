// Host stand-in (not the game): plain stand-in of EntitySelector for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> f_20403_ = e -> e.m_6084_() && e instanceof LivingEntity; // living and alive
    public static final Predicate<Entity> f_20406_ = e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_(); // no creative or spectator
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_(); // no spectators

    private EntitySelector() {
    }
}
