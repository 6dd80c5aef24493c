/*
 * Keeps chunk positions in a sorted set, each packed into one long by asLong. has_changes is set
 * true by every add or remove call, even one that leaves the set as it was, and nothing here
 * clears it.
 */
package net.selnonex.tnt.lib.main;

import java.util.TreeSet;
import java.util.stream.Collector;

@SuppressWarnings("SuspiciousNameCombination")
public final class FastChunkPosList {
    public TreeSet<Long> unprocessed = new TreeSet<>();
    public boolean has_changes = false;
    private long t_key = 0;

    @SuppressWarnings({"UnusedReturnValue"})
    public final boolean addCoord(int x, int z) {
        // t_key only holds the key from the most recent call.
        t_key = asLong(x, z);
        has_changes = true;
        return unprocessed.add(t_key);
    }

    @SuppressWarnings({"UnusedReturnValue"})
    public final boolean addCoord(long key) {
        has_changes = true;
        return unprocessed.add(key);
    }

    public static final long asLong(int x, int z) {
        // x fills the low 32 bits and z the high 32; masking with 4294967295L stops a negative x
        // from sign-extending over z. Example: x = -1, z = 1 gives 0x00000001FFFFFFFF.
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    public final int size() {
        return unprocessed.size();
    }

    public final boolean removeCoord(long key) {
        has_changes = true;
        return unprocessed.remove(key);
    }

    public final boolean containsCoord(int x, int z) {
        return unprocessed.contains(asLong(x, z));
    }

    public final boolean containsCoord(long key) {
        return unprocessed.contains(key);
    }

    /**
     * Gathers a stream of keys into a new TreeSet; UNORDERED is harmless because the set sorts its
     * keys whatever order they are merged in.
     */
    public static final Collector<Long, ?, TreeSet<Long>> collector = Collector.of(
            TreeSet::new,           // Supplier
            TreeSet::add,           // Accumulator
            (tree1, tree2) -> { tree1.addAll(tree2); return tree1; }, // Combiner
            Collector.Characteristics.UNORDERED
    );

}
