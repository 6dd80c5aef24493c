// Host stand-in (not the game): plain stand-in of LevelEvent for the mod's build and tests.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) { this.level = level; }

    public LevelAccessor getLevel() { return level; }

    /** A level was loaded. */
    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) { super(level); }
    }

    /** A level is being unloaded. */
    public static class Unload extends LevelEvent {
        public Unload(LevelAccessor level) { super(level); }
    }

    /** A level is being saved. */
    public static class Save extends LevelEvent {
        public Save(LevelAccessor level) { super(level); }
    }
}
