// Host stand-in (not the game): plain stand-in of LootContext for the mod's build and tests.
package net.minecraft.world.level.storage.loot;

/** Context of one loot roll. */
public class LootContext {
    private final LootParams params;

    public LootContext(LootParams params) { this.params = params; }

    public LootParams params() { return params; }

    public static class Builder {
        private final LootParams params;
        public Builder(LootParams params) { this.params = params; }
        public LootContext create() { return new LootContext(params); } // create
    }
}
