// Host stand-in (not the game): plain stand-in of AbstractSoundInstance for the mod's build and tests.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Sound state: what, where, how loud. */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F; // volume
    protected float f_119574_ = 1.0F; // pitch
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_; // looping
    protected int f_119579_; // delay
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public SoundSource getSource() {
        return source;
    }

    /**
     * Volume and pitch are the raw fields here; the game multiplies them by samples from the
     * resolved sound's own ranges.
     */
    public float getVolume() {
        return f_119573_;
    }

    public float getPitch() {
        return f_119574_;
    }

    public double getX() {
        return f_119575_;
    }

    public double getY() {
        return f_119576_;
    }

    public double getZ() {
        return f_119577_;
    }

    public boolean isLooping() {
        return f_119578_;
    }

    public int getDelay() {
        return f_119579_;
    }

    public SoundInstance.Attenuation getAttenuation() {
        return f_119580_;
    }
}
