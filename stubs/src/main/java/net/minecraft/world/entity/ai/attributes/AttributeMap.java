// Host stand-in (not the game): plain stand-in of AttributeMap for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) { // getInstance
        return instances.get(attribute);
    }

    public double m_22181_(Attribute attribute) { // getValue; an attribute the entity lacks reads as its default
        AttributeInstance instance = instances.get(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }
}
