// Host stand-in (not the game): plain stand-in of LevelResource for the mod's build and tests.
package net.minecraft.world.level.storage;

/** A file or folder inside a world's save folder. */
public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource("."); // the world folder itself

    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String id() { return id; } // relative path
    @Override public String toString() { return "/" + id; }
}
