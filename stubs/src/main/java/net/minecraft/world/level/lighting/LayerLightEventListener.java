// Host stand-in (not the game): plain stand-in of LayerLightEventListener for the mod's build and tests.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

/** Access to one light layer. */
public interface LayerLightEventListener {
    int lightAt(BlockPos pos); // light value at a position

    /** Listener of a layer the level does not have (e.g. sky light without a sky). */
    enum DummyLightLayerEventListener implements LayerLightEventListener {
        INSTANCE;

        public int lightAt(BlockPos pos) { return 0; }
    }
}
