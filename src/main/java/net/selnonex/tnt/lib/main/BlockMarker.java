package net.selnonex.tnt.lib.main;

/**
 * Reads a marked section back from its long: chunk x, section index (0-based from the level's
 * lowest section) and chunk z, packed as section keys are (x in the top 22 bits, z in the next 22,
 * the index in the low 20).
 */
public final class BlockMarker {
    private BlockMarker() {
    }

    public static int x(long marker) {
        return (int) (marker >> 42);
    }

    public static int y(long marker) {
        return (int) (marker << 44 >> 44);
    }

    public static int z(long marker) {
        return (int) (marker << 22 >> 42);
    }
}
