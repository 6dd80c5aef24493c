// Host stand-in (not the game): plain stand-in of TagKey for the mod's build and tests.
package net.minecraft.tags;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    // Members of each tag, as a test or the loader binds them (no data packs here).
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new java.util.HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    public synchronized void bind(T value) { MEMBERS.computeIfAbsent(this, k -> Collections.newSetFromMap(new IdentityHashMap<>())).add(value); }
    public synchronized void unbind(T value) { Set<Object> s = MEMBERS.get(this); if (s != null) s.remove(value); }
    public synchronized boolean contains(T value) { Set<Object> s = MEMBERS.get(this); return s != null && s.contains(value); }
}
