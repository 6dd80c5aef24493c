// Host stand-in (not the game): plain stand-in of ServerLevel for the mod's build and tests.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.end.EndDragonFight;

/** A level on the server, with its chunk cache and flat terrain. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final ServerChunkCache chunkSource;
    @Nullable private EndDragonFight dragonFight;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(false, dimension, type);
        this.server = server;
        this.gameRules = server.gameRules();
        this.difficulty = server.difficulty();
        this.chunkSource = new ServerChunkCache(this);
    }

    public ServerChunkCache m_7726_() { return chunkSource; }
    public MinecraftServer m_7654_() { return server; }

    /** A player joins (given a connection if it has none): it is in the entity list (so m_6907_ and ticking) and the server's player list until removed; the client mirror follows. */
    public void addPlayer(ServerPlayer player) {
        if (player.f_8906_ == null) player.f_8906_ = new ServerGamePacketListenerImpl(player);
        m_7967_(player);
        if (!server.m_6846_().players().contains(player)) server.m_6846_().players().add(player);
        Minecraft.playerJoined(player);
    }

    // the client copy of this level (if any) makes its own copy of the entity
    @Override public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        ClientLevel client = clientMirror();
        if (client != null) client.serverEntityAdded(entity);
        return true;
    }

    @Override public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer p) server.m_6846_().players().remove(p);
    }

    /** One tick of this level: time, due block ticks (in loaded chunks), then every entity not removed (levelTick) that is a player or stands in a loaded chunk. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.due() <= gameTime && m_46805_(t.pos()) && due.add(t)); // unloaded chunks wait
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) t.block().m_213897_(state, this, t.pos(), f_46441_);
        }
        for (Entity e : new ArrayList<>(entities.values())) if (!e.m_213877_() && entities.get(e.m_19879_()) == e && (e instanceof Player || m_46805_(e.m_20183_()))) e.levelTick();
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    @Nullable public Entity m_8791_(UUID id) { // entity by UUID
        for (Entity e : entities.values()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() { return allEntities(); } // all entities

    public void m_8615_(long time) { this.dayTime = time; } // set day time
    public void tickTime() { gameTime++; dayTime++; }

    @Nullable public EndDragonFight m_8586_() { return dragonFight; } // dragon fight (End only)
    public void setDragonFight(@Nullable EndDragonFight fight) { this.dragonFight = fight; }

    /** Particles for the clients: the client copy of this level (if any) gets them; returns the number of players. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        ClientLevel client = clientMirror();
        if (client != null) {
            if (count == 0) client.m_6493_(type, false, x, y, z, dx * speed, dy * speed, dz * speed);
            for (int i = 0; i < count; i++) {
                RandomSource r = f_46441_;
                client.m_6493_(type, false, x + r.m_188583_() * dx, y + r.m_188583_() * dy, z + r.m_188583_() * dz, r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
            }
        }
        return m_6907_().size();
    }
}
