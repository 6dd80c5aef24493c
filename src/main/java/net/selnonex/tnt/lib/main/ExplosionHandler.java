package net.selnonex.tnt.lib.main;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.BitStorage;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.SingleValuePalette;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.selnonex.tnt.lib.main.network.PacketHandler;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearConePack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearCuboidPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearCylinderPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearEllipsoidPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearSpherePack;
import net.selnonex.tnt.lib.main.network.client.AdvancedReplaceCuboidPack;
import net.selnonex.tnt.lib.main.network.client.PlayerKnockbackPack;
import net.selnonex.tnt.lib.main.network.client.SimpleClearEntireChunkPack;
import net.selnonex.tnt.lib.main.tnts.RegisterList;

/**
 * The shaped explosions. The server edits loaded chunks straight in their section storage through
 * the ChunkLoader *Single methods, queues the chunks of the shape that are not loaded for
 * ChunkLoader.onChunkLoad, sends the shape's pack so each client repeats the edit on its own copy,
 * then hurts and pushes the entities inside the shape. Also the shared bit and palette helpers that the
 * ChunkLoader and the client packs use.
 */
public final class ExplosionHandler {
    public static final BlockState AirState = Blocks.f_50016_.m_49966_();
    public static final BlockState BedrockState = Blocks.f_50752_.m_49966_();

    private ExplosionHandler() {
    }

    // ---- keys ----

    /** Section key as the light engine's maps use it. */
    public static long asLong(int chunkX, int sectionY, int chunkZ) {
        return SectionPos.m_123209_(chunkX, sectionY, chunkZ);
    }

    /** Replaces only the y part of a section key. */
    public static long asLongY(long key, int sectionY) {
        return SectionPos.m_123209_(SectionPos.m_123213_(key), sectionY, SectionPos.m_123230_(key));
    }

    public static long asLongCP(int x, int z) {
        return FastChunkPosList.asLong(x, z);
    }

    // ---- bit packing ----

    /**
     * The constants that turn an entry index into its long (index * divideMulLong + divideAddLong
     * >> 32 >> divideShift) and its bit offset, for one bit width.
     */
    public static final class MagicEntry {
        public final long mask;
        public final long divideMulLong;
        public final long divideAddLong;
        public final int divideShift;
        public final int valuesPerLong;
        public final int bits;

        private MagicEntry(int bits) {
            this.bits = bits;
            this.mask = (1L << bits) - 1L;
            this.valuesPerLong = 64 / bits;
            // ceil(2^32 / valuesPerLong): exact for every index of a section (below 2^12).
            this.divideMulLong = (0xFFFFFFFFL / valuesPerLong) + 1L;
            this.divideAddLong = 0L;
            this.divideShift = 0;
        }
    }

    private static final MagicEntry[] magicCache = new MagicEntry[65];

    public static MagicEntry cast_magic(int bits) {
        MagicEntry entry = magicCache[bits];
        if (entry == null) magicCache[bits] = entry = new MagicEntry(bits);
        return entry;
    }

    /** Index of the state in the palette, or -1; never adds it. */
    private static int findId(Palette<BlockState> palette, BlockState state) {
        for (int i = 0, size = palette.m_6429_(); i < size; i++) {
            if (palette.m_5795_(i) == state) return i;
        }
        return -1;
    }

    public static int getBedrockId(Palette<BlockState> palette) {
        return findId(palette, BedrockState);
    }

    private static int airId(Palette<BlockState> palette) {
        int id = findId(palette, AirState);
        return id != -1 ? id : palette.m_6796_(AirState);
    }

    /** Every entry of the section keeps bedrock where it is bedrock and becomes air elsewhere. */
    public static void setAllBedrock(LevelChunkSection section, int bedrockId) {
        Palette<BlockState> palette = section.f_62972_.f_188032_.f_188102_;
        if (!(section.f_62972_.f_188032_.f_188101_ instanceof SimpleBitStorage storage)) return; // all bedrock
        final int air = airId(palette);
        remap(storage, id -> id == bedrockId ? id : air);
    }

