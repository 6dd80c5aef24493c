// Host stand-in (not the game): plain stand-in of ClientLevel for the mod's build and tests.
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.core.SectionPos;

/**
 * The client's own level: its own copy of the chunks the server sent, the entities it knows by id.
 * Particles go to the particle engine; sounds played here are recorded.
 */
public class ClientLevel extends Level {
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    private final ClientChunkCache chunkSource;
    private Level source;
    private final List<PlayedSound> sounds = new ArrayList<>();

    public ClientLevel() {
        super();
        this.chunkSource = new ClientChunkCache(this, new LevelLightEngine(m_6042_().f_223549_()));
    }

    public ClientLevel(ResourceKey<Level> dimension, DimensionType type) {
        this(dimension, type, null);
    }

    // the client copy of a server level (source), which the hooks in Minecraft keep in step
    public ClientLevel(ResourceKey<Level> dimension, DimensionType type, Level source) {
        super(true, dimension, type);
        this.chunkSource = new ClientChunkCache(this, new LevelLightEngine(type.f_223549_()));
        this.source = source;
    }

    public Level source() {
        return source;
    }

    // the server sent a chunk: a deep copy of its block states and sky light becomes the client's
    public void receiveChunk(LevelChunk from) {
        ChunkPos pos = from.m_7697_();
        LevelChunk copy = new LevelChunk(this, pos);
        LevelChunkSection[] src = from.m_7103_(), dst = copy.m_7103_();
        for (int i = 0; i < src.length && i < dst.length; i++) {
            if (src[i] == null || src[i].m_188008_()) continue;
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++)
                    for (int x = 0; x < 16; x++) {
                        BlockState s = src[i].m_62982_(x, y, z);
                        if (!s.m_60795_()) dst[i].setBlockState(x, y, z, s);
                    }
        }
        chunkSource.putChunk(pos.f_45578_, pos.f_45579_, copy);
        for (LightLayer light : LightLayer.values()) {
            if (from.level().m_7726_().m_7827_().m_75814_(light) instanceof LightEngine<?, ?> fromEngine
                    && chunkSource.m_7827_().m_75814_(light) instanceof LightEngine<?, ?> toEngine) {
                for (int sy = m_151560_(); sy < m_151560_() + dst.length; sy++) {
                    long key = SectionPos.m_123209_(pos.f_45578_, sy, pos.f_45579_);
                    DataLayer layer = fromEngine.layer(key);
                    if (layer != null) toEngine.f_283849_.f_75731_.f_75518_.put(key, new DataLayer(layer.m_7877_().clone()));
                }
            }
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91060_.f_109469_.addChunk(pos.f_45578_, pos.f_45579_, m_151560_(), m_151560_() + dst.length - 1);
    }

    public void dropChunk(int x, int z) {
        chunkSource.dropChunk(x, z);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91060_.f_109469_.removeChunk(x, z, m_151560_(), m_151560_() + m_141928_() / 16 - 1);
    }

    // a block changed on the server: the client copy takes the new state, its section is redrawn
    public void serverBlockChanged(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunkSource.m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        int i = (pos.m_123342_() >> 4) - m_151560_();
        if (chunk == null || i < 0 || i >= chunk.m_7103_().length) return;
        chunk.m_7103_()[i].setBlockState(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, state);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91060_.m_109490_(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    // an entity the server sent, under the server's id
    public void addEntity(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    // server entity each client copy follows, by id
    private final Map<Integer, Entity> followed = new HashMap<>();

    // a (non-player) entity joined the server level: the client makes its own entity of that type under the same id
    public void serverEntityAdded(Entity from) {
        if (from instanceof Player || entities.containsKey(from.m_19879_())) return;
        Entity copy = from.m_6095_().m_20615_(this);
        if (copy == null) return;
        copy.setId(from.m_19879_());
        copy.setUUID(from.m_20148_());
        follow(copy, from);
        copy.m_20090_();
        addEntity(copy);
        followed.put(copy.m_19879_(), from);
    }

    // what the server's entity updates carry: position, rotation, motion, synched data (read back from bytes) and health
    private static void follow(Entity copy, Entity from) {
        copy.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        copy.m_146922_(from.m_146908_());
        copy.m_146926_(from.m_146909_());
        copy.m_20256_(from.m_20184_());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        from.m_20088_().writeAll(buf);
        copy.m_20088_().readAll(buf);
        if (copy instanceof LivingEntity c && from instanceof LivingEntity f) c.readHealth(f.m_21223_());
    }

    // one client tick of the copies: each follows its server entity and ticks; a copy whose entity left the server goes with the same reason
    public void tickEntities() {
        for (Entity copy : new ArrayList<>(entities.values())) {
            Entity from = followed.get(copy.m_19879_());
            if (from == null) continue;
            if (!copy.m_213877_() && (from.m_213877_() || source.m_6815_(from.m_19879_()) != from))
                copy.m_142467_(from.m_213877_() ? from.m_146911_() : Entity.RemovalReason.UNLOADED_TO_CHUNK);
            if (copy.m_213877_()) {
                entities.remove(copy.m_19879_());
                followed.remove(copy.m_19879_());
                continue;
            }
            follow(copy, from);
            copy.levelTick();
        }
    }

    // the client's own entity or copy of that id, else the server's entity of that id (one the client could not copy)
    @Override
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e != null || source == null ? e : source.m_6815_(id);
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
