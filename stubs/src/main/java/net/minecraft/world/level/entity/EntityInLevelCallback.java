// Host stand-in (not the game): plain stand-in of EntityInLevelCallback for the mod's build and tests.
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

// Told by an entity when it moves or is removed; f_156799_ is the one that listens to nothing.
public interface EntityInLevelCallback {
    EntityInLevelCallback f_156799_ = new EntityInLevelCallback() {};

    default void onMove() {}

    default void onRemove(Entity.RemovalReason reason) {}
}
