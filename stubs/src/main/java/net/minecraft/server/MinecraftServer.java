// Host stand-in (not the game): plain stand-in of MinecraftServer for the mod's build and tests.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;

/** The server: its levels, players, rules, difficulty and save folder. */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private final Commands commands = new Commands();
    @Nullable private static MinecraftServer current;

    /**
     * Starts a server (stand-in entry point): one flat overworld; ServerAboutToStartEvent,
     * RegisterCommandsEvent, LevelEvent.Load per level, then the spawn chunks (-1..1) load.
     */
    public static MinecraftServer start(Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        current = server;
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
        for (ServerLevel l : server.levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(l));
        for (ServerLevel l : server.levels.values())
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) l.m_7726_().load(x, z);
        return server;
    }

    /** The server last started and not stopped, or null. */
    @Nullable public static MinecraftServer current() { return current; }

    /** Saves every level (stand-in): LevelEvent.Save for each. */
    public void save() {
        for (ServerLevel l : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(l));
    }

    /** Saves, then unloads every level (LevelEvent.Unload). */
    public void stop() {
        save();
        for (ServerLevel l : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(l));
        if (current == this) current = null;
    }

    public Commands commands() { return commands; } // the command tree (dispatcher)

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
    public ServerLevel m_129783_() { return overworld(); }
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

    /** One server tick: ServerTickEvent START, each level's tick (time, block ticks, entities), END; then the client's tick. */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        for (ServerLevel l : levels.values()) l.tick(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
        Minecraft.tickClient();
    }
}
