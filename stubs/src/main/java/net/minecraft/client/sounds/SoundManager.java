// Host stand-in (not the game): plain stand-in of SoundManager for the mod's build and tests.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Keeps the sounds that are playing; tickable ones are ticked and dropped once stopped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound.m_7767_()) playing.add(sound);
    }

    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.isStopped()) t.m_7788_();
                if (t.isStopped()) playing.remove(s);
            }
        }
    }

    // stops the playing sounds of that name (null: any) in that source (null: any)
    public void m_120386_(@Nullable ResourceLocation name, @Nullable SoundSource source) {
        playing.removeIf(s -> s instanceof AbstractSoundInstance a && (name == null || name.equals(a.getSound().m_11660_()))
                && (source == null || source == a.getSource()));
    }

    // whether the sound is playing
    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public List<SoundInstance> getPlaying() {
        return playing;
    }
}
