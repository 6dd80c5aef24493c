// Host stand-in (not the game): plain stand-in of SoundSource for the mod's build and tests.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
