/*
 * Client-only hookup that, on the mod event bus, maps each entity type declared in
 * ApocalypseTntModEntities to a renderer factory and registers the Crown model layer. The renderer
 * handler reads every holder with get(), so it relies on the entity types being registered before
 * this event.
 */
package net.selnonex.tnt.entities;

import net.minecraft.client.renderer.entity.WitherSkeletonRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ApocalypseTntModEntitiesRenderer {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// DEATH_RAY and ATOM_PARTICLE_ENTITY are typed EntityType<?>, so they are cast to a raw
		// EntityType for the generic method to accept the renderer factory.
		event.registerEntityRenderer((EntityType) ApocalypseTntModEntities.DEATH_RAY.get(), DeathRayRenderer::new);
		event.registerEntityRenderer((EntityType) ApocalypseTntModEntities.ATOM_PARTICLE_ENTITY.get(), AtomElectronRenderer::new);

		event.registerEntityRenderer(ApocalypseTntModEntities.NUCLEUS.get(), BlazeKingNucleusRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.PROTONOS.get(), CreeperKingProtonosRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.ELECTRONOS.get(), EndermanKingElectronosRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.TNTARROW.get(), TNTArrowRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.ATOMOS.get(), WitherKingAtomosRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.ATOMOS_SKULLS.get(), AtomosSkullRenderer::new);
		// The lackeys reuse the game's WitherSkeletonRenderer rather than a renderer of their own.
		event.registerEntityRenderer(ApocalypseTntModEntities.WITHER_LACKEYS.get(), WitherSkeletonRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.BEAM_ENTITY.get(), BeamRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.LIGHTNING_CRYSTAL.get(), LightningCrystalRenderer::new);
		event.registerEntityRenderer(ApocalypseTntModEntities.FALLING_BLOCK.get(), SpecialFallingBlockRenderer::new);
	}

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Crown::createBodyLayer is handed over as a supplier under Crown.LAYER_LOCATION, so any
		// renderer that asks for that location gets this layer.
		event.registerLayerDefinition(Crown.LAYER_LOCATION, Crown::createBodyLayer);
	}
}
