// Host stand-in (not the game): plain stand-in of Attribute for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { // getDefaultValue
        return defaultValue;
    }

    public double m_6740_(double value) { // sanitizeValue
        return value;
    }
}
