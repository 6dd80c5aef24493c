// Host stand-in (not the game): plain stand-in of ServerLevel for the mod's build and tests.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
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

    /** Particles for the clients; returns the number of players they go to (sending comes later). */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }
}