    /** Rewrites every entry of a section's storage through the mapping. */
    private static void remap(SimpleBitStorage storage, IntUnaryOperator mapping) {
        final MagicEntry magic = cast_magic(storage.m_144604_());
        final long[] raw = storage.m_13513_();
        int index = 0;
        for (int e = 0; e < raw.length; e++) {
            long word = raw[e];
            for (int slot = 0; slot < magic.valuesPerLong && index < 4096; slot++, index++) {
                int k = slot * magic.bits;
                word = word & ~(magic.mask << k) | ((long) mapping.applyAsInt((int) (word >> k & magic.mask)) << k);
            }
            raw[e] = word;
        }
    }

    public static void setAllWithValue(int value, HashMapPalette<BlockState> palette, SimpleBitStorage storage) {
        fill(storage, value);
    }

    /** The whole section reads as air afterwards, without a resize of its storage. */
    public static void setAll(Palette<BlockState> palette, BitStorage storage) {
        if (palette instanceof SingleValuePalette<BlockState> single) {
            single.f_188206_ = AirState;
        } else if (storage instanceof SimpleBitStorage simple) {
            fill(simple, airId(palette));
        }
    }

    private static void fill(SimpleBitStorage storage, int value) {
        final MagicEntry magic = cast_magic(storage.m_144604_());
        long word = 0L;
        for (int slot = 0; slot < magic.valuesPerLong; slot++) word |= (value & magic.mask) << (slot * magic.bits);
        Arrays.fill(storage.m_13513_(), word);
    }

    // ---- block access ----

    public static BlockState getBlockFastNOPOS(ServerLevel level, int x, int y, int z, int minSec) {
        if (y < level.m_141937_() || y >= level.m_151558_()) return AirState;
        return getBlockFastChunk(level.m_6325_(x >> 4, z >> 4), x, y, z, minSec);
    }

    public static BlockState getBlockFastChunk(LevelChunk chunk, int x, int y, int z, int minSec) {
        return chunk.m_7103_()[(y >> 4) - minSec].m_62982_(x & 15, y & 15, z & 15);
    }

    public static void setBlockFastPosition(ServerLevel level, BlockPos pos, int minSec) {
        setBlockFastPosition(level, pos, minSec, AirState, null);
    }

