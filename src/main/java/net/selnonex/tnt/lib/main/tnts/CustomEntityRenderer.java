/*
 * Client-side mod-bus handler that registers entity renderers when
 * EntityRenderersEvent.RegisterRenderers fires. Each entity type in
 * RegisterList.CustomEntityRegistry.types gets the renderer provider stored under the same key in
 * the renderer map. Each type in types_dynamite gets CustomDynamiteRenderer.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CustomEntityRenderer {
    @SubscribeEvent
    public static void registerEntityRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        for (Map.Entry<String, RegistryObject<EntityType<?>>> entry: RegisterList.CustomEntityRegistry.types.entrySet()) {
            String key = entry.getKey();
            // Looks the type up again by key and resolves the RegistryObject when the event runs;
            // the renderer map must hold an entry for every key in types.
            event.registerEntityRenderer((EntityType) RegisterList.CustomEntityRegistry.types.get(key).get(), RegisterList.CustomEntityRegistry.renderer.get(key));
        }
        for (Map.Entry<String, RegistryObject<EntityType<?>>> entry: RegisterList.CustomEntityRegistry.types_dynamite.entrySet()) {
            String key = entry.getKey();
            // The raw EntityType cast lets every dynamite type share the one renderer class.
            event.registerEntityRenderer((EntityType) RegisterList.CustomEntityRegistry.types_dynamite.get(key).get(), CustomDynamiteRenderer::new);
        }
    }
}
