// Host stand-in (not the game): plain stand-in of ClientLevel for the mod's build and tests.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * The client's own level: its own copy of the chunks the server sent, the entities it knows by id.
 * Particles go to the particle engine; sounds played here are recorded.
 */
public class ClientLevel extends Level {
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    private final ClientChunkCache chunkSource;
    private final List<PlayedSound> sounds = new ArrayList<>();

    public ClientLevel() {
        super();
        this.chunkSource = new ClientChunkCache(this, new LevelLightEngine(m_6042_().f_223549_()));
    }

    public ClientLevel(ResourceKey<Level> dimension, DimensionType type) {
        super(true, dimension, type);
        this.chunkSource = new ClientChunkCache(this, new LevelLightEngine(type.f_223549_()));
    }

    @Override
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    // an entity the server sent, under the server's id
    public void addEntity(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particle(options, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particle(options, x, y, z, dx, dy, dz);
    }

    // force: shown whatever the particle setting and distance
    @Override
    public void m_6485_(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particle(options, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_7107_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particle(options, x, y, z, dx, dy, dz);
    }

    private void particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch));
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public List<PlayedSound> getSounds() {
        return sounds;
    }
}
