// Host stand-in (not the game): the mod loader, doing what Forge's loading does for this mod.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the mods found under the package root "net/selnonex" once per JVM. */
public final class ModLoader {
    private static final String ROOT = "net/selnonex";
    private static IEventBus modBus;
    private static final List<Object> mods = new ArrayList<>();

    private ModLoader() {}

    public static IEventBus modBus() {
        return modBus;
    }

    public static List<Object> mods() {
        return Collections.unmodifiableList(mods);
    }

    /**
     * Only the first call does anything. It sets the physical side and then runs mod construction,
     * registration and setup in that order, all on the calling thread, whereas Forge hands setup
     * events such as common and client setup to mods in parallel.
     */
    public static synchronized void load(Dist dist) {
        if (modBus != null) return;
        FMLEnvironment.dist = dist;
        modBus = new EventBus();
        // Mods are found by scanning every class file under ROOT for @Mod, rather than from each
        // jar's mods.toml as Forge does. Any class that fails to load stops the whole load.
        List<Class<?>> classes = scan();
        try {
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) mods.add(c.getConstructor(IEventBus.class).newInstance(modBus));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mod construction failed", e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS.getRegistryName()));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryName()));
        for (var registry : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.MENU_TYPES, ForgeRegistries.ATTRIBUTES)) {
            modBus.post(new RegisterEvent(registry.getRegistryName()));
        }
        modBus.post(new RegisterEvent(Registries.f_279569_.m_135782_()));
        net.minecraft.tags.ItemTags.loadArrows();
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new AddPackFindersEvent());
        if (dist == Dist.CLIENT) {
            Minecraft.init();
            modBus.post(new FMLClientSetupEvent());
            var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            modBus.post(layers);
            Minecraft.m_91087_().registerLayers(layers.layers);
            var renderers = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(renderers);
            Minecraft.m_91087_().registerRenderers(renderers.renderers);
            var particles = new RegisterParticleProvidersEvent();
            modBus.post(particles);
            Minecraft.m_91087_().f_91061_.registerAll(particles.spriteSets);
        }
        modBus.post(new FMLLoadCompleteEvent());
    }

    /** Every class below ROOT in the class path, in name order. */
    private static List<Class<?>> scan() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(ROOT))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(ROOT) && n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path dir = Path.of(url.toURI()), base = dir.getParent().getParent();
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(base.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names.stream().distinct().sorted().toList()) {
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("cannot load " + n, e);
            }
        }
        return classes;
    }
}
