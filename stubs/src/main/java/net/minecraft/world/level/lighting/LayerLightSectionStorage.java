// Host stand-in (not the game): plain stand-in of LayerLightSectionStorage for the mod's build and tests.
package net.minecraft.world.level.lighting;

/** Holds the section light layers of one light layer. */
public class LayerLightSectionStorage<M extends DataLayerStorageMap<M>> {
    public final M f_75731_; // the visible layers

    public LayerLightSectionStorage(M map) { this.f_75731_ = map; }
}
