/*
 * Declares three particle types in a Forge deferred register under the mod's id and, on the client
 * only, pairs each type with its particle provider. The register holds them as RegistryObjects
 * that resolve once Forge fires the registry event. onRegisterParticleProviders reads them with
 * get(), which fails unless that registration has already happened.
 */
package net.selnonex.tnt.other;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ParticleRegistry {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, TNTCreator.MODID);

    public static final RegistryObject<SimpleParticleType> VORTEX_ORB_PARTICLE =
            PARTICLE_TYPES.register("vortex_orb", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BLACK_HOLE_PARTICLE =
            PARTICLE_TYPES.register("black_hole", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> TORNADO_PARTICLE =
            PARTICLE_TYPES.register("tornado_particle", () -> new SimpleParticleType(false));

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet gives each provider the sprite set loaded for that particle id, so
        // each type must stay paired with its own Provider as written.
        event.registerSpriteSet(VORTEX_ORB_PARTICLE.get(), VortexOrbParticle.Provider::new);
        event.registerSpriteSet(BLACK_HOLE_PARTICLE.get(), BlackHoleParticle.Provider::new);
        event.registerSpriteSet(TORNADO_PARTICLE.get(), TornadoParticle.Provider::new);
    }
}
