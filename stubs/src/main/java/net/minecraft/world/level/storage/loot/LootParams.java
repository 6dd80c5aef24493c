// Host stand-in (not the game): plain stand-in of LootParams for the mod's build and tests.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

/** What a loot roll is given; the stand-in has no loot tables, so it keeps only the level. */
public class LootParams {
    private final ServerLevel level;

    public LootParams(ServerLevel level) { this.level = level; }

    public ServerLevel level() { return level; } // level

    public static class Builder {
        private final ServerLevel level;
        public Builder(ServerLevel level) { this.level = level; }
        public ServerLevel level() { return level; }
    }
}
