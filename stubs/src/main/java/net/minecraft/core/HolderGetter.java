// Host stand-in (not the game): plain stand-in of HolderGetter for the mod's build and tests.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Looks up registry entries by key. */
public interface HolderGetter<T> {
    Optional<Holder<T>> get(ResourceKey<T> key); // get
}
