// Host stand-in (not the game): plain stand-in of LightEngine for the mod's build and tests.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

/** Storage of one light layer; there is no propagation in the stand-in. */
public class LightEngine<M extends DataLayerStorageMap<M>, S extends LayerLightSectionStorage<M>> implements LayerLightEventListener {
    public final S f_283849_; // storage

    public LightEngine(S storage) { this.f_283849_ = storage; }

    /** A sky or block engine over a fresh, empty map. */
    public static LightEngine<DataLayerStorageMap.Plain, LayerLightSectionStorage<DataLayerStorageMap.Plain>> create() {
        return new LightEngine<>(new LayerLightSectionStorage<>(new DataLayerStorageMap.Plain()));
    }

    public DataLayer layer(long sectionPos) { return f_283849_.f_75731_.f_75518_.get(sectionPos); }

    /** Light at the position from its section's layer; 0 when the section has none. */
    public int lightAt(BlockPos pos) {
        DataLayer d = layer(SectionPos.m_123209_(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4));
        return d == null ? 0 : d.get(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
    }
}
