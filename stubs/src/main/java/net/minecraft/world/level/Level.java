// Host stand-in (not the game): plain stand-in of Level for the mod's build and tests.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.Vec3;

/**
 * A level: chunks from its chunk source, the entities in it, time, rules and pending block ticks.
 * Server levels call the block hooks on setBlock and tell the client copy (clientMirror) of changes and sounds.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");

    public final boolean f_46443_; // client side
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final Int2ObjectLinkedOpenHashMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected final Map<ResourceKey<?>, HolderGetter<?>> lookups = new HashMap<>();
    @Nullable protected MinecraftServer server;
    protected GameRules gameRules = new GameRules();
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime, dayTime;
    private int skyFlashTime;
    private DamageSources damageSources;

    /** A block tick asked for by m_186460_, due at game time due. */
    public record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(boolean clientSide, ResourceKey<Level> dimension, DimensionType dimensionType) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    /** A client overworld. */
    protected Level() { this(true, OVERWORLD, DimensionType.OVERWORLD); }

    public static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(ResourceKey.<Level>m_135788_(new ResourceLocation("dimension")), new ResourceLocation(name));
    }

    public abstract ChunkSource m_7726_(); // chunk source

    // ---- dimension, height, time, rules
    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public int m_141937_() { return dimensionType.minY(); }
    public int m_141928_() { return dimensionType.height(); }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    @Nullable public MinecraftServer m_7654_() { return server; }
    public GameRules m_46469_() { return gameRules; }
    public Difficulty m_46791_() { return difficulty; }
    public void setDifficulty(Difficulty d) { this.difficulty = d; }
    public long gameTime() { return gameTime; } // game time
    public long dayTime() { return dayTime; } // day time
    public void m_6580_(int ticks) { this.skyFlashTime = ticks; } // sky flash time
    public int skyFlashTime() { return skyFlashTime; }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    /** Registry lookups a test or the start put in with addLookup. */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        HolderGetter<T> g = (HolderGetter<T>) lookups.get(registry);
        if (g == null) throw new IllegalStateException("no lookup for " + registry);
        return g;
    }
    public <T> void addLookup(ResourceKey<? extends Registry<? extends T>> registry, HolderGetter<T> getter) { lookups.put(registry, getter); }

    // ---- chunks and blocks
    public LevelChunk m_6325_(int x, int z) { return m_7726_().getChunk(x, z, true); } // chunk, loaded on demand
    public LevelChunk chunkAt(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); } // chunk at
    public LevelChunk m_46865_(BlockPos pos) { return chunkAt(pos); }
    public boolean m_46805_(BlockPos pos) { return m_7726_().hasChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    @Override public boolean clipReaches(BlockPos pos) { return m_46805_(pos); }

    /** Air outside the height or where the chunk source has no chunk (client). */
    public BlockState m_8055_(BlockPos pos) {
        LevelChunk c = isOutsideBuildHeight(pos.m_123342_()) ? null : chunkAt(pos);
        return c == null ? Blocks.f_50016_.m_49966_() : c.m_8055_(pos);
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk c = isOutsideBuildHeight(pos.m_123342_()) ? null : chunkAt(pos);
        return c == null ? null : c.m_7702_(pos);
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Writes the state into its chunk, then the hooks (see markAndNotifyBlock); false when y is outside or nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.m_123342_())) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = chunkAt(pos);
        BlockState old = chunk == null ? null : chunk.m_6978_(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        if (old.m_60734_() != state.m_60734_()) {
            if (old.m_155947_()) chunk.setBlockEntity(pos, null);
            if (state.m_60734_() instanceof EntityBlock eb) chunk.setBlockEntity(pos, eb.newBlockEntity(pos, state));
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        markAndNotifyBlock(pos, chunk, old, state, flags, recursionLeft);
        return true;
    }

    /** After a block changed: flag 2 tells the client copy, flag 1 the neighbours (neighborChanged), no flag 16 their shapes. */
    public void markAndNotifyBlock(BlockPos pos, @Nullable LevelChunk chunk, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
        if (f_46443_) return;
        if ((flags & 2) != 0) m_7260_(pos, oldState, newState, flags);
        if ((flags & 1) != 0) m_46672_(pos, oldState.m_60734_());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                BlockState updated = ns.m_60734_().m_7417_(ns, d.opposite(), newState, this, n, pos);
                if (updated == ns) continue;
                if (updated.m_60795_()) m_46953_(n, (flags & 32) == 0, null);
                else setBlock(n, updated, flags & ~(1 | 32), recursionLeft - 1);
            }
        }
    }

    /** Tells the client copy the block changed. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (!f_46443_) Minecraft.blockChanged(this, pos, newState);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); } // set and update
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0)); }

    /** Replaces the block with air; with drop (server), its drops (Block.m_49635_) fall as item entities. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof ServerLevel sl) {
            for (ItemStack stack : state.m_60734_().m_49635_(state, new LootParams.Builder(sl)))
                if (!stack.m_41619_()) m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Each of the six neighbours gets neighborChanged(from pos, by block). */
    public void m_46672_(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            if (!ns.m_60795_()) ns.m_60734_().m_6861_(ns, this, n, block, pos, false);
        }
    }

    /** True when a neighbour sends a redstone signal into pos. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            if (m_8055_(n).m_60746_(this, n, d) > 0) return true;
        }
        return false;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk c = m_6325_(x >> 4, z >> 4);
        return c == null ? m_141937_() : c.height(type, x & 15, z & 15) + 1;
    }

    public int m_45517_(LightLayer layer, BlockPos pos) { return m_7726_().m_7827_().m_75814_(layer).lightAt(pos); }

    public void m_186460_(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay)); }
    public List<ScheduledTick> scheduledTicks() { return scheduledTicks; }

    // ---- entities
    public Iterable<Entity> allEntities() { return entities.values(); }

    /** Adds the entity under its id and calls onAddedToWorld; removing it (discard, kill) takes it out again. */
    public boolean m_7967_(Entity entity) { // add fresh entity
        if (entity.m_213877_()) return false;
        entities.put(entity.m_19879_(), entity);
        entity.m_141960_(new EntityInLevelCallback() {
            @Override public void onRemove(Entity.RemovalReason reason) { removeEntity(entity); }
        });
        entity.onAddedToWorld();
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_()) != null) entity.onRemovedFromWorld();
    }

    @Nullable public Entity m_6815_(int id) { return entities.get(id); } // entity by id

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public void m_7605_(Entity entity, byte event) {} // entity event to clients (the client shares server entities; nothing to send)

    // ---- explosions (see Explosion)
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, power, false, interaction);
    }
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, power, fire, interaction);
    }
    public Explosion m_254877_(@Nullable Entity source, @Nullable DamageSource damage, @Nullable ExplosionDamageCalculator calculator,
                               double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        boolean keep = interaction == ExplosionInteraction.NONE || interaction == ExplosionInteraction.MOB && !gameRules.m_46207_(GameRules.f_46132_);
        Explosion explosion = new Explosion(this, source, damage, calculator, x, y, z, power, fire, keep ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        if (f_46443_) return explosion; // the server's explosion is the one that acts
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    // ---- effects seen only by clients; the server's are no-ops, ClientLevel records them
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    /** On the server: heard on the client copy unless the client's player is the one excepted. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ClientLevel c = clientMirror();
        Player local = c == null ? null : Minecraft.m_91087_().f_91074_;
        if (c != null && (except == null || local == null || except.m_19879_() != local.m_19879_())) c.m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    /** The client's copy of this server level, when a client runs in this process and mirrors it. */
    @Nullable public ClientLevel clientMirror() {
        Minecraft mc = f_46443_ ? null : Minecraft.m_91087_();
        return mc != null && mc.f_91073_ != null && mc.f_91073_.source() == this ? mc.f_91073_ : null;
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {}
    public void m_5898_(@Nullable Player except, int type, BlockPos pos, int data) {}
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_6493_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_6485_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_7107_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {}
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {}

    @Override public void close() throws Exception { m_7726_().close(); }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
