// Host stand-in (not the game): plain stand-in of ParticleEngine for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

/** Keeps the particle providers by type and the live particles, which it ticks. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, Sprites> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Sprites sprites = spriteSets.computeIfAbsent(type, t -> new Sprites());
        loadDescription(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerAll(Map<ParticleType<?>, SpriteParticleRegistration<?>> registrations) {
        registrations.forEach((type, reg) -> register((ParticleType) type, (SpriteParticleRegistration) reg));
    }

    /** The sprites named by the type's description, assets/<namespace>/particles/<name>.json (stand-in of the resource reload). */
    private static void loadDescription(ParticleType<?> type, Sprites sprites) {
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) return;
        try (var in = Thread.currentThread().getContextClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/particles/" + id.m_135815_() + ".json")) {
            if (in == null) return;
            var m = java.util.regex.Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9_./-]+)\"").matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            while (m.find()) sprites.add(new TextureAtlasSprite(new ResourceLocation(m.group(1))));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public Sprites getSprites(ParticleType<?> type) {
        return spriteSets.get(type);
    }

    // makes and adds a particle; null without a client level or when the provider gives none.
    // A type with no registered provider (the game's own types have theirs) gets a Plain particle.
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) return null;
        Particle p = provider == null ? new Plain(options, mc.f_91073_, x, y, z, dx, dy, dz) : provider.m_6966_(options, mc.f_91073_, x, y, z, dx, dy, dz);
        if (p != null) particles.add(p);
        return p;
    }

    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> getParticles() {
        return particles;
    }

    /** A particle of a type without a provider: keeps its options, moves by its speed, lives 20 ticks. */
    public static class Plain extends TextureSheetParticle {
        public final ParticleOptions options;

        public Plain(ParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            super(level, x, y, z, dx, dy, dz);
            this.options = options;
            this.f_107225_ = 20;
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A sprite set filled with sprites; ages pick them in order over the lifetime. */
    public static class Sprites implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        public void add(TextureAtlasSprite sprite) {
            sprites.add(sprite);
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            if (sprites.isEmpty()) return null;
            return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age * (sprites.size() - 1) / Math.max(1, lifetime))));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            if (sprites.isEmpty()) return null;
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
