// Host stand-in (not the game): plain stand-in of EntityModel for the mod's build and tests.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** A model posed from an entity before drawing. */
public abstract class EntityModel<T extends Entity> extends Model {
    protected EntityModel() {
    }

    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}
