// Host stand-in (not the game): plain stand-in of Registry for the mod's build and tests.
package net.minecraft.core;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    @Nullable ResourceLocation m_7981_(T value);
    Holder<T> m_263177_(T value);
    // stand-in use: add an entry, look one up by id
    T register(ResourceLocation id, T value);
    @Nullable T get(ResourceLocation id);
}
