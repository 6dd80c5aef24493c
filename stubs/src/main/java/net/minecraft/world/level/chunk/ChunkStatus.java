// Host stand-in (not the game): plain stand-in of ChunkStatus for the mod's build and tests.
package net.minecraft.world.level.chunk;

/** Generation stage of a chunk; the stand-in makes chunks complete at once. */
public class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus("full"); // FULL

    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
