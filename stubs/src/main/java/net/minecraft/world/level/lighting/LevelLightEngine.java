// Host stand-in (not the game): plain stand-in of LevelLightEngine for the mod's build and tests.
package net.minecraft.world.level.lighting;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;

/** The sky and block light layers of a level. Light is storage only: checks are queued, not run. */
public class LevelLightEngine {
    private final LayerLightEventListener sky;
    private final LayerLightEventListener block;
    private final Set<BlockPos> pendingChecks = new LinkedHashSet<>();

    public LevelLightEngine(boolean hasSkyLight) {
        this.sky = hasSkyLight ? LightEngine.create() : LayerLightEventListener.DummyLightLayerEventListener.INSTANCE;
        this.block = LightEngine.create();
    }

    public LayerLightEventListener m_75814_(LightLayer layer) { return layer == LightLayer.SKY ? sky : block; }

    public void m_7174_(BlockPos pos) { pendingChecks.add(pos.m_7949_()); } // check block

    /** Positions asked to be relit; there is no propagation in the stand-in. */
    public Set<BlockPos> pendingChecks() { return pendingChecks; }
}