    /** Writes the state into the section of the given chunk (looked up when null). */
    public static void setBlockFastPosition(ServerLevel level, BlockPos pos, int minSec, BlockState state, LevelChunk chunk) {
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) return;
        if (chunk == null) chunk = level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        LevelChunkSection section = chunk.m_7103_()[(pos.m_123342_() >> 4) - minSec];
        BlockState old = section.m_62986_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, state, false);
        chunk.m_8092_(true);
        level.m_7260_(pos.m_7949_(), old, state, 3);
    }

    public static void setBlockFastPositionAndChunk(ServerLevel level, LevelChunk chunk, BlockPos pos, BlockState current) {
        setBlockFastPosition(level, pos, level.m_151560_(), AirState, chunk);
    }

    // ---- entities ----

    /** TNT -> its owner, living -> itself, projectile -> its living owner, else null. */
    public static LivingEntity getIndirectSourceEntity(Entity entity) {
        if (entity instanceof PrimedTnt tnt) return tnt.m_19749_();
        if (entity instanceof LivingEntity living) return living;
        if (entity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) return owner;
        return null;
    }

    public static DamageSource getExplosionDamageSource(DamageSource base, String deathMessage) {
        if (deathMessage == null || deathMessage.isEmpty()) return base;
        return new DamageSource(base.m_269150_(), base.m_7640_(), base.m_7639_()) {
            @Override
            public Component m_6157_(LivingEntity killed) {
                return Component.m_237113_(deathMessage);
            }
        };
    }

    public static List<Entity> getAllEntities(ServerLevel level) {
        List<Entity> list = new ArrayList<>();
        level.m_8583_().forEach(list::add);
        return list;
    }

    public static void knockbackTNT(ServerLevel level, int x, int y, int z, int radius, float damage, Vec3 kb,
                                    boolean fixed, String deathMessage, TraceableEntity source) {
        knockbackTNT(level, x, y, z, radius, damage, kb, fixed, deathMessage, source, List.of());
    }

    /**
     * Every entity within radius of the centre, other than the source and the excluded ones, is hurt by an explosion when
     * damage is above 0, and pushed: motion set to kb when fixed, else kb times the outward
     * direction added to it (a negative kb pulls in). Players get the push as a pack.
     */
    public static void knockbackTNT(ServerLevel level, int x, int y, int z, int radius, float damage, Vec3 kb,
                                    boolean fixed, String deathMessage, TraceableEntity source, List<Entity> exclude) {
        final Vec3 center = new Vec3(x + 0.5, y + 0.5, z + 0.5);
        final double radiusSquared = (double) radius * radius;
        AABB box = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        hurtAndPush(level, center, box, entity -> !exclude.contains(entity) && entity.m_20238_(center) <= radiusSquared,
                damage, kb, fixed, deathMessage, source);
    }

    /** As knockbackTNT, for the entities whose block lies in minX..maxX, minY..maxY, minZ..maxZ and passes inside. */
    private static void hurtInShape(ServerLevel level, Vec3 center, int minX, int minY, int minZ, int maxX, int maxY,
                                    int maxZ, Predicate<BlockPos> inside, float damage, Vec3 kb, boolean fixed,
                                    String deathMessage, TraceableEntity source) {
        hurtAndPush(level, center, new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1), entity -> {
            BlockPos pos = entity.m_20183_();
            return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY
                    && pos.m_123342_() <= maxY && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ && inside.test(pos);
        }, damage, kb, fixed, deathMessage, source);
    }

    private static void hurtAndPush(ServerLevel level, Vec3 center, AABB box, Predicate<Entity> hit, float damage,
                                    Vec3 kb, boolean fixed, String deathMessage, TraceableEntity source) {
        final Entity direct = source instanceof Entity entity ? entity : null;
        final DamageSource damageSource = getExplosionDamageSource(
                level.m_269111_().m_269036_(direct, source == null ? null : getIndirectSourceEntity(source.m_19749_())), deathMessage);
        for (Entity entity : level.m_45933_(direct, box)) {
            if (!hit.test(entity)) continue;
            if (damage > 0) entity.m_6469_(damageSource, damage);
            Vec3 push = fixed ? kb : entity.m_20182_().m_82546_(center).m_82541_().m_82559_(kb);
            if (entity instanceof ServerPlayer player) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlayerKnockbackPack(push, fixed));
            } else {
                entity.m_20256_(fixed ? push : entity.m_20184_().m_82549_(push));
            }
        }
    }

    public static void clientMessage(Player player, long nanos, int count, boolean sections, String prefix) {
        player.m_213846_(Component.m_237113_(prefix + (nanos / 1000000L) + " ms for " + count + (sections ? " sections" : " blocks")));
    }

    // ---- shapes ----

    private static int craterId(BlockState crater) {
        return crater == null ? -1 : RegisterList.blockStateCraterID.indexOf(crater);
    }

    /**
     * Carves every loaded chunk of the footprint with the shape's per-chunk edit and queues the
     * chunks not loaded. With round set, chunks whose centre lies beyond radius + 16 of the centre
     * are left out, as the client packs leave them out.
     */
    private static void carve(ServerLevel level, AdvancedUnloadedObject object, int minX, int minZ, int maxX, int maxZ,
                              boolean round, Consumer<LevelChunk> single) {
        ChunkLoader.loadLevel(level);
        final int centerX = (minX + maxX) / 2, centerZ = (minZ + maxZ) / 2;
        final long reach = (long) (maxX - minX) / 2 + 16;
        for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) {
            long dx = (chunkX << 4) + 8L - centerX;
            for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
                long dz = (chunkZ << 4) + 8L - centerZ;
                if (round && dx * dx + dz * dz > reach * reach) continue;
                LevelChunk chunk = level.m_7726_().m_7131_(chunkX, chunkZ);
                if (chunk != null) single.accept(chunk);
                else object.cPosList.addCoord(chunkX, chunkZ);
            }
        }
        if (object.cPosList.size() > 0) {
            ChunkLoader.unprocessedAdvancedChunkList
                    .computeIfAbsent(level.m_46472_().m_135782_().m_135815_(), k -> new ArrayList<>()).add(object);
            ChunkLoader.advancedChanges = true;
        }
    }

    private static long horizontalSquared(BlockPos pos, int x, int z) {
        long dx = pos.m_123341_() - x, dz = pos.m_123343_() - z;
        return dx * dx + dz * dz;
    }

    private static void sendToLevel(ServerLevel level, Object pack) {
        for (ServerPlayer player : level.m_6907_()) {
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pack);
        }
    }

    public static void regularSphere(ServerLevel level, int x, int y, int z, int radius, boolean keepBedrock,
                                     int blockDifference, float damage, BlockState crater, boolean airCraterBlocks,
                                     float craterBlockChance, Vec3 kb, boolean fixed, int frustumUp, int frustumDown,
                                     String deathMessage, TraceableEntity source) {
        var sphere = new AdvancedUnloadedObject.Sphere(x, y, z, radius, keepBedrock, blockDifference, craterId(crater),
                airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
        carve(level, sphere, x - radius, z - radius, x + radius, z + radius, true,
                chunk -> ChunkLoader.sphereSingle(level, sphere, chunk));
        sendToLevel(level, new AdvancedClearSpherePack(x, y, z, radius, keepBedrock, blockDifference, crater,
                airCraterBlocks, craterBlockChance, frustumUp, frustumDown));
        knockbackTNT(level, x, y, z, radius, damage, kb, fixed, deathMessage, source);
    }

    public static void regularEllipsoid(ServerLevel level, int x, int y, int z, int radius, int height,
                                        boolean keepBedrock, int blockDifference, float damage, BlockState crater,
                                        boolean airCraterBlocks, float craterBlockChance, Vec3 kb, boolean fixed,
                                        int frustumUp, int frustumDown, String deathMessage, TraceableEntity source) {
        var ellipsoid = new AdvancedUnloadedObject.Ellipsoid(x, y, z, radius, height, keepBedrock, blockDifference,
                craterId(crater), airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
        carve(level, ellipsoid, x - radius, z - radius, x + radius, z + radius, true,
                chunk -> ChunkLoader.ellipsoidSingle(level, ellipsoid, chunk));
        sendToLevel(level, new AdvancedClearEllipsoidPack(x, y, z, radius, height, keepBedrock, blockDifference,
                crater, airCraterBlocks, craterBlockChance, frustumUp, frustumDown));
        hurtInShape(level, new Vec3(x + 0.5, y + 0.5, z + 0.5), x - radius, y - height / 2 + frustumDown, z - radius,
                x + radius, y + (height - 1) / 2 - frustumUp, z + radius, pos -> {
                    double dy = pos.m_123342_() - y;
                    return (double) horizontalSquared(pos, x, z) / ellipsoid.getRadiusSquared() + dy * dy / ellipsoid.getHeightSquared() <= 1;
                }, damage, kb, fixed, deathMessage, source);
    }

    public static void regularCylinder(ServerLevel level, int x, int y, int z, int radius, int height,
                                       boolean keepBedrock, int blockDifference, float damage, BlockState crater,
                                       boolean airCraterBlocks, float craterBlockChance, Vec3 kb, boolean fixed,
                                       String deathMessage, TraceableEntity source) {
        var cylinder = new AdvancedUnloadedObject.Cylinder(x, y, z, radius, height, keepBedrock, blockDifference,
                craterId(crater), airCraterBlocks, craterBlockChance);
        carve(level, cylinder, x - radius, z - radius, x + radius, z + radius, true,
                chunk -> ChunkLoader.cylinderSingle(level, cylinder, chunk));
        sendToLevel(level, new AdvancedClearCylinderPack(x, y, z, radius, height, keepBedrock, blockDifference,
                crater, airCraterBlocks, craterBlockChance));
        hurtInShape(level, new Vec3(x + 0.5, y + 0.5, z + 0.5), x - radius, y - height / 2, z - radius, x + radius,
                y + (height - 1) / 2, z + radius, pos -> horizontalSquared(pos, x, z) <= cylinder.getRadiusSquared(),
                damage, kb, fixed, deathMessage, source);
    }

    /** A cone with its apex at y and its base at y + height (height may be negative). */
    public static void regularCone(ServerLevel level, int x, int y, int z, int radius, int height,
                                   boolean keepBedrock, int blockDifference, float damage, BlockState crater,
                                   boolean airCraterBlocks, float craterBlockChance, Vec3 kb, boolean fixed,
                                   String deathMessage, TraceableEntity source) {
        var cone = new AdvancedUnloadedObject.Cone(x, y, z, radius, height, keepBedrock, blockDifference,
                craterId(crater), airCraterBlocks, craterBlockChance);
        carve(level, cone, x - radius, z - radius, x + radius, z + radius, true,
                chunk -> ChunkLoader.coneSingle(level, cone, chunk));
        sendToLevel(level, new AdvancedClearConePack(x, y, z, radius, height, keepBedrock, blockDifference,
                crater, airCraterBlocks, craterBlockChance));
        hurtInShape(level, new Vec3(x + 0.5, y + height / 2 + 0.5, z + 0.5), x - radius, Math.min(y, y + height),
                z - radius, x + radius, Math.max(y, y + height), z + radius,
                pos -> horizontalSquared(pos, x, z) <= cone.getRadSqCache()[Math.abs(pos.m_123342_() - y)],
                damage, kb, fixed, deathMessage, source);
    }

    /** A box of length along x, width along z and height along y, centred on x, y, z. */
    public static void regularCuboid(ServerLevel level, int x, int y, int z, int length, int width, int height,
                                     boolean keepBedrock, float damage, Vec3 kb, boolean fixed, int blockDifference,
                                     BlockState crater, boolean airCraterBlocks, float craterBlockChance,
                                     String deathMessage, TraceableEntity source) {
        var cube = new AdvancedUnloadedObject.Cube(x, y, z, width, length, height, keepBedrock, blockDifference,
                craterId(crater), airCraterBlocks, craterBlockChance);
        carve(level, cube, x - length / 2, z - width / 2, x + (length - 1) / 2, z + (width - 1) / 2, false,
                chunk -> ChunkLoader.cubeSingle(level, cube, chunk));
        sendToLevel(level, new AdvancedClearCuboidPack(x, y, z, length, width, height, keepBedrock, blockDifference,
                crater, airCraterBlocks, craterBlockChance));
        hurtInShape(level, new Vec3(x + 0.5, y + 0.5, z + 0.5), x - length / 2, y - height / 2, z - width / 2,
                x + (length - 1) / 2, y + (height - 1) / 2, z + (width - 1) / 2, pos -> true, damage, kb, fixed,
                deathMessage, source);
    }

    /**
     * A regularCuboid of whole chunks: length / 16 chunks along x and width / 16 along z (at least one each), centred
     * on the chunk that holds x, z; a length of 16 is that chunk alone.
     */
    public static void chunkwiseCuboid(ServerLevel level, int x, int y, int z, int length, int width, int height,
                                       boolean keepBedrock, float damage, Vec3 kb, boolean fixed, int blockDifference,
                                       BlockState crater, boolean airCraterBlocks, float craterBlockChance,
                                       String deathMessage, TraceableEntity source) {
        final int chunksX = Math.max(1, length >> 4), chunksZ = Math.max(1, width >> 4);
        final int minX = ((x >> 4) - (chunksX - 1) / 2) << 4, minZ = ((z >> 4) - (chunksZ - 1) / 2) << 4;
        regularCuboid(level, minX + chunksX * 8, y, minZ + chunksZ * 8, chunksX << 4, chunksZ << 4,
                height, keepBedrock, damage, kb, fixed, blockDifference, crater, airCraterBlocks, craterBlockChance,
                deathMessage, source);
    }

    public static void regularCuboidReplace(ServerLevel level, int x, int y, int z, int length, int width, int height,
                                            float damage, Vec3 kb, boolean fixed, BlockFilter filter,
                                            String deathMessage, TraceableEntity source) {
        var cube = new AdvancedUnloadedObject.ReplaceCube(x, y, z, height, filter);
        carve(level, cube, x - length / 2, z - width / 2, x + (length - 1) / 2, z + (width - 1) / 2, false,
                chunk -> ChunkLoader.replaceCubeSingle(level, cube, chunk,
                        asLongCP(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_)));
        sendToLevel(level, new AdvancedReplaceCuboidPack(x, y, z, length, width, height, filter));
        hurtInShape(level, new Vec3(x + 0.5, y + 0.5, z + 0.5), x - length / 2, y - height / 2, z - width / 2,
                x + (length - 1) / 2, y + (height - 1) / 2, z + (width - 1) / 2, pos -> true, damage, kb, fixed,
                deathMessage, source);
    }

    /**
     * Empties every loaded chunk of the level and turns on remove-all, so every chunk loaded later
     * is emptied once too. removeAll also takes the bedrock.
     */
    public static void removeLoadedChunks(ServerLevel level, boolean removeAll) {
        ChunkLoader.loadLevel(level);
        ChunkLoader.has_remove_all = true;
        FastChunkPosList processed = ChunkLoader.removeAllProcessed
                .computeIfAbsent(level.m_46472_().m_135782_().m_135815_(), k -> new FastChunkPosList());
        List<Long> keys = new ArrayList<>(level.m_7726_().f_8325_.f_140130_.keySet());
        ByteBuf buf = Unpooled.buffer(4 + keys.size() * 8);
        buf.writeInt(keys.size() * 2);
        for (long key : keys) {
            int chunkX = (int) key, chunkZ = (int) (key >>> 32);
            LevelChunk chunk = level.m_7726_().m_7131_(chunkX, chunkZ);
            if (chunk == null) continue;
            ChunkLoader.removeChunk(level, chunk);
            processed.addCoord(chunkX, chunkZ);
            buf.writeInt(chunkX).writeInt(chunkZ);
        }
        buf.setInt(0, (buf.writerIndex() - 4) / 4);
        for (ServerPlayer player : level.m_6907_()) {
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SimpleClearEntireChunkPack(buf.duplicate(), removeAll));
        }
    }

    // ---- section tests: 2 = the whole section is inside, 1 = partly, 0 = outside ----

    /** Nearest and farthest squared distance from c to the range lo..hi on one axis. */
    private static long near(long c, long lo, long hi) {
        long d = c < lo ? lo - c : c > hi ? c - hi : 0;
        return d * d;
    }

    private static long far(long c, long lo, long hi) {
        long d = Math.max(Math.abs(c - lo), Math.abs(hi - c));
        return d * d;
    }

    private static int classify(boolean allInside, boolean anyInside, boolean irregular, boolean allInsideInner) {
        if (!anyInside) return 0;
        return allInside && (!irregular || allInsideInner) ? 2 : 1;
    }

    /** minY and maxY are the part of the section's height range that the caller tests. */
    public static int checkSectionSpherePosition(int centerX, int centerY, int centerZ, int chunkX, int minY, int maxY,
                                                 int chunkZ, long radiusSquared, boolean is_irregular, long minRadSquared) {
        long x0 = chunkX << 4, z0 = chunkZ << 4;
        long near = near(centerX, x0, x0 + 15) + near(centerY, minY, maxY) + near(centerZ, z0, z0 + 15);
        long far = far(centerX, x0, x0 + 15) + far(centerY, minY, maxY) + far(centerZ, z0, z0 + 15);
        boolean wholeHeight = (minY & 15) == 0 && maxY - minY >= 15;
        return classify(wholeHeight && far <= radiusSquared, near <= radiusSquared, is_irregular, far < minRadSquared);
    }

    public static int checkSectionEllipsoidPosition(int centerX, int centerY, int centerZ, int chunkX, int sectionY,
                                                    int chunkZ, double radiusSquared, double heightSquared,
                                                    boolean is_irregular, double minRadSquared, double minRadSquaredHeight) {
        long x0 = chunkX << 4, y0 = (long) sectionY << 4, z0 = chunkZ << 4;
        double nearXZ = near(centerX, x0, x0 + 15) + near(centerZ, z0, z0 + 15), nearY = near(centerY, y0, y0 + 15);
        double farXZ = far(centerX, x0, x0 + 15) + far(centerZ, z0, z0 + 15), farY = far(centerY, y0, y0 + 15);
        double nearValue = nearXZ / radiusSquared + nearY / heightSquared;
        double farValue = farXZ / radiusSquared + farY / heightSquared;
        double farInner = farXZ / minRadSquared + farY / minRadSquaredHeight;
        return classify(farValue <= 1, nearValue <= 1, is_irregular, farInner < 1);
    }

    public static int checkSectionCylinderPosition(int centerX, int centerZ, int chunkX, int chunkZ, long radiusSquared,
                                                   boolean is_irregular, long minRadSquared) {
        long x0 = chunkX << 4, z0 = chunkZ << 4;
        long near = near(centerX, x0, x0 + 15) + near(centerZ, z0, z0 + 15);
        long far = far(centerX, x0, x0 + 15) + far(centerZ, z0, z0 + 15);
        return classify(far <= radiusSquared, near <= radiusSquared, is_irregular, far < minRadSquared);
    }

    /**
     * The cone's radius grows linearly from 0 at its apex (apexY) to radius at absHeight from it.
     * The callers give no direction and only visit the sections between apex and base, so the
     * test is the same on both sides of the apex.
     */
    public static int checkSectionConePosition(int centerX, int centerY, int centerZ, int chunkX, int sectionBaseY,
                                               int chunkZ, long radiusSquared, int absHeight, long heightSquared,
                                               int apexY, boolean is_irregular, long minRadSquared) {
        if (heightSquared == 0) return 0;
        long x0 = chunkX << 4, z0 = chunkZ << 4;
        long low = sectionBaseY - (long) apexY, high = low + 15;
        long dyNear = low <= 0 && high >= 0 ? 0 : Math.min(Math.abs(low), Math.abs(high));
        long dyMax = Math.max(Math.abs(low), Math.abs(high));
        if (dyNear > absHeight) return 0;
        long dyFar = Math.min(dyMax, absHeight);
        long near = near(centerX, x0, x0 + 15) + near(centerZ, z0, z0 + 15);
        long far = far(centerX, x0, x0 + 15) + far(centerZ, z0, z0 + 15);
        // the radius squared at dy from the apex is radiusSquared * dy^2 / heightSquared
        boolean any = near * heightSquared <= radiusSquared * dyFar * dyFar;
        boolean all = dyMax <= absHeight && far * heightSquared <= radiusSquared * dyNear * dyNear;
        return classify(all, any, is_irregular, far * heightSquared < minRadSquared * dyNear * dyNear);
    }

    // ---- block filters ----

    /**
     * Maps the states of a section to other states. Built from a target state and the blocks it
     * replaces (only), a target state and the blocks it leaves (except), or a map from block to
     * state with an optional state for every block not in the map.
     */
    public static class BlockFilter {
        private static final List<BlockFilter> registered = new ArrayList<>();
        public static final BlockFilter emptyFilter = new BlockFilter(Map.of());

        private final Map<Block, BlockState> map;
        private final Set<Block> only;
        private final Set<Block> except;
        private final BlockState to;
        /** True when air sections can change, so all-air sections must be visited too. */
        public final boolean has_air_state;

        private BlockFilter(Map<Block, BlockState> map, Set<Block> only, Set<Block> except, BlockState to) {
            this.map = map;
            this.only = only;
            this.except = except;
            this.to = to;
            this.has_air_state = map.containsKey(AirState.m_60734_())
                    || (to != null && (only != null ? only.contains(AirState.m_60734_()) : !except.contains(AirState.m_60734_())));
        }

        public BlockFilter(BlockState to, Set<Block> only) {
            this(Map.of(), only, null, to);
        }

        public BlockFilter(Set<Block> except, BlockState to) {
            this(Map.of(), null, except, to);
        }

        /** Blocks in the map get their state; every other block gets other. */
        public BlockFilter(Map<Block, BlockState> map, BlockState other) {
            this(map, null, new HashSet<>(map.keySet()), other);
        }

        public BlockFilter(Map<Block, BlockState> map) {
            this(map, null, null, null);
        }

        /** The new state for a state, or the state itself when the filter leaves it. */
        public BlockState apply(BlockState state) {
            BlockState mapped = map.get(state.m_60734_());
            if (mapped != null) return mapped;
            if (to == null) return state;
            if (only != null) return only.contains(state.m_60734_()) ? to : state;
            return except != null && except.contains(state.m_60734_()) ? state : to;
        }

        /**
         * Maps the whole section in place: each entry of the palette is replaced. The random source
         * is taken for the callers' seeded order; this filter draws nothing from it.
         */
        public void replaceAll(Palette<BlockState> palette, BitStorage storage, Random random) {
            if (palette instanceof SingleValuePalette<BlockState> single) {
                single.f_188206_ = apply(single.f_188206_);
                return;
            }
            final int size = palette.m_6429_();
            final int[] remap = new int[size];
            final BlockState[] states = new BlockState[size];
            for (int i = 0; i < size; i++) states[i] = palette.m_5795_(i);
            boolean changed = false;
            for (int i = 0; i < size; i++) {
                BlockState next = apply(states[i]);
                remap[i] = next == states[i] ? i : palette.m_6796_(next);
                changed |= remap[i] != i;
            }
            if (changed && storage instanceof SimpleBitStorage simple) remap(simple, id -> id < size ? remap[id] : id);
        }

        /** Registering the same filter again keeps its first id. */
        public static void registerBlockFilter(BlockFilter filter) {
            if (filter != null && !registered.contains(filter)) registered.add(filter);
        }

        public static int getID(BlockFilter filter) {
            return filter == null ? -1 : registered.indexOf(filter);
        }

        public static BlockFilter fromID(int id) {
            return id >= 0 && id < registered.size() ? registered.get(id) : emptyFilter;
        }
    }
}
