// Host stand-in (not the game): plain stand-in of EntityHitResult for the mod's build and tests.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A hit on an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) { super(location); this.entity = entity; }

    public Entity m_82443_() { return entity; }
    public Type m_6662_() { return Type.ENTITY; }
}
