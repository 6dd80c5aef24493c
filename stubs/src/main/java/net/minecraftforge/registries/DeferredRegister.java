// Host stand-in (not the game): plain stand-in of DeferredRegister for the mod's build and tests.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Entries of one mod for one registry, made and registered when that registry's RegisterEvent fires. */
public class DeferredRegister<T> {
    private final ResourceLocation registryName;
    @Nullable
    private final IForgeRegistry<T> forgeRegistry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceLocation registryName, @Nullable IForgeRegistry<T> forgeRegistry, String modid) {
        this.registryName = registryName;
        this.forgeRegistry = forgeRegistry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryName(), registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key.m_135782_(), ForgeRegistries.byName(key.m_135782_()), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        // Duplicate names and calls made after the registry event are both accepted here, unlike
        // Forge, which throws at this call; the stub's ForgeRegistry rejects a duplicate only when
        // the event fires.
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryName().equals(registryName)) return;
        entries.forEach((ro, sup) -> {
            T value = sup.get();
            if (forgeRegistry != null) forgeRegistry.register(ro.getId(), value);
            ro.bind(value);
        });
    }

    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }
}
