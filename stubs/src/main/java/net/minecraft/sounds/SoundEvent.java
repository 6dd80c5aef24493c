// Host stand-in (not the game): plain stand-in of SoundEvent for the mod's build and tests.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    protected SoundEvent(ResourceLocation location) { this.location = location; }
    public static SoundEvent create(ResourceLocation location) { return new SoundEvent(location); }
    public ResourceLocation m_11660_() { return location; }
}
