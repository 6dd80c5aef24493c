// Host stand-in (not the game): plain stand-in of Entity for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.CrashReportCategory;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final SynchedEntityData f_19804_; // synced data
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_; // ticks lived
    public int f_19802_; // invulnerable ticks left
    public boolean f_19811_; // drawn even when out of view
    public boolean f_19850_; // blocks building in its box
    public boolean f_19794_; // no physics (passes through blocks)
    public double f_19854_, f_19855_, f_19856_; // position last tick
    public float f_19859_, f_19860_; // y and x rotation last tick
    public float fallDistance;
    public boolean f_19862_; // bumped into a block sideways in the last move

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot, yHeadRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, noGravity, invulnerable, silent, shiftKeyDown, inPowderSnow, addedToWorld;
    private int remainingFireTicks, ticksFrozen;
    private Vec3 packetPos = Vec3.f_82478_;
    @Nullable
    private RemovalReason removalReason;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.f_156799_;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Entity vehicle;
    @Nullable
    private Component customName;
    private boolean inWater;
    private Vec3 stuckSpeedMultiplier = Vec3.f_82478_;
    private final EntityDimensions dimensions;
    private final float eyeHeight;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.dimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        // Eye height is fixed here at creation; the game recomputes it when pose or dimensions
        // change.
        this.eyeHeight = this.m_6431_(Pose.STANDING, dimensions);
    }

    protected abstract void m_8097_(); // define synched data

    protected abstract void m_7378_(CompoundTag tag); // read additional save data

    protected abstract void m_7380_(CompoundTag tag); // add additional save data

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    // --- position and rotation
    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    // y at a fraction of the height (0 feet, 1 top)
    public double m_20227_(double scale) { return y + dimensions.height * scale; }

    public double m_20188_() { return y + eyeHeight; }

    public float m_20192_() { return eyeHeight; }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.height * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public Vec3 m_20299_(float partialTick) {
        double px = f_19854_ + (x - f_19854_) * partialTick, py = f_19855_ + (y - f_19855_) * partialTick, pz = f_19856_ + (z - f_19856_) * partialTick;
        return new Vec3(px, py + eyeHeight, pz);
    }

    public AABB m_20191_() {
        double w = dimensions.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.height, z + w);
    }

    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); }

    // set the position without anything else
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // place at a position, with last tick's position the same
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        m_20090_();
    }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); } // teleport

    // set position and rotation and make them the "last tick" values as well
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_20090_();
    }

    public void m_20090_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    // position as last sent to clients
    public void m_217006_(double x, double y, double z) { this.packetPos = new Vec3(x, y, z); }

    public Vec3 packetPos() { return packetPos; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    public float m_6080_() { return yHeadRot; }

    public void m_5616_(float yHeadRot) { this.yHeadRot = yHeadRot; }

    // unit vector for the given pitch and yaw in degrees
    protected final Vec3 viewVector(float xRot, float yRot) {
        float p = xRot * ((float) Math.PI / 180F), yw = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yw), sy = (float) Math.sin(yw), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /**
     * Ignores partialTick; the game interpolates pitch and yaw from last tick's values unless
     * partialTick is 1.
     */
    public Vec3 m_20252_(float partialTick) { return viewVector(xRot, yRot); }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    // --- distances
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- motion
    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_246865_(Vec3 add) { m_20256_(deltaMovement.m_82549_(add)); }

    // Move by the given amount, stopped by block collision shapes; sets onGround, fall distance, calls
    // causeFallDamage on landing, then stepOn for the block under and entityInside for blocks in the box.
    public void m_6478_(MoverType type, Vec3 mv) {
        // Unlike the game's move, there is no step-up, world border or entity collision, and fall
        // damage uses a fixed multiplier of 1 instead of the landing block's own.
        if (f_19794_) {
            m_6034_(x + mv.f_82479_, y + mv.f_82480_, z + mv.f_82481_);
            return;
        }
        if (stuckSpeedMultiplier.m_82556_() > 1.0E-7) {
            mv = mv.m_82559_(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.f_82478_;
            deltaMovement = Vec3.f_82478_;
        }
        // long moves go in steps of at most 8 blocks per axis, so the block lookups stay near the path
        int n = (int) Math.max(1, Math.ceil(Math.max(Math.abs(mv.f_82479_), Math.max(Math.abs(mv.f_82480_), Math.abs(mv.f_82481_))) / 8.0));
        double sx = mv.f_82479_ / n, sy = mv.f_82480_ / n, sz = mv.f_82481_ / n, dx = 0, dy = 0, dz = 0;
        boolean hitX = false, hitY = false, hitZ = false;
        AABB box = m_20191_();
        for (int i = 0; i < n && (sx != 0 || sy != 0 || sz != 0); i++) {
            List<AABB> solids = blockBoxes(new AABB(Math.min(box.f_82288_, box.f_82288_ + sx), Math.min(box.f_82289_, box.f_82289_ + sy),
                    Math.min(box.f_82290_, box.f_82290_ + sz), Math.max(box.f_82291_, box.f_82291_ + sx),
                    Math.max(box.f_82292_, box.f_82292_ + sy), Math.max(box.f_82293_, box.f_82293_ + sz)));
            double cy = sy, cx = sx, cz = sz;
            for (AABB b : solids) cy = clip(b, box, cy, 1);
            box = box.m_82386_(0, cy, 0);
            for (AABB b : solids) cx = clip(b, box, cx, 0);
            box = box.m_82386_(cx, 0, 0);
            for (AABB b : solids) cz = clip(b, box, cz, 2);
            box = box.m_82386_(0, 0, cz);
            dx += cx;
            dy += cy;
            dz += cz;
            if (cx != sx) { hitX = true; sx = 0; }
            if (cy != sy) { hitY = true; sy = 0; }
            if (cz != sz) { hitZ = true; sz = 0; }
        }
        m_6034_(x + dx, y + dy, z + dz);
        f_19862_ = hitX || hitZ;
        onGround = hitY && mv.f_82480_ < 0;
        Vec3 m = deltaMovement;
        deltaMovement = new Vec3(hitX ? 0 : m.f_82479_, hitY ? 0 : m.f_82480_, hitZ ? 0 : m.f_82481_);
        if (onGround) {
            if (fallDistance > 0) m_142535_(fallDistance, 1.0F, new DamageSource(DamageSources.type(DamageTypes.key("fall"))));
            m_183634_();
        } else if (dy < 0) fallDistance -= (float) dy;
        if (m_213877_()) return;
        if (onGround && m_142319_() != MovementEmission.NONE) {
            BlockPos under = BlockPos.m_274561_(x, y - 0.2, z);
            BlockState st = level.m_8055_(under);
            if (!st.m_60795_()) st.m_60734_().m_141947_(level, under, st, this);
        }
        AABB in = m_20191_().m_82400_(-1.0E-7);
        for (BlockPos p : cells(in)) {
            if (m_213877_()) return;
            BlockState st = level.m_8055_(p);
            if (!st.m_60795_()) st.m_60734_().m_7892_(st, level, p, this);
        }
    }

    List<BlockPos> cells(AABB a) { // the block positions the area meets, within the build height
        List<BlockPos> out = new ArrayList<>();
        int y0 = Math.max(level.m_141937_(), (int) Math.floor(a.f_82289_)), y1 = Math.min(level.m_151558_() - 1, (int) Math.floor(a.f_82292_));
        for (int bx = (int) Math.floor(a.f_82288_); bx <= (int) Math.floor(a.f_82291_); bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = (int) Math.floor(a.f_82290_); bz <= (int) Math.floor(a.f_82293_); bz++) out.add(new BlockPos(bx, by, bz));
        return out;
    }

    // collision boxes (world coordinates) of the blocks meeting the area: a block with collision
    // (not made with noCollission) blocks with its shape m_5940_
    private List<AABB> blockBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        CollisionContext ctx = CollisionContext.of(this);
        for (BlockPos p : cells(area.m_82400_(1.0E-7))) {
            BlockState st = level.m_8055_(p);
            if (!st.m_280296_()) continue;
            for (AABB b : st.m_60734_().m_5940_(st, level, p, ctx).boxes()) out.add(b.m_82338_(p));
        }
        return out;
    }

    // how far box may move by d along axis (0 x, 1 y, 2 z) before it meets b
    private static double clip(AABB b, AABB box, double d, int axis) {
        double[] bl = {b.f_82288_, b.f_82289_, b.f_82290_}, bh = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] l = {box.f_82288_, box.f_82289_, box.f_82290_}, h = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (int a = 0; a < 3; a++) if (a != axis && (h[a] <= bl[a] + 1.0E-7 || l[a] >= bh[a] - 1.0E-7)) return d;
        if (d > 0 && h[axis] <= bl[axis] + 1.0E-7) return Math.min(d, bl[axis] - h[axis]);
        if (d < 0 && l[axis] >= bh[axis] - 1.0E-7) return Math.max(d, bh[axis] - l[axis]);
        return d;
    }

    // motion per tick lost downwards when gravity applies
    protected double gravity() { return 0.04; }

    public boolean m_20096_() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public void m_183634_() { fallDistance = 0.0F; }

    // landing after a fall; true if it hurt
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    protected MovementEmission m_142319_() { return MovementEmission.ALL; }

    // --- flags
    public boolean m_20067_() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public boolean isInvulnerable() { return invulnerable; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    // --- fire and freezing
    public int m_20094_() { return remainingFireTicks; }

    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }

    /**
     * No fire protection reduction is applied here, unlike the game for living entities.
     */
    public void m_20254_(int seconds) { if (remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20; }

    public void m_20095_() { m_7311_(0); }

    /**
     * Ignores fire immunity, unlike the game, where a fire-immune entity never counts as on fire.
     */
    public boolean m_6060_() { return remainingFireTicks > 0; }

    public boolean m_6127_() { return m_6060_(); }

    /**
     * Always true; the game excludes entity types tagged as freeze immune.
     */
    public boolean m_142079_() { return true; }

    public void m_146924_(boolean inPowderSnow) { this.inPowderSnow = inPowderSnow; }

    public boolean inPowderSnow() { return inPowderSnow; }

    public int ticksFrozen() { return ticksFrozen; }

    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }

    public int m_146891_() { return 140; }

    // --- damage
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Only the flag counts here; the game also treats removed entities as invulnerable and lets
     * sources tagged bypasses_invulnerability or from creative players through.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }

    // after a hit by attacker on target (enchantment effects)
    public void m_19970_(LivingEntity attacker, Entity target) {}

    public boolean m_6087_() { return false; } // pickable: projectiles and the crosshair can hit it

    public boolean m_6097_() { return true; } // attackable

    public boolean m_6051_() { return false; }

    public boolean m_5833_() { return false; } // spectator

    public boolean m_6128_() { return false; } // not affected by explosions

    public boolean m_6090_() { return false; } // does not trigger pressure plates and the like

    public boolean m_271807_() { return m_6084_() && m_6087_(); } // may a projectile hit it

    public boolean m_142265_(Level level, BlockPos pos) { return true; }

    public void m_6123_(Player player) {}

    // --- removal
    public boolean m_6084_() { return removalReason == null; }

    public boolean m_213877_() { return removalReason != null; }

    @Nullable
    public RemovalReason m_146911_() { return removalReason; }

    public void m_142687_(RemovalReason reason) { m_142467_(reason); }

    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Leaves the vehicle for any reason here; the game does so only when the reason destroys
        // the entity.
        stopRiding();
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
        levelCallback.onRemove(reason);
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    public void m_141960_(EntityInLevelCallback callback) { this.levelCallback = callback; }

    // --- riding
    public boolean m_20159_() { return vehicle != null; }

    @Nullable
    public Entity vehicle() { return vehicle; }

    public List<Entity> passengers() { return passengers; }

    public boolean startRiding(Entity vehicle) {
        // The vehicle's own acceptance check (canAddPassenger in the game) is not made here.
        if (vehicle == this || !m_7341_(vehicle)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    // is other a passenger of this, directly or further down
    public boolean m_20367_(Entity other) {
        for (Entity p : passengers) if (p == other || p.m_20367_(other)) return true;
        return false;
    }

    /**
     * Compares direct vehicles; the game compares root vehicles, so there it is true for an entity
     * and itself or for riders anywhere in the same stack.
     */
    public boolean m_20365_(Entity other) { return vehicle != null && vehicle == other.vehicle; }

    // --- names and sounds
    public Component m_7755_() { return customName != null ? customName : m_5677_(); } // name

    public Component m_5446_() { return m_7755_(); } // display name

    public void m_6593_(@Nullable Component name) { this.customName = name; }

    @Nullable
    public Component customName() { return customName; }

    public boolean m_8077_() { return customName != null; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public boolean m_20069_() { return inWater; }

    public void setInWater(boolean inWater) { this.inWater = inWater; }

    // --- hooks the level calls
    public void m_6043_() {} // despawn check

    protected boolean m_7341_(Entity vehicle) { return true; } // may ride vehicle

    public boolean m_6072_() { return true; } // may change dimension

    // slowed down inside a block such as cobweb
    public void m_7601_(BlockState state, Vec3 multiplier) { this.stuckSpeedMultiplier = multiplier; }

    public Vec3 stuckSpeedMultiplier() { return stuckSpeedMultiplier; }

    // struck by lightning: set on fire and hurt
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        // The game's lightning damage source carries no entity; here the bolt is its direct
        // entity.
        m_20254_(8);
        m_6469_(new DamageSource(DamageSources.type(DamageTypes.f_268450_), bolt, null), 5.0F);
    }

    /**
     * The game also requires the entity to be alive and not a spectator.
     */
    public boolean m_142066_() { return !invulnerable; } // may be picked as an enemy

    public boolean m_5801_() { return true; } // overridden by the mod (WitherKingAtomos); no call site gives its meaning

    public void m_6457_(ServerPlayer player) {} // a player starts tracking this

    public void m_6452_(ServerPlayer player) {} // a player stops tracking this

    // --- saving
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Key layout differs from the game's, which stores Pos, Motion and Rotation lists and an
        // int-array UUID, and the custom name is not saved here, so these tags are not
        // interchangeable with the game's.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("MotionX", deltaMovement.f_82479_);
        tag.putDouble("MotionY", deltaMovement.f_82480_);
        tag.putDouble("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", fallDistance);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.putString("UUID", uuid.toString());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        m_20334_(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        m_20090_();
        fallDistance = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.getString("UUID"));
        m_7378_(tag);
    }

    // --- misc
    @Nullable
    public ItemEntity m_19998_(ItemLike item) { return spawnAtLocation(new ItemStack(item)); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity e = new ItemEntity(level, x, y, z, stack);
        e.setPickUpDelay(10);
        level.m_7967_(e);
        return e;
    }

    // One tick as the level runs it: last-tick position and rotation, tick count, then m_8119_.
    public void levelTick() {
        m_20090_();
        f_19797_++;
        m_8119_();
    }

    public void m_8119_() {
        // The game's Entity.tick only runs baseTick; gravity, movement and drag come from
        // subclasses there, not from the base class.
        baseTick();
        physicsStep();
    }

    // fire burns down; below the world the entity goes
    protected void baseTick() {
        // Burning never hurts here; in the game an entity that is not fire immune takes one point
        // of fire damage every 20 ticks while burning.
        if (remainingFireTicks > 0) remainingFireTicks -= m_5825_() ? 4 : 1;
        if (remainingFireTicks < 0) remainingFireTicks = 0;
        if (y < level.m_141937_() - 64) belowWorld();
    }

    protected void belowWorld() { m_146870_(); }

    // gravity, move by motion, then drag (0.98 per tick, horizontal 0.7 more on the ground)
    protected void physicsStep() {
        if (!noGravity) deltaMovement = deltaMovement.m_82520_(0, -gravity(), 0);
        if (deltaMovement.m_82556_() > 0) m_6478_(MoverType.SELF, deltaMovement);
        deltaMovement = deltaMovement.m_82490_(0.98);
        if (onGround) deltaMovement = deltaMovement.m_82542_(0.7, 1.0, 0.7);
    }

    public boolean m_5825_() { return type.fireImmune(); } // fire immune

    public void m_146850_(GameEvent event) { level.m_214171_(event, m_20182_(), GameEvent.Context.m_223717_(this)); }

    public void m_7822_(byte event) {} // entity event sent by the level

    /**
     * Fixed 64-block range; the game scales it with bounding box size and the entity distance
     * scaling setting.
     */
    public boolean m_6783_(double distanceSqr) { return distanceSqr < 64.0 * 64.0; }

    protected Component m_5677_() { return Component.m_237113_(type.name()); }

    public void m_7976_(CrashReportCategory category) {}

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this, 0); }

    public void m_141965_(ClientboundAddEntityPacket packet) {}

    // Forge
    public void onAddedToWorld() { addedToWorld = true; }

    public void onRemovedFromWorld() { addedToWorld = false; }

    public boolean isAddedToWorld() { return addedToWorld; }

    public void invalidateCaps() {}

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }

        public boolean shouldSave() { return save; }
    }

    public enum MovementEmission {
        NONE, SOUNDS, EVENTS, ALL
    }
}
