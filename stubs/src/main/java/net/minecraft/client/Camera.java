// Host stand-in (not the game): plain stand-in of Camera for the mod's build and tests.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

/** The camera: the entity it looks from. */
public class Camera {
    private Entity entity;

    public Entity m_90592_() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
