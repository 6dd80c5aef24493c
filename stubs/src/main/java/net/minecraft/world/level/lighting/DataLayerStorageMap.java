// Host stand-in (not the game): plain stand-in of DataLayerStorageMap for the mod's build and tests.
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.world.level.chunk.DataLayer;

/** Light layers per section, keyed by SectionPos longs. */
public abstract class DataLayerStorageMap<M extends DataLayerStorageMap<M>> {
    public final Long2ObjectOpenHashMap<DataLayer> f_75518_;

    protected DataLayerStorageMap(Long2ObjectOpenHashMap<DataLayer> map) { this.f_75518_ = map; }

    /** The plain map the stand-in's engines use. */
    public static final class Plain extends DataLayerStorageMap<Plain> {
        public Plain() { super(new Long2ObjectOpenHashMap<>()); }
    }
}
