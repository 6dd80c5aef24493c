// Host stand-in (not the game): plain stand-in of EntityAttributeCreationEvent for the mod's build and tests.
package net.minecraftforge.event.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

/** Gives living entity types their default attributes (stored in DefaultAttributes). */
public class EntityAttributeCreationEvent extends Event {
    private final Set<EntityType<?>> given = new HashSet<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (!given.add(entity)) throw new IllegalStateException("Duplicate attributes for " + entity);
        DefaultAttributes.put(entity, map);
    }
}
