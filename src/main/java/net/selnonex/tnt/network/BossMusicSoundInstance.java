package net.selnonex.tnt.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.selnonex.tnt.entities.BossMusicEntity;

@OnlyIn(Dist.CLIENT)
public class BossMusicSoundInstance extends AbstractTickableSoundInstance {
    public Entity entity;
    private final UUID uuid;
    public BossMusicSoundInstance(SoundEvent soundEvent, SoundSource soundSource, float volume, float pitch, Entity entity, long randomSeed) {
        super(soundEvent, soundSource, RandomSource.m_216335_(randomSeed));
        this.f_119573_ = volume; //strength
        this.f_119574_ = pitch;
        this.entity = entity;
        this.f_119575_ = (float) this.entity.m_20185_();
        this.f_119576_ = (float) this.entity.m_20186_();
        this.f_119577_ = (float) this.entity.m_20189_();
        this.uuid = entity.m_20148_();
        this.f_119578_ = true;
        this.f_119579_ = 0;

        //Only one music instance per entity: hand the entity to the running one and stop this one.
        //One that no longer plays (stopped, or dropped by the sound manager) is replaced instead.
        if(is_playing_on.keySet().contains(this.uuid) && Minecraft.m_91087_().m_91106_().m_120403_(is_playing_on.get(this.uuid))) {
            // Swapping the entity lets the running sound follow the new entity object with the
            // same UUID.
            is_playing_on.get(this.uuid).entity = entity;
            m_119609_();
        } else {
            is_playing_on.put(this.uuid, this);
        }
    }

    /**
     * Keyed by entity UUID and shared by all instances. The first instance for an entity stays in
     * the map while it plays; later ones only update that instance's entity and stop.
     */
    private static final Map<UUID, BossMusicSoundInstance> is_playing_on = new HashMap<>();


    @Override
    public boolean m_7767_() {
        return !this.entity.m_20067_();
    }


    @Override
    public void m_7788_() {
        // Stops when a BossMusicEntity no longer plays music or was removed as killed. Otherwise
        // the sound moves to the entity's current position every tick.
        if(this.entity instanceof BossMusicEntity bossMusicEntity && (!bossMusicEntity.isMusicPlaying() || this.entity.m_146911_() == Entity.RemovalReason.KILLED)) {
            m_119609_();
            is_playing_on.remove(this.uuid, this);
        } else {
            this.f_119575_ = (float) this.entity.m_20185_();
            this.f_119576_ = (float) this.entity.m_20186_();
            this.f_119577_ = (float) this.entity.m_20189_();
        }
    }
}
