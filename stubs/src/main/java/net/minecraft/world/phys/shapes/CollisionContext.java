// Host stand-in (not the game): plain stand-in of CollisionContext for the mod's build and tests.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who is asking for a collision shape. */
public interface CollisionContext {
    static CollisionContext empty() { return Of.EMPTY; } // empty
    static CollisionContext of(Entity e) { return new Of(e); } // of entity

    record Of(Entity entity) implements CollisionContext {
        static final Of EMPTY = new Of(null);
    }
}
