/*
 * Entity that carries a BlockState and moves it each tick in m_8119_. With no target it gains
 * -0.04 vertical velocity per tick and is discarded on landing or after a timeout. When
 * setTargetPos gives a position, its velocity is set to 0.5 toward target.m_252807_() each tick,
 * and within 0.5 of it the block is written at the target. Start and target positions live in
 * synched entity data, registered in the static block and given defaults in m_8097_. The block
 * state, timer and damage settings are plain fields stored by m_7380_ and read by m_7378_. fall
 * turns a placed block into this entity, and m_142535_ damages overlapping entities once
 * setHurtsEntities has run.
 */
package net.selnonex.tnt.entities;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.CrashReportCategory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ConcretePowderBlock;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SpecialFallingBlock extends Entity {
    /**
     * Default state, also used by m_7378_ when a loaded state passes m_60795_, the test that makes
     * m_8119_ discard the entity at once.
     */
    private BlockState blockState = Blocks.f_49992_.m_49966_();
    /**
     * Counts ticks that pass the m_60795_ check. It is compared with 100 and 600 for the timeouts
     * and saved as Time.
     */
    public int time;
    public boolean dropItem = true;
    /**
     * Set by disableDrop, or in m_142535_ when AnvilBlock.m_48824_ returns null. Once true it
     * blocks the timeout drop even if dropItem is true.
     */
    private boolean cancelDrop;
    /**
     * Gates m_142535_. It is set only by setHurtsEntities, or by m_7378_ for states in
     * BlockTags.f_13033_ when the tag lacks HurtEntities.
     */
    private boolean hurtEntities;
    private int fallDamageMax = 40;
    /**
     * Defaults to 0, which makes every damage amount 0 until setHurtsEntities supplies a
     * multiplier.
     */
    private float fallDamagePerDistance;
    @Nullable
    public CompoundTag blockData;
    protected static final EntityDataAccessor<BlockPos> DATA_START_POS;
    /**
     * Empty by default; a present value switches m_8119_ into steering toward that position.
     */
    protected static final EntityDataAccessor<Optional<BlockPos>> DATA_TARGET_POS;

    public SpecialFallingBlock(EntityType<? extends SpecialFallingBlock> type, Level world) {
        super(type, world);
    }

    public SpecialFallingBlock(Level world, double x, double y, double z, BlockState state) {
        this(ApocalypseTntModEntities.FALLING_BLOCK.get(), world);
        this.blockState = state;
        this.f_19850_ = true;
        this.m_6034_(x, y, z);
        this.m_20256_(Vec3.f_82478_);
        // Copying the spawn coordinates into f_19854_, f_19855_ and f_19856_ makes the
        // concrete-powder clip in m_8119_, which starts from these fields, begin at the spawn
        // point on the first tick.
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.setStartPos(this.m_20183_());
    }

    public void setTargetPos(BlockPos blockPos) {
        // A null argument stores Optional.empty() and turns steering off.
        this.f_19804_.m_135381_(SpecialFallingBlock.DATA_TARGET_POS, Optional.ofNullable(blockPos));
    }

    public Optional<BlockPos> getTargetPos() {
        return this.f_19804_.m_135370_(SpecialFallingBlock.DATA_TARGET_POS);
    }

    /**
     * Spawns at the block's x + 0.5, y, z + 0.5, with BlockStateProperties.f_61362_ forced to
     * false when the state has it. Example: a block at (10, 64, -3) gives an entity at (10.5, 64,
     * -2.5). The position is overwritten with m_60819_().m_76188_() using flag 3 before m_7967_
     * adds the entity.
     */
    public static SpecialFallingBlock fall(Level world, BlockPos pos, BlockState blockState) {
        SpecialFallingBlock entityBlock = new SpecialFallingBlock(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                blockState.m_61138_(BlockStateProperties.f_61362_) ? blockState.m_61124_(BlockStateProperties.f_61362_, Boolean.valueOf(false)) : blockState);
        world.m_7731_(pos, blockState.m_60819_().m_76188_(), 3);
        world.m_7967_(entityBlock);
        return entityBlock;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    public void setStartPos(BlockPos blockPos) {
        this.f_19804_.m_135381_(SpecialFallingBlock.DATA_START_POS, blockPos);
    }

    public BlockPos getStartPos() {
        return this.f_19804_.m_135370_(SpecialFallingBlock.DATA_START_POS);
    }

    @Override
    protected Entity.MovementEmission m_142319_() {
        return Entity.MovementEmission.NONE;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SpecialFallingBlock.DATA_START_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(SpecialFallingBlock.DATA_TARGET_POS, Optional.empty());
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public void m_8119_() {
        // States passing m_60795_ are discarded immediately, with no drop and no placement.
        if (this.blockState.m_60795_()) {
            this.m_146870_();
        } else {
            Block block = this.blockState.m_60734_();
            ++this.time;
            // Unless m_20068_ is true, 0.04 is taken from the y velocity before the move. From
            // rest and with nothing else changing it, y velocity is -0.04 after one tick and -0.08
            // after two.
            if (!this.m_20068_()) {
                this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
            }
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Landing and timeout checks run only when both f_46443_ and f_19794_ are false;
            // f_19794_ comes from the NoPhysics key.
            if (!this.m_9236_().f_46443_ && !this.f_19794_) {
                BlockPos blockPos = this.m_20183_();
                boolean isConcretePowder = this.blockState.m_60734_() instanceof ConcretePowderBlock;
                boolean hydrated = isConcretePowder
                        && this.blockState.canBeHydrated(this.m_9236_(), blockPos, this.m_9236_().m_6425_(blockPos), blockPos);
                double d = this.m_20184_().m_82556_();
                // For concrete powder whose m_82556_ velocity value exceeds 1.0, a clip from the
                // previous-position fields to the current position finds a fluid source crossed
                // within one tick. If canBeHydrated accepts it, blockPos moves to the hit block.
                if (isConcretePowder && d > 1.0) {
                    BlockHitResult result = this.m_9236_().m_45547_(new ClipContext(new Vec3(this.f_19854_, this.f_19855_, this.f_19856_),
                            this.m_20182_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY, this));
                    if (result.m_6662_() != HitResult.Type.MISS && this.blockState.canBeHydrated(this.m_9236_(), blockPos,
                            this.m_9236_().m_6425_(result.m_82425_()), result.m_82425_())) {
                        blockPos = result.m_82425_();
                        hydrated = true;
                    }
                }
                // On this path velocity is scaled by (0.7, -0.5, 0.7), and the entity is discarded
                // unless the block at blockPos is Blocks.f_50110_. No block is placed and no item
                // dropped here.
                if (this.m_20096_() || hydrated) {
                    BlockState blockState = this.m_9236_().m_8055_(blockPos);
                    this.m_20256_(this.m_20184_().m_82542_(0.7, -0.5, 0.7));
                    if (!blockState.m_60713_(Blocks.f_50110_)) {
                        this.m_146870_();
                    }
                } else {
                    // Discards the entity after 100 ticks when y is at or below m_141937_ or above
                    // m_151558_, and after 600 ticks in any case. An item drops only when dropItem
                    // is set, the drop was not cancelled (disableDrop) and game rule f_46137_ is
                    // true.
                    if ((!this.m_9236_().f_46443_) && ((this.time > 100
                            && ((blockPos.m_123342_() <= this.m_9236_().m_141937_() || blockPos.m_123342_() > this.m_9236_().m_151558_()))
                            || this.time > 600))) {
                        if (this.dropItem && !this.cancelDrop && this.m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) {
                            this.m_19998_(block);
                        }
                        this.m_146870_();
                    }
                }
            }
            // Steering runs after the move and regardless of f_46443_. The velocity it sets is
            // what the next tick's m_6478_ uses, after that tick's -0.04 gravity step unless
            // m_20068_ holds.
            BlockPos target = this.getTargetPos().isPresent() ? this.getTargetPos().get() : null;
            if (target != null) {
                if (this.m_9236_().f_46443_) {
                    this.m_9236_().m_6485_(ParticleTypes.f_123762_, true, this.m_20185_(), this.m_20186_() - 0.5,
                            this.m_20189_(), 0.0, -0.1, 0.0);
                }
                Vec3 direction = target.m_252807_().m_82546_(this.m_20182_());
                // Within 0.5, the state is written at target with flag 3 only when f_46443_ is
                // false, and the entity is discarded either way. Otherwise velocity becomes the
                // unit direction times 0.5; for example, a target straight above gives (0, 0.5,
                // 0).
                if (direction.m_82553_() < 0.5) {
                    if ((!this.m_9236_().f_46443_))
                        ((ServerLevel) this.m_9236_()).m_7731_(target, this.blockState, 3);
                    this.m_146870_();
                } else {
                    this.m_20256_(direction.m_82541_().m_82490_(0.5));
                }
            }
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource damageSource) {
        if (!this.hurtEntities) {
            return false;
        }
        // dist is derived by Mth.m_14167_ from fallDistance minus 1, and a negative result skips
        // all damage.
        int dist = Mth.m_14167_(fallDistance - 1.0f);
        if (dist < 0) {
            return false;
        }
        // Every entity in m_20191_ that both EntitySelector predicates accept gets the same source
        // and amount. A Fallable block supplies its own source through m_252932_.
        Predicate<Entity> predicate = (EntitySelector.f_20406_.and(EntitySelector.f_20403_));
        Block block = this.blockState.m_60734_();
        DamageSource source = (block instanceof Fallable) ? ((Fallable) block).m_252932_(this)
                : this.m_269291_().m_269564_(this);
        // The rounded product is capped by fallDamageMax: a product of 60 with the default cap of
        // 40 gives each entity 40.
        float max = Math.min(Mth.m_14143_(dist * this.fallDamagePerDistance), (float) this.fallDamageMax);
        this.m_9236_().m_6249_(this, this.m_20191_(), predicate)
                .forEach((entity) -> entity.m_6469_(source, max));
        boolean anvil = this.blockState.m_204336_(BlockTags.f_13033_);
        // For states in BlockTags.f_13033_ with max above 0, a random float below 0.05 + dist *
        // 0.05 triggers the swap; dist 3 gives a threshold of 0.2.
        if (anvil && max > 0.0f && this.f_19796_.m_188501_() < 0.05f + dist * 0.05f) {
            BlockState blockstate2 = AnvilBlock.m_48824_(this.blockState);
            if (blockstate2 == null) {
                this.cancelDrop = true;
            } else {
                this.blockState = blockstate2;
            }
        }
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128365_("BlockState", NbtUtils.m_129202_(this.blockState));
        compound.m_128405_("Time", this.time);
        compound.m_128379_("DropItem", this.dropItem);
        compound.m_128379_("HurtEntities", this.hurtEntities);
        compound.m_128350_("FallHurtAmount", this.fallDamagePerDistance);
        compound.m_128405_("FallHurtMax", this.fallDamageMax);
        // TileEntityData is written only when blockData is non-null, matching the type-10 check in
        // m_7378_.
        if (this.blockData != null) {
            compound.m_128365_("TileEntityData", this.blockData);
        }
        compound.m_128379_("CancelDrop", this.cancelDrop);
        compound.m_128379_("NoPhysics", this.f_19794_);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // The state is resolved against the registry from this entity's level, so the level must
        // be set before loading.
        this.blockState = NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_),
                compound.m_128469_("BlockState"));
        this.time = compound.m_128451_("Time");
        // HurtEntities, FallHurtAmount and FallHurtMax are read only together, when HurtEntities
        // passes the type-99 check. Otherwise the damage fields keep their current values.
        if (compound.m_128425_("HurtEntities", 99)) {
            this.hurtEntities = compound.m_128471_("HurtEntities");
            this.fallDamagePerDistance = compound.m_128457_("FallHurtAmount");
            this.fallDamageMax = compound.m_128451_("FallHurtMax");
        } else {
            if (this.blockState.m_204336_(BlockTags.f_13033_)) {
                this.hurtEntities = true;
            }
        }
        // Without a DropItem key, dropItem keeps its current value, true by default.
        if (compound.m_128425_("DropItem", 99)) {
            this.dropItem = compound.m_128471_("DropItem");
        }
        if (compound.m_128425_("TileEntityData", 10)) {
            this.blockData = compound.m_128469_("TileEntityData");
        }
        this.cancelDrop = compound.m_128471_("CancelDrop");
        // Runs after every other field is read, so a state passing m_60795_ is replaced by the
        // field's default state.
        if (this.blockState.m_60795_()) {
            this.blockState = Blocks.f_49992_.m_49966_();
        }
        this.f_19794_ = compound.m_128471_("NoPhysics");
    }

    /**
     * Enables damage. fallHurtAmount multiplies dist in m_142535_, and fallHurtMax caps the
     * result.
     */
    public void setHurtsEntities(float fallHurtAmount, int fallHurtMax) {
        this.hurtEntities = true;
        this.fallDamagePerDistance = fallHurtAmount;
        this.fallDamageMax = fallHurtMax;
    }

    public void disableDrop() {
        this.cancelDrop = true;
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    public void m_7976_(CrashReportCategory crashReportCategory) {
        super.m_7976_(crashReportCategory);
        crashReportCategory.m_128159_("Immitating BlockState", this.blockState.toString());
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    @Override
    protected Component m_5677_() {
        // Reuses the translation key entity.minecraft.falling_block_type, with the carried block's
        // m_49954_ as its argument.
        return Component.m_237110_("entity.minecraft.falling_block_type",
                new Object[] { this.blockState.m_60734_().m_49954_() });
    }

    @Override
    public boolean m_6127_() {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this,
                Block.m_49956_(this.getBlockState()));
    }

    @Override
    public void m_141965_(ClientboundAddEntityPacket packet) {
        super.m_141965_(packet);
        // Sets the carried state and position from the packet, then the start position from the
        // resulting m_20183_.
        this.blockState = Block.m_49803_(packet.m_131509_());
        this.f_19850_ = true;
        double x = packet.m_131500_();
        double y = packet.m_131501_();
        double z = packet.m_131502_();
        this.m_6034_(x, y, z);
        this.setStartPos(this.m_20183_());
    }

    static {
        // Both accessors belong to this class and get defaults in m_8097_. Their serializers match
        // the BlockPos and Optional<BlockPos> field types.
        DATA_START_POS = SynchedEntityData.m_135353_(SpecialFallingBlock.class,
                EntityDataSerializers.f_135038_);
        DATA_TARGET_POS = SynchedEntityData.m_135353_(SpecialFallingBlock.class,
                EntityDataSerializers.f_135039_);
    }
}
