// Host stand-in (not the game): plain stand-in of GameEvent for the mod's build and tests.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of event that sculk-like listeners may hear. */
public class GameEvent {
    public static final GameEvent f_157776_ = new GameEvent("prime_fuse_swell", 16);
    public static final GameEvent f_157777_ = new GameEvent("projectile_land", 16);
    public static final GameEvent f_157810_ = new GameEvent("prime_fuse", 16);
    public static final GameEvent f_223707_ = new GameEvent("entity_die", 16);
    public static final GameEvent f_238175_ = new GameEvent("teleport", 16);

    private final String name;
    private final int range;

    public GameEvent(String name, int range) { this.name = name; this.range = range; }

    public String name() { return name; } // name
    public int range() { return range; } // notification radius
    @Override public String toString() { return "GameEvent{" + name + "}"; }

    /** Who caused the event and the block state involved, either may be null. */
    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context m_223717_(@Nullable Entity source) { return new Context(source, null); }
        public static Context m_223719_(@Nullable Entity source, @Nullable BlockState state) { return new Context(source, state); }
    }
}
