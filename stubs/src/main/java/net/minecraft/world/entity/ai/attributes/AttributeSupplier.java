// Host stand-in (not the game): plain stand-in of AttributeSupplier for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    public AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public Map<Attribute, Double> baseValues() {
        return baseValues;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) { // add
            values.put(attribute, value);
            return this;
        }

        /**
         * build copies the map and leaves this builder usable, while the game's builder throws if
         * more is added after build.
         */
        public AttributeSupplier m_22265_() { // build
            return new AttributeSupplier(values);
        }
    }
}
