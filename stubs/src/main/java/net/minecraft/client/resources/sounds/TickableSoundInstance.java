// Host stand-in (not the game): plain stand-in of TickableSoundInstance for the mod's build and tests.
package net.minecraft.client.resources.sounds;

/** A sound ticked each client tick until it stops. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void m_7788_();
}
