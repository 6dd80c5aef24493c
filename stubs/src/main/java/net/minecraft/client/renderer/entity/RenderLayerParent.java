// Host stand-in (not the game): plain stand-in of RenderLayerParent for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A renderer that carries layers: it gives them its model and texture. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M getModel();

    ResourceLocation m_5478_(T entity);
}
