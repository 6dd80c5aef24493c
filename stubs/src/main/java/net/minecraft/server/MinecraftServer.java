// Host stand-in (not the game): plain stand-in of MinecraftServer for the mod's build and tests.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;

/** The server: its levels, players, rules, difficulty and save folder. */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;

    /** A server with an overworld, saving under worldDir. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        addLevel(Level.OVERWORLD, DimensionType.OVERWORLD);
    }

    public ServerLevel addLevel(ResourceKey<Level> key, DimensionType type) {
        ServerLevel level = new ServerLevel(this, key, type);
        levels.put(key, level);
        return level;
    }

    @Nullable public ServerLevel level(ResourceKey<Level> key) { return levels.get(key); } // level
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); } // overworld
    public Iterable<ServerLevel> levels() { return levels.values(); } // all levels
    public PlayerList m_6846_() { return playerList; }
    public GameRules gameRules() { return gameRules; }
    public Difficulty difficulty() { return difficulty; }
    public int tickCount() { return tickCount; } // tick count

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); } // world path

    /** Sets the difficulty of the server and every level (the stand-in has no difficulty lock). */
    public void m_129827_(Difficulty d, boolean force) {
        difficulty = d;
        for (ServerLevel l : levels.values()) l.setDifficulty(d);
    }

    /** One server tick: the count and each level's time; the tick hooks come in a later session. */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerLevel l : levels.values()) l.tickTime();
    }
}
