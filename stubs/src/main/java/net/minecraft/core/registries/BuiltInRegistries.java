// Host stand-in (not the game): plain stand-in of BuiltInRegistries for the mod's build and tests.
package net.minecraft.core.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.Iterator;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Simple<>();
    public static final Registry<Item> ITEM = new Simple<>();
    public static final Registry<EntityType<?>> f_256780_ = new Simple<>();
    // every vanilla sound exists in the game: a "minecraft:" id not yet known is made and registered when first looked up
    public static final Registry<SoundEvent> f_256894_ = new Simple<>() {
        @Override public SoundEvent get(ResourceLocation id) {
            SoundEvent s = super.get(id);
            return s != null || id == null || !"minecraft".equals(id.getNamespace()) ? s : register(id, SoundEvent.create(id));
        }
    };

    // An id <-> value table kept in insertion order.
    public static class Simple<T> implements Registry<T> {
        private final BiMap<ResourceLocation, T> entries = com.google.common.collect.Maps.synchronizedBiMap(HashBiMap.create());
        private final java.util.List<T> order = new java.util.concurrent.CopyOnWriteArrayList<>();

        public ResourceLocation m_7981_(T value) { return entries.inverse().get(value); }
        public Holder<T> m_263177_(T value) { return Holder.direct(value); }
        public synchronized T register(ResourceLocation id, T value) {
            T old = entries.put(id, value);
            if (old != null) order.remove(old);
            order.add(value);
            return value;
        }
        public T get(ResourceLocation id) { return entries.get(id); }
        public Iterator<T> iterator() { return order.iterator(); }
    }
}
