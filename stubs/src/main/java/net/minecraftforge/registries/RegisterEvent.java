// Host stand-in (not the game): plain stand-in of RegisterEvent for the mod's build and tests.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus once per registry, named by the registry's name (e.g. minecraft:block). */
public class RegisterEvent extends Event {
    private final ResourceLocation registryName;

    public RegisterEvent(ResourceLocation registryName) { this.registryName = registryName; }

    public ResourceLocation getRegistryName() { return registryName; }
}
