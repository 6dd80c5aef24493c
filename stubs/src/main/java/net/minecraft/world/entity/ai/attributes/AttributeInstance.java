// Host stand-in (not the game): plain stand-in of AttributeInstance for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) { // setBaseValue
        this.baseValue = value;
    }

    public double m_22135_() { // getValue: no modifiers kept in the stand-in, so the sanitized base
        return attribute.m_6740_(baseValue);
    }
}
