/*
 * Starts boss music for an entity on the side where the entity's level reports f_46443_. playMusic
 * resolves the SoundEvent to a registry holder, keeps the entity's numeric id and the sound
 * settings, and calls play at once. play finds the entity again by that id and hands a
 * BossMusicSoundInstance to the sound manager; that instance keeps one running sound per entity
 * UUID.
 */
package net.selnonex.tnt.network;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public class BossMusicClientPack {
    //Packet-Data
    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    private final int id;
    private final float volume;
    private final float pitch;
    private final long seed;

    /**
     * When f_46443_ is false, nothing is built and no sound plays.
     */
    public static final void playMusic(SoundEvent event, SoundSource source, Entity entity, float volume, float pitch, long seed) {
        if(entity.m_9236_().f_46443_) {
            new BossMusicClientPack(BuiltInRegistries.f_256894_.m_263177_(event), source, entity, volume, pitch, seed).play();
        }
    }

    public final void play() {
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(id);
        if(entity != null) {
            Minecraft.m_91087_().m_91106_().m_120367_(new BossMusicSoundInstance(sound.get(), source, volume, pitch, entity, seed));
        }
    }

    /**
     * VARIABLE CONSTRUCTOR
     */
    public BossMusicClientPack(Holder<SoundEvent> soundHolder, SoundSource soundSource, Entity entity, float volume, float pitch, long seed) {
        this.sound = soundHolder;
        this.source = soundSource;
        this.id = entity.m_19879_();
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

}
