// Host stand-in (not the game): plain stand-in of SoundInstance for the mod's build and tests.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

/** A sound to play. */
public interface SoundInstance {
    // a random source with a fresh seed
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    default boolean m_7767_() {
        return true;
    }

    enum Attenuation { NONE, LINEAR }
}
