// Host stand-in (not the game): plain stand-in of AbstractTickableSoundInstance for the mod's build and tests.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound that is ticked until m_119609_ stops it. */
public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    protected final void m_119609_() {
        stopped = true;
        f_119578_ = false;
    }
}
