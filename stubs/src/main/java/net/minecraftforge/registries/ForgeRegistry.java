// Host stand-in (not the game): plain stand-in of ForgeRegistry for the mod's build and tests.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A Forge registry over a vanilla id <-> value table, so vanilla lookups see what the mod registers. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final BuiltInRegistries.Simple<V> store;

    public ForgeRegistry(ResourceLocation name, BuiltInRegistries.Simple<V> store) {
        this.name = name;
        this.store = store;
    }

    @Override
    public ResourceLocation getRegistryName() { return name; }

    @Override
    public void register(ResourceLocation key, V value) {
        if (store.get(key) != null) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        store.register(key, value);
    }

    @Override
    public V getValue(ResourceLocation key) { return store.get(key); }

    @Override
    public ResourceLocation getKey(V value) { return store.m_7981_(value); }

    @Override
    public Collection<V> getValues() {
        Collection<V> values = new ArrayList<>();
        store.iterator().forEachRemaining(values::add);
        return values;
    }
}
