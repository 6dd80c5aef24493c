// Host stand-in (not the game): plain stand-in of DamageType for the mod's build and tests.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageType {
    private final ResourceKey<DamageType> key;

    public DamageType(ResourceKey<DamageType> key) {
        this.key = key;
    }

    public ResourceKey<DamageType> key() {
        return key;
    }
}
