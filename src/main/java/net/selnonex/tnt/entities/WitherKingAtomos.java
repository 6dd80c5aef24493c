/*
 * A flying three-headed boss mob that first counts a summon progress up to 100 ticks, then fights
 * with a set of attacks on their own cooldowns and takes damage under unusually strict rules.
 * m_8119_ advances the summon and runs a periodic sweep over players. m_8024_ drives the boss bar,
 * the taunts, the side-head targets and block breaking, and m_8107_ steers movement, turns the
 * heads and runs the attacks, all through the shared cooldown fields and the static random_src.
 * Damage enters through m_6469_ and is capped on its way to m_6475_, and the m_21153_ override
 * uses the decaying dps counter to limit how fast health can fall. Once f_20919_ turns positive,
 * m_6153_ plays a scripted 220-tick death with drops.
 */
package net.selnonex.tnt.entities;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.PacketDistributor;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.BossMusicClientPack;
import net.selnonex.tnt.network.PacketHandlerIntern;
import net.selnonex.tnt.network.ParticleDrawer;

/**
 * Implements BossMusicEntity through isMusicPlaying at the end; instaKill skips any entity of that
 * interface, so other such bosses are never ended by the area and shockwave attacks.
 */
public class WitherKingAtomos extends Monster implements PowerableMob, RangedAttackMob, BossMusicEntity {
    /**
     * Boss bar for the players added in m_6457_ and removed in m_6452_. m_8024_ fills it from
     * summon progress and later from health, and makeInvulnerable and the first death tick set it
     * to 0.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent)(new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS)).m_7003_(true);

    /**
     * The entityType argument is ignored: super always receives ApocalypseTntModEntities.ATOMOS,
     * so every instance built here gets that type.
     */
    public WitherKingAtomos(EntityType<? extends WitherKingAtomos> entityType, Level level) {
        super(ApocalypseTntModEntities.ATOMOS.get(), level);
        this.f_21342_ = new FlyingMoveControl(this, 10, false);
        this.f_21364_ = 50;
    }

    @Override
    public boolean m_5801_() {
        return false;
    }

    /**
     * Shorthand for the four-argument form at pitch 1.0.
     */
    public static final void message(ServerLevel serverLevel, String msg, BlockPos pos){
        WitherKingAtomos.message(serverLevel, msg, pos, 1.0f);
    }

    /**
     * Broadcasts one chat line to the server's player list, a bold dark-aqua speaker key followed
     * by msg in dark red, both passed to Component.m_237115_. It then plays SoundEvents.f_12554_
     * at pos with volume 5. The death lines pass lower pitches, down to 0.4 for the last one.
     */
    public static final void message(ServerLevel serverLevel, String msg, BlockPos pos, float pitch){
        serverLevel.m_7654_().m_6846_().m_240416_( Component.m_237115_("apocalypse_tnt.atomos.message_name").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.DARK_AQUA).m_7220_( Component.m_237115_(msg).m_130940_(ChatFormatting.DARK_RED)), false);
        serverLevel.m_5594_(null, pos, SoundEvents.f_12554_, SoundSource.MASTER, 5, pitch);
    }

    /**
     * Entity ids of the targets for head 0 (centre) and heads 1 and 2, read and written through
     * getAlternativeTarget and setAlternativeTarget, where 0 means no target. m_8024_ copies
     * m_5448_ into slot 0 each tick, and m_8107_ steers by it.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_A = SynchedEntityData.m_135353_(WitherKingAtomos.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_B = SynchedEntityData.m_135353_(WitherKingAtomos.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_C = SynchedEntityData.m_135353_(WitherKingAtomos.class, EntityDataSerializers.f_135028_);
    /**
     * Indexed by head number, so only 0, 1 and 2 are valid; any other index throws from
     * ImmutableList.get.
     */
    private static final List<EntityDataAccessor<Integer>> DATA_TARGETS = ImmutableList.of(WitherKingAtomos.DATA_TARGET_A, WitherKingAtomos.DATA_TARGET_B, WitherKingAtomos.DATA_TARGET_C);
    /**
     * Synced countdown behind getInvulnerableTicks and saved as Invul. While it is above zero,
     * m_6469_ refuses most damage and m_8107_ emits extra particles.
     */
    private static final EntityDataAccessor<Integer> DATA_ID_INV = SynchedEntityData.m_135353_(WitherKingAtomos.class, EntityDataSerializers.f_135028_);
    private static final int INVULNERABLE_TICKS = 220;
    /**
     * Vertical (x) and horizontal (y) angles, current and previous, for the two side heads only:
     * index 0 is head 1 and index 1 is head 2. m_8107_ copies the current values into the previous
     * arrays before updating them, so both values exist for each tick.
     */
    private final float[] xRotHeads = new float[2];
    private final float[] yRotHeads = new float[2];
    private final float[] xRotOHeads = new float[2];
    private final float[] yRotOHeads = new float[2];
    /**
     * For each side head, the tick at which m_8024_ next visits it and how many visits have passed
     * without an aimed shot. Above 15, the head fires a random skull. m_6469_ adds 3 to both
     * counts on each accepted hit.
     */
    private final int[] nextHeadUpdate = new int[2];
    private final int[] idleHeadUpdates = new int[2];
    /**
     * Counts down in m_8024_. m_6469_ sets it to 20 when it is idle, and reaching 0 breaks blocks
     * around the body.
     */
    private int destroyBlocksTick;
    /**
     * Accepts a player for which m_5833_ is false, or any living entity whose m_21233_() exceeds
     * 50. The nearest-target goal and TARGETING_CONDITIONS share it, and m_6779_ repeats the same
     * test inline.
     */
    private static final Predicate<LivingEntity> LIVING_ENTITY_SELECTOR = (entity) -> {
        return entity instanceof Player && !entity.m_5833_() || entity.m_21233_() > 50.0F;
    };
    /**
     * Assigned in the static block near the end. That block runs after LIVING_ENTITY_SELECTOR is
     * set, because static initializers run in text order.
     */
    private static final TargetingConditions TARGETING_CONDITIONS;

    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation flyingpathnavigation = new FlyingPathNavigation(this, level);
        flyingpathnavigation.m_26440_(false);
        flyingpathnavigation.m_7008_(true);
        flyingpathnavigation.m_26443_(true);
        return flyingpathnavigation;
    }

    /**
     * Lower priority numbers win. RangedAttackGoal calls m_6504_, so every goal-driven shot comes
     * from the centre head. The targeting side first answers attackers, then picks any
     * LivingEntity that passes LIVING_ENTITY_SELECTOR.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0D, 18, 24, 300.0F));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 400.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, LivingEntity.class, 0, false, false, LIVING_ENTITY_SELECTOR));
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_12554_;
    }

    protected SoundEvent m_7975_(DamageSource p_33565_) {
        return SoundEvents.f_12557_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12556_;
    }

    //---ATTACKS----
    private int area_block_cd = random_src.nextInt(100, 200);
    /**
     * Centre of the area attack. It is fixed on the first drawing tick at the body's x and z, with
     * the height from TNTCreator.getRealHeight, and is null between casts.
     */
    private Vec3 area_block_center = null;
    /**
     * Ticks since the area cast began. It is 0 while idle, and the shockwave start check relies on
     * that.
     */
    private int area_block_ticks = 0;

    /**
     * These cooldowns start at random values from random_src. That field is static, so it already
     * exists when these instance initializers run even though it is declared further down.
     */
    private int lightningStrikeCD = random_src.nextInt(120, 240);

    /**
     * tnt_appear_stage cycles from 0 to 8. Stage 0 delays the lightning, stages 1 to 7 each drop
     * one TNT, and stage 8 resets the cycle.
     */
    private int tnt_appear_cd = random_src.nextInt(40, 60);
    private int tnt_appear_stage = 0;
    /**
     * Marked lightning spots. The list is non-empty between the warning pass and the strike, and
     * while it is non-empty no shockwave can start.
     */
    private final List<BlockPos> strikePos = new ArrayList<>();


    /**
     * While true, m_8107_ zeroes motion and skips every other attack, performRangedAttack returns
     * early, and m_8024_ stops updating the side heads.
     */
    private boolean standStill = false;
    /**
     * Wind-up before shockwave_ticks begins to count.
     */
    private int stillCd = 0;

    private int shockwave_cd = random_src.nextInt(80, 120);
    private int shockwave_ticks = 0;
    /**
     * Ground height under the boss (getRealHeight + 1) when the shockwave began. The falling ring,
     * the ground ring and the damage band are all placed from it.
     */
    private int shockwave_y_down = 0;

    private int wither_pot_cd = random_src.nextInt(80, 140);
    /**
     * Potions thrown in the current volley; a volley holds 4.
     */
    private int wither_pot_stage = 0;

    private int wither_skeleton_cd = random_src.nextInt(40, 80);
    /**
     * Lackeys spawned by this boss. The spawn step holds the list at 5 entries, and the first
     * death tick kills and forgets them all.
     */
    private final List<WitherSkeletonLackey> lackeys = new ArrayList<>(6);

    private int slanderCD = random_src.nextInt(100, 200);
    /**
     * The last five taunt numbers, kept in a ring buffer written at slanderIndex. The starting -1
     * entries never match a number from 1 to 10, so the first picks are unrestricted.
     */
    private int[] lastSlanders = new int[]{-1, -1, -1, -1, -1};
    private int slanderIndex = 0;

    /**
     * skull_stormStage stays non-zero during a volley, and performRangedAttack refuses to fire
     * while it is.
     */
    private int skull_stormCD = random_src.nextInt(60, 100);
    private int skull_stormStage = 0;

    /**
     * Acts only while f_20919_ is not positive, so it stops once m_6153_ starts counting it up,
     * and also once despawn sets it to 1.
     */
    @Override
    public void m_8107_() {
        if (this.f_20919_ <= 0) {
            // Vertical motion is damped to 60% each tick. The target steering below works on this
            // copy before it is applied.
            Vec3 vec34 = this.m_20184_().m_82542_(1.0D, 0.6D, 1.0D);
            // Steering runs only on the server, and only when slot 0 holds a target id.
            if (!this.m_9236_().f_46443_ && this.getAlternativeTarget(0) > 0) {
                Entity entity = this.m_9236_().m_6815_(this.getAlternativeTarget(0));
                if (entity != null) {
                    double d0 = vec34.f_82480_;
                    // Climbs when below the target, or, while m_7090_ is false, when less than 5
                    // blocks above it. The step d0 = max(0, d0) + 0.3 - 0.6 * d0 settles at 0.5:
                    // from 0 it gives 0.3, and from 0.5 it gives 0.5.
                    if (this.m_20186_() < entity.m_20186_() || !m_7090_() && this.m_20186_() < entity.m_20186_() + 5.0D) {
                        d0 = Math.max(0.0D, d0);
                        d0 += 0.3D - d0 * (double) 0.6F;
                    }

                    vec34 = new Vec3(vec34.f_82479_, d0, vec34.f_82481_);
                    Vec3 vec3 = new Vec3(entity.m_20185_() - this.m_20185_(), 0.0D, entity.m_20189_() - this.m_20189_());
                    // Beyond 3 blocks horizontally (squared length above 9), the same rule pulls
                    // horizontal speed toward 0.5 per tick along the normalized direction. From
                    // rest it adds 0.3 toward the target.
                    if (vec3.m_165925_() > 9.0D) {
                        Vec3 vec31 = vec3.m_82541_();
                        vec34 = vec34.m_82520_(vec31.f_82479_ * 0.3D - vec34.f_82479_ * 0.6D, 0.0D, vec31.f_82481_ * 0.3D - vec34.f_82481_ * 0.6D);
                    }
                }
            }
            // standStill pins the body in place for the whole shockwave.
            if (this.standStill) {
                this.m_20256_(Vec3.f_82478_);
            } else {
                this.m_20256_(vec34);
            }

            // Body yaw follows horizontal travel only when the squared horizontal speed exceeds
            // 0.05, so a slow drift leaves the yaw as it is.
            if (vec34.m_165925_() > 0.05D) {
                this.m_146922_((float) Mth.m_14136_(vec34.f_82481_, vec34.f_82479_) * (180F / (float) Math.PI) - 90.0F);
            }
            super.m_8107_();

            // The previous angles are saved before the update, so the old and new values for this
            // tick are both kept.
            for (int j = 0; j < 2; ++j) {
                this.yRotOHeads[j] = this.yRotHeads[j];
                this.xRotOHeads[j] = this.xRotHeads[j];
            }

            // Side heads i = 0 and 1 read target slots and head ids i + 1. The horizontal angle
            // comes from the x/z offset converted from radians to degrees, minus 90, and the
            // vertical angle from height over horizontal distance. m_21376_ limits each turn to 40
            // degrees per tick for the vertical angle and 10 for the horizontal one.
            for (int i = 0; i < 2; ++i) {
                int k = this.getAlternativeTarget(i + 1);
                Entity entity1 = null;
                if (k > 0) {
                    entity1 = this.m_9236_().m_6815_(k);
                }

                if (entity1 != null) {
                    double d7 = this.getHeadX(i + 1);
                    double d1 = this.getHeadY(i + 1);
                    double d3 = this.getHeadZ(i + 1);
                    double d4 = entity1.m_20185_() - d7;
                    double d5 = entity1.m_20188_() - d1;
                    double d6 = entity1.m_20189_() - d3;
                    double d2 = Math.sqrt(d4 * d4 + d6 * d6);
                    float f = (float) (Mth.m_14136_(d6, d4) * (double) (180F / (float) Math.PI)) - 90.0F;
                    float f1 = (float) (-(Mth.m_14136_(d5, d2) * (double) (180F / (float) Math.PI)));
                    this.xRotHeads[i] = this.m_21376_(this.xRotHeads[i], f1, 40.0F);
                    this.yRotHeads[i] = this.m_21376_(this.yRotHeads[i], f, 10.0F);
                } else {
                    // Without a target, the head eases back toward f_20883_ at 10 degrees per
                    // tick, and its vertical angle stays where it was.
                    this.yRotHeads[i] = this.m_21376_(this.yRotHeads[i], this.f_20883_, 10.0F);
                }
            }

            boolean phase2 = this.m_7090_();

            // Each tick emits one particle at each of the three heads. When m_7090_ holds, a
            // tinted second one appears with a 1 in 4 chance.
            for (int k1 = 0; k1 < 3; ++k1) {
                double d8 = this.getHeadX(k1);
                double d9 = this.getHeadY(k1);
                double d10 = this.getHeadZ(k1);
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, d8 + this.f_19796_.m_188583_() * (double) 0.3F, d9 + this.f_19796_.m_188583_() * (double) 0.3F, d10 + this.f_19796_.m_188583_() * (double) 0.3F, 0.0D, 0.0D, 0.0D);
                if (phase2 && this.m_9236_().f_46441_.m_188503_(4) == 0) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123811_, d8 + this.f_19796_.m_188583_() * (double) 0.3F, d9 + this.f_19796_.m_188583_() * (double) 0.3F, d10 + this.f_19796_.m_188583_() * (double) 0.3F, (double) 0.7F, (double) 0.7F, 0.5D);
                }
            }

            // Three extra particles per tick around the body while invulnerable ticks remain.
            if (this.getInvulnerableTicks() > 0) {
                for (int l1 = 0; l1 < 3; ++l1) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123811_, this.m_20185_() + this.f_19796_.m_188583_(), this.m_20186_() + (double) (this.f_19796_.m_188501_() * 3.3F), this.m_20189_() + this.f_19796_.m_188583_(), (double) 0.7F, (double) 0.7F, (double) 0.9F);
                }
            }


            LivingEntity target = this.m_5448_();
            // The attacks run only on the server and only after summoning has finished; the
            // pattern match supplies serverLevel for the sends and spawns below.
            if (is_summoned && m_9236_() instanceof ServerLevel serverLevel){

                // Losing the target cancels any pending area cast and rerolls its cooldown to
                // 90..139, so the next cast starts again from its first tick.
                if(target == null){
                    this.area_block_cd = random_src.nextInt(90, 140);
                    this.area_block_ticks = 0;
                    this.area_block_center = null;
                }

                // While standing still, nothing else attacks: stillCd first counts the wind-up
                // down, then the shockwave runs to tick 100. The shockwave_cd == 0 test holds
                // because the start step only sets standStill when that cooldown is 0.
                if(standStill){
                    if(stillCd > 0){
                        stillCd--;
                    }else if(shockwave_cd == 0){
                        shockwave_ticks++;
                        // On ticks 5 to 45, every 5th, a ring falls from the boss's height to the
                        // ground. yDiff grows by a fiftieth of the drop per tick, so a 20-block
                        // drop draws the ring 10 blocks down at tick 25, and the radius grows from
                        // 1.25 to 3.25. Tick 50 itself does nothing.
                        if(shockwave_ticks < 50) {
                            if(shockwave_ticks%5 == 0) {
                                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.MASTER, 2.5f, 1.0f);
                                double radius = 1 + shockwave_ticks/20.0;
                                double yDiff = ((m_20186_() - shockwave_y_down)/50.0)*shockwave_ticks;
                                PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), new ParticleDrawer(m_20185_(), m_20186_()-yDiff, m_20189_(), 4, radius));
                            }
                        }else if(shockwave_ticks > 50){

                            // From tick 51, every third tick draws a ground ring of radius 2.5 +
                            // (t - 50) / 2: 3.0 at tick 51 and 27.0 at tick 99.
                            if(shockwave_ticks%3 == 0) {
                                double radius = 2.5 + (shockwave_ticks - 50) / 2.0;
                                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.MASTER, 2.5f, 1.0f);
                                PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), new ParticleDrawer(m_20185_(), shockwave_y_down + 0.5, m_20189_(), 4, radius));
                            }
                            // Damage lands one tick after each drawn ring (t % 3 == 1, from 52 to
                            // 100), with a radius one step behind: 2.5 at tick 52 and 26.5 at tick
                            // 100.
                            if(shockwave_ticks%3 == 1){
                                double radius = 2.5 + (shockwave_ticks - 52) / 2.0;

                                // Picks entities within 0.5 of the ground height whose squared
                                // horizontal distance exceeds rInnerSq, inside the box of radius +
                                // 1. At tick 67, radius 10.0 gives rInnerSq = (int)(9.5 * 9.5) =
                                // 90, so anything beyond about 9.49 blocks is hit, out to the box
                                // edge 11 blocks along each axis.
                                int rInnerSq = (int)((radius - 0.5) * (radius - 0.5));
                                AABB bounds = new AABB(m_20185_() - radius - 1, shockwave_y_down - 2, m_20189_() - radius - 1, m_20185_() + radius + 1, shockwave_y_down + 2, m_20189_() + radius + 1);
                                List<Entity> entity_list = serverLevel.m_6249_(this, bounds, (ent) -> {
                                    if(Math.abs(ent.m_20186_() - shockwave_y_down) > 0.5){
                                        return false;
                                    }
                                    double dx = m_20185_() - ent.m_20185_();
                                    double dz = m_20189_() - ent.m_20189_();
                                    if (dx * dx + dz * dz > rInnerSq) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                });

                                // Each living entity in the band takes 60 from a source built by
                                // m_269036_ with this boss. A player that is no longer alive after
                                // the hit triggers one of three lines, and the next taunt is
                                // pushed back.
                                for(Entity entity : entity_list){
                                    if(entity instanceof LivingEntity livingEntity) {
                                        if(entity.m_6469_(this.m_269291_().m_269036_(this, entity), 60) && !livingEntity.m_6084_() && livingEntity instanceof Player){
                                            switch (random_src.nextInt(3)){
                                                case 1 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.shockwave_kill2", this.m_20183_());
                                                case 2 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.shockwave_kill3", this.m_20183_());
                                                default -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.shockwave_kill1", this.m_20183_());
                                            }
                                            this.f_21363_ = 0;
                                            // slanderCD += max(slanderCD, 65) at least doubles the
                                            // taunt delay and adds no less than 65: 100 becomes
                                            // 200, and 10 becomes 75.
                                            slanderCD += Math.max(slanderCD, 65);
                                        }
                                        // instaKill follows whatever the damage did; its own
                                        // checks decide whether the entity is ended.
                                        instaKill(serverLevel, livingEntity);
                                    }
                                }
                            }
                            // After tick 100 the boss moves again, and the next shockwave is
                            // 150..199 ticks away.
                            if(shockwave_ticks > 100){
                                standStill = false;
                                shockwave_ticks = 0;
                                shockwave_cd = random_src.nextInt(150, 200);
                            }
                        }
                    }



                }else if(target != null && target.m_6084_()){



                //wither skeleton
                if(wither_skeleton_cd > 0){
                    wither_skeleton_cd--;
                }else{
                    // At 5 lackeys, dead or null entries are pruned and the whole m_8107_ call
                    // returns, so the attacks after this point are skipped on that tick. The
                    // cooldown stays at 0, so the check repeats on the next tick.
                    if(lackeys.size() == 5){
                        Iterator<WitherSkeletonLackey> it = lackeys.iterator();
                        while(it.hasNext()){
                            WitherSkeletonLackey lackey = it.next();
                            if(lackey == null || !lackey.m_6084_()) it.remove();
                        }
                        return;
                    }
                    // Otherwise a lackey aimed at the current target appears at a random spot up
                    // to 20 blocks away on x and z, 1.25 above the height from
                    // TNTCreator.getRealHeight. The next one follows in 40..79 ticks.
                    wither_skeleton_cd = random_src.nextInt(40, 80);
                    WitherSkeletonLackey skeleton = new WitherSkeletonLackey(ApocalypseTntModEntities.WITHER_LACKEYS.get(), serverLevel, target);
                    double x = m_20185_() + random_src.nextDouble(-20, 20);
                    double z = m_20189_() + random_src.nextDouble(-20, 20);
                    skeleton.m_6034_(x, TNTCreator.getRealHeight(serverLevel, (int)m_20186_(), (int)x, (int)z) + 1.25, z);
                    serverLevel.m_7967_(skeleton);
                    skeleton.m_8032_();
                    lackeys.add(skeleton);
                }

                //skull
                if(skull_stormCD > 0){
                    skull_stormCD--;
                }else{
                    // A volley fires 11 skulls: stages 1 to 10 reschedule in 4..7 ticks, and the
                    // 11th shot resets the stage to 0 with an 80..139 tick pause.
                    skull_stormStage ++;
                    if(skull_stormStage > 10) {
                        skull_stormStage  = 0;
                        skull_stormCD = random_src.nextInt(80, 140);
                    }else{
                        skull_stormCD = random_src.nextInt(4, 8);
                    }
                    // Each skull is aimed at a random point up to 8 blocks off horizontally and up
                    // to 5 above the target. It is placed where a ray from the target toward that
                    // point first meets a block, or at the point itself, and registerTarget
                    // receives the target position.
                    Vec3 center = target.m_20182_();
                    double x = center.f_82479_ + random_src.nextDouble(-8, 8);
                    double y = center.f_82480_ + random_src.nextDouble(5);
                    double z = center.f_82481_ + random_src.nextDouble(-8, 8);
                    ClipContext rayTraceContext = new ClipContext(center, new Vec3(x, y, z), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
                    BlockHitResult fromTarget = this.m_9236_().m_45547_(rayTraceContext);

                    AtomosSkull witherskull = new AtomosSkull(ApocalypseTntModEntities.ATOMOS_SKULLS.get(), serverLevel);
                    witherskull.m_5602_(this);
                    witherskull.m_5602_(this);
                    // A 5% roll sets m_37629_(true), the same flag performRangedAttack sets for
                    // its dangerous shots.
                    if (this.f_19796_.m_188501_() < 0.05D) {
                        witherskull.m_37629_(true);
                    }

                    witherskull.m_20343_(fromTarget.m_82450_().f_82479_, fromTarget.m_82450_().f_82480_, fromTarget.m_82450_().f_82481_);
                    witherskull.registerTarget(center);
                    this.m_9236_().m_7967_(witherskull);
                    if (!this.m_20067_()) {
                        this.m_9236_().m_5898_((Player)null, 1024, witherskull.m_20183_(), 0);
                    }
                }

                //tnt "crates"
                if (tnt_appear_cd > 0){
                    tnt_appear_cd--;
                }else{
                    int x, y, z;
                    switch (tnt_appear_stage){
                        // Stage 0 raises the lightning cooldown to at least 150 and sets no delay
                        // of its own, so stage 1 follows on the next tick.
                        case 0 -> this.lightningStrikeCD = Math.max(150, lightningStrikeCD);
                        case 8 -> {
                            // Stage 8 sets -1, so the increment below returns the stage to 0; the
                            // cycle then waits 60..99 ticks.
                            tnt_appear_stage = -1;
                            tnt_appear_cd = random_src.nextInt(60, 100);
                        }
                        default -> {
                            // Stages 1 to 7 each place a fast primed TNT within -5..4 blocks of
                            // the boss (the bound is exclusive), one block above getRealHeight,
                            // with a fuse of 35..39. Each adds 15..19 ticks before the next stage.
                            x = (int) this.m_20185_() + random_src.nextInt(-5, 5);
                            z = (int) this.m_20189_() + random_src.nextInt(-5, 5);
                            y = TNTCreator.getRealHeight(serverLevel, (int)m_20186_(), x, z) + 1;
                            BlockPos targetPos = new BlockPos(x, y, z);
                            serverLevel.m_5594_(null, targetPos, SoundEvents.f_12013_, SoundSource.BLOCKS, 5, 1.0f);
                            CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(serverLevel);
                            primedtnt.setup(TNTCreator.fast_vanilla.get());
                            primedtnt.m_6034_( targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_());
                            primedtnt.m_32085_(random_src.nextInt(35, 40));
                            serverLevel.m_7967_(primedtnt);
                            tnt_appear_cd += random_src.nextInt(15, 20);
                        }

                    }
                    tnt_appear_stage ++;
                }

                //wither bottle
                if(wither_pot_cd > 0){
                    wither_pot_cd--;
                }else if (wither_pot_stage < 4){
                    wither_pot_cd = random_src.nextInt(5, 15);
                    // Each potion carries a 60-tick effect at amplifier 0 and starts 15..25 blocks
                    // above the boss and up to 20 blocks away horizontally. 15 particles are sent
                    // at the WORLD_SURFACE height under its start position.
                    ThrownPotion thrownpotion = new ThrownPotion(serverLevel, this);
                    thrownpotion.m_37446_(PotionUtils.m_43552_(new ItemStack(Items.f_42739_), List.of(new MobEffectInstance(MobEffects.f_19615_, 60, 0))));
                    thrownpotion.m_7678_(
                            m_20185_() + random_src.nextDouble(-20, 20), m_20186_()+ random_src.nextDouble(15, 25), m_20189_() + random_src.nextDouble(-20, 20), 0, 0
                    );
                    serverLevel.m_7967_(thrownpotion);
                    serverLevel.m_8767_(ParticleTypes.f_123758_, thrownpotion.m_20185_(), serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, (int)thrownpotion.m_20185_(), (int)thrownpotion.m_20189_()) + 1,
                            thrownpotion.m_20189_(), 15, 0.1, 0.1, 0.1, 0);
                    wither_pot_stage++;
                }else{
                    wither_pot_cd = random_src.nextInt(120, 200);
                    wither_pot_stage = 0;
                }

                //lightning axis
                if (lightningStrikeCD > 0){
                    lightningStrikeCD--;
                }else{
                    // Lightning needs target.m_20280_(this) below 60; otherwise the cooldown stays
                    // 0 and this test repeats each tick.
                    if(target.m_20280_(this) < 60) {
                        // The first pass marks 7 spots within -10..9 blocks of the boss, at
                        // WORLD_SURFACE height + 1, each with particles and a sound. The strike
                        // follows after 30..34 ticks.
                        if(strikePos.isEmpty()) {
                            lightningStrikeCD = random_src.nextInt(30, 35);
                            for(int i = 0; i < 7; i ++) {
                                int x = (int) this.m_20185_() + random_src.nextInt(-10, 10);
                                int z = (int) this.m_20189_() + random_src.nextInt(-10, 10);
                                int y = serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
                                strikePos.add(new BlockPos(x, y, z));
                                serverLevel.m_8767_(ParticleTypes.f_123792_, x, y, z, 80, 0.1, 0.1, 0.1, 0.0);
                                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12521_, SoundSource.MASTER, 5, 1.0f);
                            }
                        }else{
                            // The second pass drops a bolt and a 1.5-strength FasterExplosion on
                            // every marked spot. It then clears the list, so the next pass marks
                            // fresh spots, and waits 125..149 ticks.
                            for(BlockPos pos : strikePos){
                                LightningBolt bolt = new LightningBolt(EntityType.f_20465_, serverLevel);
                                bolt.m_7678_(pos.m_123341_() +0.5, pos.m_123342_(), pos.m_123343_() + 0.5, random_src.nextFloat() * 360, 0);
                                serverLevel.m_7967_(bolt);
                                FasterExplosion.level_explode(serverLevel, this, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 1.5f, true);
                            }
                            strikePos.clear();
                            lightningStrikeCD = random_src.nextInt(125, 150);
                        }
                    }

                }

                //area
                if (area_block_cd > 0) {
                    area_block_cd--;
                }else{

                    // area_block_ticks rises every tick once the cooldown ends. The post-increment
                    // test draws the 12-block circle on the old values 0, 4, 8 and so on, and the
                    // first drawing pass fixes the centre.
                    if(area_block_ticks++ % 4 == 0) {
                        if(this.area_block_center == null){
                            this.area_block_center = new Vec3(
                                    m_20182_().f_82479_,
                                    TNTCreator.getRealHeight(serverLevel, (int)m_20186_(), (int) m_20185_(), (int) m_20189_()),
                                    m_20182_().f_82481_);
                            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12555_, SoundSource.MASTER, 5, 1.0f);
                        }
                        PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), new ParticleDrawer(area_block_center.f_82479_, area_block_center.f_82480_, area_block_center.f_82481_, 3, 12.0d));
                    }
                }

                // These checks use the incremented value. At 30 the target is offered a 15-tick
                // effect at amplifier 1. At 40 it is pushed horizontally away from the centre at
                // speed 1.25, so a target due east of it is pushed further east.
                if(area_block_ticks == 30){
                    serverLevel.m_5594_(null, BlockPos.m_274446_(area_block_center), SoundEvents.f_11868_, SoundSource.BLOCKS, 12, 1.0f);
                    target.m_147207_(new MobEffectInstance(MobEffects.f_19620_, 15, 1, false, true), this);
                }else if(area_block_ticks == 40){
                    serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12314_, SoundSource.BLOCKS, 5, 1.0f);
                    Vec3 diff = (new Vec3(
                            target.m_20185_() - area_block_center.f_82479_,
                            0d,
                            target.m_20189_() - area_block_center.f_82481_
                    )).m_82541_().m_82490_(1.25);
                    target.m_20256_(diff);
                }

                // From tick 91 the cast resolves. Every entity in a 500-block box is hit unless
                // its bounding box meets the inner cube of half-size 12.25 and its horizontal
                // distance to the centre is at most 12.25, so only entities inside the circle are
                // spared.
                if(area_block_ticks > 90 && area_block_center != null) {
                    serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11894_, SoundSource.MASTER, 8, 1.0f);
                    area_block_cd = random_src.nextInt(90, 140);
                    area_block_ticks = 0;
                    double r = 12.25;
                    double rInnerSq = r * r;
                    AABB bounds = new AABB(
                            area_block_center.f_82479_ - 500, area_block_center.f_82480_ - 500, area_block_center.f_82481_ - 500,
                            area_block_center.f_82479_ + 500, area_block_center.f_82480_ + 500, area_block_center.f_82481_ + 500);
                    AABB inner_bounds = new AABB(
                            area_block_center.f_82479_ - r, area_block_center.f_82480_ - r, area_block_center.f_82481_ - r,
                            area_block_center.f_82479_ + r, area_block_center.f_82480_ + r, area_block_center.f_82481_ + r);

                    List<Entity> entity_list = serverLevel.m_6249_(this, bounds, (ent) -> {
                        boolean intersect = ent.m_20191_().m_82381_(inner_bounds);
                        if(intersect && !(ent.m_20275_(area_block_center.f_82479_, ent.m_20186_(), area_block_center.f_82481_) > rInnerSq)){
                            return false;
                        }
                        return true;
                    });

                    for(Entity entity : entity_list){
                        if(entity instanceof LivingEntity livingEntity) {
                            // Entities outside take 600 from m_269425_. A player that is no longer
                            // alive after the hit triggers a kill line, and instaKill handles the
                            // rest.
                            if(entity.m_6469_(this.m_269291_().m_269425_(), 600) && !livingEntity.m_6084_() && livingEntity instanceof Player){
                                switch (random_src.nextInt(3)){
                                    case 1 -> message(serverLevel, "apocalypse_tnt.atomos.lines.kill_magic2", this.m_20183_());
                                    case 2 -> message(serverLevel, "apocalypse_tnt.atomos.lines.kill_magic3", this.m_20183_());
                                    default -> message(serverLevel, "apocalypse_tnt.atomos.lines.kill_magic1", this.m_20183_());
                                }
                                this.f_21363_ = 0;
                                slanderCD += Math.max(slanderCD, 65);
                            }
                            instaKill(serverLevel, livingEntity);
                        }
                    }
                    // Clearing the centre makes the next cast pick a new one.
                    this.area_block_center = null;
                }

                // A shockwave starts only when the area cast is idle with more than 30 ticks of
                // cooldown left and no lightning is marked; otherwise shockwave_cd stays 0 and the
                // test repeats each tick. Starting it sets standStill with a 20..24 tick wind-up
                // and fixes shockwave_y_down.
                if (this.shockwave_cd > 0){
                    this.shockwave_cd--;
                }else{
                    if(this.area_block_cd > 30 && this.area_block_ticks == 0 && this.strikePos.isEmpty()){

                        this.standStill = true;
                        this.stillCd = random_src.nextInt(20, 25);

                        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11739_, SoundSource.BLOCKS, 8, 1.0f);
                        this.shockwave_y_down = TNTCreator.getRealHeight(serverLevel, (int)this.m_20186_(), (int) this.m_20185_(), (int) this.m_20189_()) + 1;
                    }

                    }
                }
            }

        }
    }

    /**
     * True for a block where m_60795_ is false and that is outside BlockTags.f_13070_. The block
     * breaking in m_8024_ makes its own per-block test.
     */
    @Deprecated
    public static boolean canDestroy(BlockState state) {
        return !state.m_60795_() && !state.m_204336_(BlockTags.f_13070_);
    }

    /**
     * Starts a 220-tick invulnerable window and empties the boss bar.
     */
    public void makeInvulnerable() {
        this.setInvulnerableTicks(220);
        this.bossEvent.m_142711_(0.0F);
    }

    public void m_7601_(BlockState state, Vec3 movement) {
    }

    /**
     * Head 0 is the body centre. Heads 1 and 2 sit 2.6 blocks (1.3 * 2.0) out on opposite sides,
     * because each id above 1 adds 180 degrees to f_20883_. An id of 3 adds 360 and lands on head
     * 1's spot.
     */
    public double getHeadX(int id) {
        if (id <= 0) {
            return this.m_20185_();
        } else {
            float f = (this.f_20883_ + (float)(180 * (id - 1))) * ((float)Math.PI / 180F);
            float f1 = Mth.m_14089_(f);
            return this.m_20185_() + (double)f1 * 1.3D * 2.0D;
        }
    }

    /**
     * The centre head is 4.5 above the feet and the side heads are 3.3 above.
     */
    private double getHeadY(int id) {
        return id <= 0 ? this.m_20186_() + 4.5 : this.m_20186_() + 3.3000000000000003D;
    }

    /**
     * Uses the same angle as getHeadX, so x and z together place a side head on a circle of radius
     * 2.6.
     */
    public double getHeadZ(int id) {
        if (id <= 0) {
            return this.m_20189_();
        } else {
            float f = (this.f_20883_ + (float)(180 * (id - 1))) * ((float)Math.PI / 180F);
            float f1 = Mth.m_14031_(f);
            return this.m_20189_() + (double)f1 * 1.3D * 2.0D;
        }
    }

    /**
     * Turns current toward goal by at most max degrees: the gap goes through Mth.m_14177_ and is
     * clamped to [-max, max]. With current 0 and max 10, goal 30 gives 10 and goal -25 gives -10.
     */
    private float m_21376_(float p_30657_, float p_30658_, float p_30659_) {
        float f = Mth.m_14177_(p_30658_ - p_30657_);
        if (f > p_30659_) {
            f = p_30659_;
        }

        if (f < -p_30659_) {
            f = -p_30659_;
        }

        return p_30657_ + f;
    }

    /**
     * Aims at 0.75 of the target's m_20192_ above its feet (0.5 * 1.5). Only head 0 can roll the
     * 1% dangerous shot, and nothing fires while standing still.
     */
    private void performRangedAttack(int headId, LivingEntity target) {
        if(standStill) return;
        this.performRangedAttack(headId, target.m_20185_(), target.m_20186_() + (double)target.m_20192_() * 0.5D*1.5, target.m_20189_(), headId == 0 && this.f_19796_.m_188501_() < 0.01F);
    }

    /**
     * Also refuses to fire during a skull volley. The skull spawns at the head and takes the
     * offset from head to point as its heading, so the head id sets both the origin and the
     * direction.
     */
    private void performRangedAttack(int headId, double x, double y, double z, boolean dangerous) {
        if(skull_stormStage != 0) return;
        if (!this.m_20067_()) {
            this.m_9236_().m_5898_((Player)null, 1024, this.m_20183_(), 0);
        }

        double d0 = this.getHeadX(headId);
        double d1 = this.getHeadY(headId);
        double d2 = this.getHeadZ(headId);
        double d3 = x - d0;
        double d4 = y - d1;
        double d5 = z - d2;
        AtomosSkull witherskull = new AtomosSkull(this.m_9236_(), this, d3, d4, d5);
        witherskull.m_5602_(this);
        if (dangerous) {
            witherskull.m_37629_(true);
        }

        witherskull.m_20343_(d0, d1, d2);
        this.m_9236_().m_7967_(witherskull);
    }

    /**
     * Called by RangedAttackGoal; it always fires from head 0.
     */
    public void m_6504_(LivingEntity p_32154_, float p_32155_) {
        this.performRangedAttack(0, p_32154_);
    }

    /**
     * Only index 0 or 1 (the side heads) is valid; any other index throws.
     */
    public float getHeadYRot(int p_31548_) {
        return this.yRotHeads[p_31548_];
    }

    public float getHeadXRot(int p_31544_) {
        return this.xRotHeads[p_31544_];
    }

    public int getInvulnerableTicks() {
        return this.f_19804_.m_135370_(DATA_ID_INV);
    }

    public void setInvulnerableTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_ID_INV, ticks);
    }

    /**
     * Head index 0..2, where 0 is the main target slot.
     */
    public int getAlternativeTarget(int head) {
        return this.f_19804_.m_135370_(DATA_TARGETS.get(head));
    }

    public void setAlternativeTarget(int head, int target) {
        this.f_19804_.m_135381_(DATA_TARGETS.get(head), target);
    }

    /**
     * True at half of m_21233_ or below. It adds head particles, makes m_6469_ ignore arrows, and
     * narrows the climb trigger in m_8107_.
     */
    public boolean m_7090_() {
        return this.m_21223_() <= this.m_21233_() / 2.0F;
    }

    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    static {
        // Range 50, with m_148355_ and the shared selector; m_8024_ searches with it for side-head
        // targets.
        TARGETING_CONDITIONS = TargetingConditions.m_148352_().m_26883_(50.0D).m_148355_().m_26888_(LIVING_ENTITY_SELECTOR);
    }

    /**
     * Claims the MOVE, JUMP and LOOK flags and can start only while invulnerable ticks remain;
     * everything else comes from Goal.
     */
    class WitherDoNothingGoal extends Goal {
        public WitherDoNothingGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            return WitherKingAtomos.this.getInvulnerableTicks() > 0;
        }
    }

    /**
     * Keeps the boss bar name in step with m_5446_, which always returns the fixed displayName
     * whatever custom name is set.
     */
    public void m_6593_(@Nullable Component pCustomName) {
        super.m_6593_(pCustomName);
        this.bossEvent.m_6456_(this.m_5446_());

    }

    private static Component displayName = Component.m_237115_("apocalypse_tnt.atomos");

    public Component m_5446_() {
        return displayName;
    }

    public int getSummonProgress(){
        return this.f_19804_.m_135370_(SUMMON_PROGRESS);
    }

    /**
     * Before summoning, this only fills the boss bar from the summon progress, as progress / 100
     * capped at 1. After summoning, the bar shows health over m_21233_, and the taunts, side-head
     * targeting, the main target slot and block breaking follow.
     */
    protected void m_8024_() {

        if(!is_summoned) {
            this.bossEvent.m_142711_(Math.min(1, this.f_19804_.m_135370_(SUMMON_PROGRESS) / 100f));

        }else {

            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
            super.m_8024_();
            // The taunt picker sets a 450..724 tick delay, then draws numbers 1..10 until one is
            // not among the last five, records it and sends its line. With 10 numbers and at most
            // 5 remembered, at least 5 are always allowed, so the loop ends. The += step then
            // doubles the delay, so 500 becomes 1000.
            if (this.slanderCD <= 0) {
                this.slanderCD = random_src.nextInt(450, 725);
                int nextSlander = 0;
                boolean accept = true;
                while (true) {
                    nextSlander = random_src.nextInt(1, 10+1);
                    accept = true;
                    for (int i : lastSlanders) {
                        if (i == nextSlander) {
                            accept = false;
                            break;
                        }
                    }
                    if (accept) {
                        lastSlanders[slanderIndex] = nextSlander;
                        slanderIndex = (slanderIndex+1) % lastSlanders.length;
                        WitherKingAtomos.message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.slander" + nextSlander, this.m_20183_());
                        this.f_21363_ = 0;
                        slanderCD += Math.max(slanderCD, 65);
                        break;
                    }
                }
            } else {
                slanderCD--;
            }



            // Side heads are skipped while standing still. Each is revisited 10..19 ticks after
            // its last visit; slot i (1 or 2) uses array index i - 1 and fires as head id i + 1.
            if (!this.standStill) {
                for (int i = 1; i < 3; ++i) {
                    if (this.f_19797_ >= this.nextHeadUpdate[i - 1]) {
                        this.nextHeadUpdate[i - 1] = this.f_19797_ + 10 + this.f_19796_.m_188503_(10);
                        // After more than 15 visits without an aimed shot, the head fires a
                        // dangerous skull at a random point within 10 blocks on x and z and 5 on
                        // y, and its counter resets.
                        if (this.idleHeadUpdates[i - 1]++ > 15) {
                            double d0 = Mth.m_216263_(this.f_19796_, this.m_20185_() - 10.0D, this.m_20185_() + 10.0D);
                            double d1 = Mth.m_216263_(this.f_19796_, this.m_20186_() - 5.0D, this.m_20186_() + 5.0D);
                            double d2 = Mth.m_216263_(this.f_19796_, this.m_20189_() - 10.0D, this.m_20189_() + 10.0D);

                            this.performRangedAttack(i + 1, d0, d1, d2, true);
                            this.idleHeadUpdates[i - 1] = 0;
                        }

                        // A stored target is kept only if m_6779_ accepts it, m_20280_ is at most
                        // 900 and m_142582_ holds, and a shot then delays this head by 40..59
                        // ticks. Otherwise the slot is cleared, and a later visit searches for a
                        // new target.
                        int j = this.getAlternativeTarget(i);
                        if (j > 0) {
                            LivingEntity livingentity1 = (LivingEntity) this.m_9236_().m_6815_(j);
                            if (livingentity1 != null && this.m_6779_(livingentity1) && !(this.m_20280_(livingentity1) > 900.0D) && this.m_142582_(livingentity1)) {
                                this.performRangedAttack(i + 1, livingentity1);
                                this.nextHeadUpdate[i - 1] = this.f_19797_ + 40 + this.f_19796_.m_188503_(20);
                                this.idleHeadUpdates[i - 1] = 0;
                            } else {
                                this.setAlternativeTarget(i, 0);
                            }
                        } else {
                            // An empty slot takes a random entity that matches
                            // TARGETING_CONDITIONS in the body box grown by 20, 8 and 20.
                            List<LivingEntity> list = this.m_9236_().m_45971_(LivingEntity.class, TARGETING_CONDITIONS, this, this.m_20191_().m_82377_(20.0D, 8.0D, 20.0D));
                            if (!list.isEmpty()) {
                                LivingEntity livingentity = list.get(this.f_19796_.m_188503_(list.size()));
                                this.setAlternativeTarget(i, livingentity.m_19879_());
                            }
                        }
                    }
                }
            }
            // Slot 0 copies m_5448_'s id, or 0 when there is none, for the steering step in
            // m_8107_.
            if (this.m_5448_() != null) {
                this.setAlternativeTarget(0, this.m_5448_().m_19879_());
            } else {
                this.setAlternativeTarget(0, 0);
            }

            // When the 20-tick countdown reaches 0, blocks are destroyed in a 7 by 7 area from the
            // feet up through 7 layers. A block is destroyed if it is Blocks.f_50080_, or if it
            // passes canEntityDestroy and the Forge destroy event. Level event 1022 plays if any
            // block broke.
            if (this.destroyBlocksTick > 0) {
                --this.destroyBlocksTick;
                if (this.destroyBlocksTick == 0) {
                    int i1 = Mth.m_14107_(this.m_20186_());
                    int j1 = Mth.m_14107_(this.m_20185_());
                    int i2 = Mth.m_14107_(this.m_20189_());
                    boolean flag = false;

                    for (int j2 = -3; j2 <= 3; ++j2) {
                        for (int k2 = -3; k2 <= 3; ++k2) {
                            for (int l = 0; l <= 6; ++l) {
                                int i3 = j1 + j2;
                                int j3 = i1 + l;
                                int k3 = i2 + k2;
                                BlockPos blockpos = new BlockPos(i3, j3, k3);
                                BlockState blockstate = this.m_9236_().m_8055_(blockpos);
                                if (blockstate.m_60734_() == Blocks.f_50080_ || blockstate.canEntityDestroy(this.m_9236_(), blockpos, this) && ForgeEventFactory.onEntityDestroyBlock(this, blockpos, blockstate)) {
                                    // The destroy call comes before the OR with flag, so once one
                                    // block has broken the later blocks are still tried.
                                    flag = this.m_9236_().m_46953_(blockpos, true, this) || flag;
                                }
                            }
                        }
                    }

                    if (flag) {
                        this.m_9236_().m_5898_((Player)null, 1022, this.m_20183_(), 0);
                    }
                }
            }
        }
    }

    /**
     * Players tracked by this entity join the boss bar here and leave it in m_6452_.
     */
    public void m_6457_(ServerPlayer p_31495_) {
        super.m_6457_(p_31495_);
        this.bossEvent.m_6543_(p_31495_);

    }

    public void m_6452_(ServerPlayer p_32109_) {
        super.m_6452_(p_32109_);
        this.bossEvent.m_6539_(p_32109_);

    }

    /**
     * The nine listed damage types always count as invulnerable; anything else falls through to
     * the inherited check. m_6469_ and m_6667_ both ask this first.
     */
    public boolean m_6673_(DamageSource p_31568_) {
        if (!p_31568_.m_276093_(DamageTypes.f_268565_) && !p_31568_.m_276093_(DamageTypes.f_268613_) && !p_31568_.m_276093_(DamageTypes.f_268684_) && !p_31568_.m_276093_(DamageTypes.f_268448_) && !p_31568_.m_276093_(DamageTypes.f_268722_) && !p_31568_.m_276093_(DamageTypes.f_268566_) && !p_31568_.m_276093_(DamageTypes.f_268612_) && !p_31568_.m_276093_(DamageTypes.f_268576_) && !p_31568_.m_276093_(DamageTypes.f_268450_)) {
            return super.m_6673_(p_31568_);
        } else {
            return true;
        }
    }

    /**
     * Total of recent health changes. Each change in m_21153_ adds to it, a large drop adds 60,
     * and m_8119_ subtracts 2.5 per tick. Above 40, health decreases are refused and m_6469_
     * passes 0 damage on.
     */
    private float dps = 0f;
    private static final float dps_decrease = 2.5f;
    /**
     * Ticks until the next player sweep in m_8119_.
     */
    private int clearCD = 0;
    /**
     * Not saved to NBT. After a reload it becomes true on the first tick, because SUMMON_PROGRESS
     * comes back at 100 or more and m_8119_ increments it past the threshold.
     */
    private boolean is_summoned = false;

    /**
     * Stops the boss music for every player in this level and sets f_20919_ to 1, which halts
     * m_8107_ and isMusicPlaying. It then removes the entity as DISCARDED.
     */
    private void despawn(){
        ClientboundStopSoundPacket stopMusicPacket = new ClientboundStopSoundPacket(SoundEvents.f_12141_.m_11660_(), SoundSource.RECORDS);
        List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
        for(ServerPlayer serverPlayer : players) {
            serverPlayer.f_8906_.m_9829_(stopMusicPacket);
        }
        this.f_20919_ = 1;
        this.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /**
     * Restores saved health after the inherited load. A saved value below m_21233_ is kept only if
     * summoning had finished; otherwise health is reset to full. super.m_21153_ is called directly
     * because the override below refuses decreases while is_summoned is false, as it still is
     * right after loading.
     */
    @Override
    public void m_20258_(CompoundTag p_20259_) {
        super.m_20258_(p_20259_);
        if (p_20259_.m_128425_("Health", 99)) {
            float saved_hp = p_20259_.m_128457_("Health");
            if(getSummonProgress() >= 100 && saved_hp < m_21233_()) {
                super.m_21153_( saved_hp);
            }else {
                super.m_21153_(m_21233_());
            }
        }
    }

    /**
     * A health setter with a throttle: decreases are refused while dps exceeds 40 or before
     * summoning. A drop of 40 or more costs only 10 and adds 60 to dps, and only when dps is under
     * 40; at exactly 40 such a drop is ignored. At 1000 health, setting 900 gives 990 and dps 60,
     * so decreases stay refused until eight decay ticks bring dps to 40 (60 - 8 * 2.5). Smaller
     * changes, rises included, are applied and added to dps.
     */
    public void m_21153_(float newHP){
        boolean is_negative = newHP < this.m_21223_();
        if (is_negative && (dps > 40 || !is_summoned)) return;

        if(m_21223_() - newHP >= 40){
            if(dps < 40){
                dps += 60;
                super.m_21153_(m_21223_() - 10f);
            }
            return;
        }

        dps += Math.max(Math.abs(m_21223_() - newHP), 0);
        super.m_21153_(newHP);
    }

    @Override
    public void m_6667_(DamageSource p_21014_) {
        // Dies only when the source is not one it is invulnerable to, health is not above 0 and
        // summoning is done; any other call is ignored.
        if (!this.m_6673_(p_21014_)) {
            if (!(this.m_21223_() > 0f) && is_summoned) {
                super.m_6667_(p_21014_);
            }
        }
    }

    @Override
    protected void m_6475_(DamageSource p_21240_, float p_21241_) {
        // Caps each amount at 30. It applies the damage only after summoning, before the death
        // count starts, for sources other than f_286979_, and while dps is at most 40.
        p_21241_ = Math.min(p_21241_, 30f);
        if(is_summoned && f_20919_ == 0 && (!p_21240_.m_276093_(DamageTypes.f_286979_) && !(dps > 40))) {
            super.m_6475_(p_21240_, p_21241_);
        }
    }

    /**
     * Acts only on an entity still alive (m_6084_) that isn't a BossMusicEntity, a lackey or a
     * player. It speaks only if m_213877_() holds after the removal calls.
     */
    private final void instaKill(ServerLevel serverLevel, LivingEntity livingEntity){

        if(livingEntity.m_6084_() && !(livingEntity instanceof BossMusicEntity) && !(livingEntity instanceof WitherSkeletonLackey) && !(livingEntity instanceof Player)){
            // Zeroes health, marks the spot with a bolt and particles, then runs m_6667_ with a
            // m_269425_ source and removes the entity through several removal calls.
            livingEntity.m_21153_(0f);
            LightningBolt bolt = new LightningBolt(EntityType.f_20465_, serverLevel);
            bolt.m_7678_(livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), random_src.nextFloat() * 360, 0);
            serverLevel.m_7967_(bolt);
            ParticleDrawer.sendParticlesForced(serverLevel, ParticleTypes.f_123759_, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), 25, 2.0, 2.0, 2.0, 0.0d);
            livingEntity.m_6667_(m_9236_().m_269111_().m_269425_());
            livingEntity.m_142687_(Entity.RemovalReason.KILLED);
            livingEntity.invalidateCaps();
            livingEntity.m_142467_(Entity.RemovalReason.KILLED);
            livingEntity.m_141960_(EntityInLevelCallback.f_156799_);
            livingEntity.m_146870_();


            if(livingEntity.m_213877_()){
                if(random_src.nextBoolean()) WitherKingAtomos.message(serverLevel, "apocalypse_tnt.atomos.lines.kill_other_boss", this.m_20183_(), 0.3f);
                else WitherKingAtomos.message(serverLevel, "apocalypse_tnt.atomos.lines.kill_other_boss2", this.m_20183_(), 0.3f);
            }

            ParticleDrawer.sendParticlesForced(serverLevel, ParticleTypes.f_123797_, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), 150, 3.0, 3.0, 3.0, -3.0d);
            // Runs even when m_213877_ was false, so every call that passes the first test resets
            // f_21363_ and delays the next taunt.
            f_21363_ = 0;
            slanderCD += Math.max(slanderCD, 65);

        }
    }

    /**
     * The checks run in order: invulnerable types, not yet summoned or already dying, damage
     * caused by any WitherKingAtomos, then f_286979_. That last type plays the killcmd line on the
     * server and despawns the boss instead of dealing damage.
     */
    public boolean m_6469_(DamageSource p_31509_, float p_31510_) {
        if (this.m_6673_(p_31509_)) {
            return false;
        } else if (!is_summoned || f_20919_ != 0) {
            return false;
        } else if (p_31509_.m_7639_() instanceof WitherKingAtomos) {
            return false;
        } else if(p_31509_.m_276093_(DamageTypes.f_286979_)){
            if(!m_9236_().f_46443_){
                WitherKingAtomos.message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.killcmd", this.m_20183_());
                despawn();
            }
            return false;
        }else if (this.getInvulnerableTicks() > 0 && !p_31509_.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        } else {

            {
                Entity entity = p_31509_.m_7640_();
                // Arrows are ignored when m_7090_ holds and tridents always are, as is damage
                // caused by a non-player living entity with the same m_6336_.
                if (this.m_7090_() && entity instanceof AbstractArrow) {
                    return false;
                }

                if ((entity instanceof ThrownTrident)) {
                    return false;
                }

                Entity entity1 = p_31509_.m_7639_();
                if (entity1 != null && !(entity1 instanceof Player) && (entity1 instanceof LivingEntity) && ((LivingEntity) entity1).m_6336_() == this.m_6336_()) {
                    return false;
                }

                // Non-finite amounts become 0 and finite ones are capped at 20, so 1e30 deals 20
                // and infinity deals 0. That makes 20, not the 30 in m_6475_, the working limit
                // for hits routed here.
                float real_damage = Float.isFinite(p_31510_) ? Math.min(p_31510_, 20f) : 0f;


                // Each hit that reaches this point starts the 20-tick block-breaking countdown if
                // it is idle, and adds 3 to both idle head counters, so a damaged boss fires
                // random skulls sooner.
                if (this.destroyBlocksTick <= 0) {
                    this.destroyBlocksTick = 20;
                }

                for (int i = 0; i < this.idleHeadUpdates.length; ++i) {
                    this.idleHeadUpdates[i] += 3;
                }

                // While dps exceeds 40, the hit still goes to the inherited handler, but with 0
                // damage.
                if (dps > 40) {
                    return super.m_6469_(p_31509_, 0f);
                }

                return super.m_6469_(p_31509_, real_damage);
            }
        }
    }

    public void m_147240_(double p_31489_, double p_31490_, double p_31491_) {
    }

    protected void m_7472_(DamageSource p_32160_, int p_32161_, boolean p_32162_) {
    }

    public void m_6043_() {
        this.f_20891_ = 0;
    }

    protected boolean m_7341_(Entity p_31581_) {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    /**
     * Both effect methods return false without applying anything, so no effect reaches this boss
     * through them; the m_147207_ call in the area attack acts on the target, not on this boss.
     */
    public boolean m_7301_(MobEffectInstance p_31598_) {
        return false;
    }
    public boolean m_147207_(MobEffectInstance p_183598_, @Nullable Entity p_183599_) {
        return false;
    }


    /**
     * Summon counter starting at 0; at 100, m_8119_ marks the boss summoned. It is kept in synced
     * data and saved as SUMMON_PROGRESS.
     */
    private static final EntityDataAccessor<Integer> SUMMON_PROGRESS = SynchedEntityData.m_135353_(WitherKingAtomos.class, EntityDataSerializers.f_135028_);

    /**
     * Registers a default for every synced accessor before any get or set uses it.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SUMMON_PROGRESS, 0);
        this.f_19804_.m_135372_(DATA_TARGET_A, 0);
        this.f_19804_.m_135372_(DATA_TARGET_B, 0);
        this.f_19804_.m_135372_(DATA_TARGET_C, 0);
        this.f_19804_.m_135372_(DATA_ID_INV, 0);
    }

    /**
     * Saves summon progress and invulnerable ticks; health goes through the inherited save and is
     * read back in m_20258_.
     */
    public void m_7380_(CompoundTag p_31591_) {
        super.m_7380_(p_31591_);
        p_31591_.m_128405_("SUMMON_PROGRESS", this.f_19804_.m_135370_(SUMMON_PROGRESS));
        p_31591_.m_128405_("Invul", this.getInvulnerableTicks());
    }

    /**
     * Restores Invul and SUMMON_PROGRESS; a tag without them reads 0, so summoning restarts from
     * the beginning.
     */
    public void m_7378_(CompoundTag p_31559_) {
        super.m_7378_(p_31559_);
        this.setInvulnerableTicks(p_31559_.m_128451_("Invul"));

        if (this.m_8077_()) {
            this.bossEvent.m_6456_(this.m_5446_());

        }
        this.f_19804_.m_135381_(SUMMON_PROGRESS, p_31559_.m_128451_("SUMMON_PROGRESS"));
    }

    /**
     * Until summoned, each tick adds one to SUMMON_PROGRESS and runs only the inherited tick
     * before returning. This runs on every side the entity ticks on, so each side counts to 100
     * itself.
     */
    @Override
    public void m_8119_() {

        if(!is_summoned) {

            if(!is_summoned){
                int progress = this.f_19804_.m_135370_(SUMMON_PROGRESS);
                this.f_19804_.m_135381_(SUMMON_PROGRESS, ++progress);
                // At 100, the side where f_46443_ is true starts the music through
                // BossMusicClientPack. The other side announces the summoning only if health is
                // full, so a reload with saved damage starts silently.
                if(progress >= 100){
                    is_summoned = true;


                    if(m_9236_().f_46443_){
                        BossMusicClientPack.playMusic(
                                SoundEvents.f_12141_,
                                SoundSource.RECORDS,
                                this, 15, 1, m_9236_().f_46441_.m_188505_()
                        );

                    }
                    if(!m_9236_().f_46443_ && m_21223_() == m_21233_()){


                        switch (random_src.nextInt(3)){
                            case 1 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.summoned2", this.m_20183_());
                            case 2 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.summoned3", this.m_20183_());
                            default -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.summoned1", this.m_20183_());
                        }
                        this.f_21363_ = 0;
                        slanderCD += Math.max(slanderCD, 65);

                        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12563_, SoundSource.MASTER, 5.0f, 1.0f);
                    }
                }

            }
            super.m_8119_();
            return;
        }

        // dps falls by 2.5 per tick once summoned.
        if(dps > 0){
            dps -= dps_decrease;
        }

        // Every 20..29 ticks the server sweeps. It despawns the boss if m_21515_ is false, unless
        // the first listed player has the name checked there. It switches PEACEFUL to HARD, then
        // handles each living player that has been added to the world.
        if (clearCD > 0){
            clearCD--;
        }else{
            clearCD = random_src.nextInt(20, 30);

            if(!m_9236_().f_46443_){

                if(!this.m_21515_() && ( m_9236_().m_6907_().isEmpty() || !m_9236_().m_6907_().get(0).m_7755_().getString().equals("Dev") )){
                    WitherKingAtomos.message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.no_ai", this.m_20183_());
                    despawn();
                    return;
                }

                if(m_9236_().m_46791_() == Difficulty.PEACEFUL) m_9236_().m_7654_().m_129827_(Difficulty.HARD, true);
                boolean said_something = false;
                List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                for(ServerPlayer serverPlayer : players) {
                    if (serverPlayer != null && serverPlayer.m_6084_() && serverPlayer.isAddedToWorld()) {

                        // A player for whom m_7500_ holds is set to SURVIVAL, and the boss gains
                        // 10 through m_5634_. Only the first such player in a sweep triggers a
                        // line, and that player also brings the next sweep 10 ticks closer.
                        if(serverPlayer.m_7500_()){
                              serverPlayer.m_143403_(GameType.SURVIVAL);
                              m_5634_(10);
                              if(!said_something){
                                  switch (random_src.nextInt(6)){
                                      case 1 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative2", this.m_20183_());
                                      case 2 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative3", this.m_20183_());
                                      case 3 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative4", this.m_20183_());
                                      case 4 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative5", this.m_20183_());
                                      case 5 -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative6", this.m_20183_());
                                      default -> message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.creative1", this.m_20183_());
                                  }
                                  said_something = true;

                                  this.f_21363_ = 0;
                                  slanderCD += Math.max(slanderCD, 65);
                                  clearCD -= 10;
                              }
                        }


                        // A non-spectator more than 125 blocks away is moved to where a one-block
                        // ray from the boss along m_20252_ ends or first meets a block outline,
                        // which is just in front of the boss. When the boss is below full health,
                        // a 75% roll sends a taunt naming the player.
                        if (!serverPlayer.m_5833_() && serverPlayer.m_20270_(this) > 125.0f){

                            BlockHitResult inFront = m_9236_().m_45547_(
                                    new ClipContext(
                                            this.m_20182_(),
                                            this.m_20252_(1.0f).m_82505_(this.m_20182_()),
                                            ClipContext.Block.OUTLINE,
                                            ClipContext.Fluid.NONE,
                                            this));
                            serverPlayer.m_6021_(inFront.m_82450_().f_82479_, inFront.m_82450_().f_82480_, inFront.m_82450_().f_82481_);
                            if(this.m_21223_() != this.m_21233_() && random_src.nextFloat() < 0.75){
                                WitherKingAtomos.message((ServerLevel) m_9236_(), "HEY, " + serverPlayer.m_5446_().getString() +" get back HERE!", inFront.m_82425_());
                                this.f_21363_ = 0;
                                slanderCD += Math.max(slanderCD, 65);
                            }
                            m_9236_().m_5594_(null, inFront.m_82425_(), SoundEvents.f_11852_, SoundSource.BLOCKS, 10, 1.0F);

                        }
                        // Removes three effects from every living player on each sweep.
                        serverPlayer.m_21195_(MobEffects.f_19607_);
                        serverPlayer.m_21195_(MobEffects.f_19596_);
                        serverPlayer.m_21195_(MobEffects.f_19609_);

                        // Casts an 8-block ray up from each player. If it meets a block, a fast
                        // TNT with a 17..19 tick fuse appears one block below the hit point, so
                        // players under a roof are shelled.
                        BlockHitResult upwards = m_9236_().m_45547_(
                                new ClipContext(serverPlayer.m_20182_(),
                                        serverPlayer.m_20182_().m_82520_(0, 8, 0),
                                        ClipContext.Block.COLLIDER,
                                        ClipContext.Fluid.NONE,
                                        this));
                        if(upwards.m_6662_() != HitResult.Type.MISS){
                            CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(m_9236_());
                            primedtnt.setup(TNTCreator.fast_vanilla.get());
                            primedtnt.m_6034_(upwards.m_82450_().f_82479_, upwards.m_82450_().f_82480_ - 1, upwards.m_82450_().f_82481_);
                            primedtnt.m_32085_(random_src.nextInt(17, 20));
                            m_9236_().m_7967_(primedtnt);
                        }

                    }
                }
            }
        }
        super.m_8119_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22279_, 0.9D)
                .m_22268_(Attributes.f_22280_, 0.8999999761581421D)
                .m_22268_(Attributes.f_22276_, 2000)
                .m_22268_(Attributes.f_22281_, 26.5D)
                .m_22268_(Attributes.f_22278_, 90)
                .m_22268_(Attributes.f_22284_, 56)
                .m_22268_(Attributes.f_22277_, 10000);
    }


    public boolean m_142535_(float p_184574_, float p_184575_, DamageSource p_184576_) {
        return false;
    }

    public boolean m_6060_() {
        return false;
    }

    /**
     * The same test as LIVING_ENTITY_SELECTOR, plus a live target and a summoned boss; m_8024_
     * uses it to keep side-head targets.
     */
    public boolean m_6779_(LivingEntity target) {
        return this.is_summoned && target.m_6084_() && (target instanceof Player && !target.m_5833_() || target.m_21233_() > 50.0F);
    }

    /**
     * Settings and entity type for the fast_vanilla TNT, resolved per instance when the boss is
     * built; both TNT spawners create their primed TNT from entity_type.
     */
    private final RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(TNTCreator.fast_vanilla.get());
    private final EntityType<?> entity_type = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
    /**
     * One generator shared by every instance and every static use.
     */
    private static final Random random_src = new Random();

    /**
     * The death sequence counts f_20919_ up by one per call and ends with removal at 220.
     */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 150 && this.f_20919_ <= 220) {
            float f2 = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
            float f5 = (this.f_19796_.m_188501_() - 0.5F) * 4.0F;
            float f6 = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
            this.m_9236_().m_7106_(ParticleTypes.f_123812_, this.m_20185_() + (double) f2, this.m_20186_() + 2.0D + (double) f5, this.m_20189_() + (double) f6, 0.0D, 0.0D, 0.0D);
        }

        // While the loot rule holds, XP of Mth.m_14143_(1000 * 0.08) = 80, before the Forge event
        // adjusts it, spills every 5 ticks from 155 to 220, which is 14 times. Another 200 (1000 *
        // 0.2) drops at 220.
        boolean dropsLoot = this.m_9236_().m_46469_().m_46207_(GameRules.f_46135_);
        int i = 1000;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {



            if (this.f_20919_ > 5 && this.f_20919_ < 210 && this.f_20919_ % 8 == 0) {
                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12557_, SoundSource.MASTER, 50.0F, 1.0F);
            }

            if (this.f_20919_ > 150 && this.f_20919_ % 5 == 0 && dropsLoot) {
                int i2 = ForgeEventFactory.getExperienceDrop(this, this.m_5448_() instanceof ServerPlayer ? (ServerPlayer) this.m_5448_() : null, Mth.m_14143_((float) i * 0.08F));
                ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), i2);
            }

            // On the first death tick, unless the boss is silent, this empties the bar, kills and
            // forgets the lackeys and speaks. It then freezes motion with m_20242_(true), syncs
            // that through TNTCreator.syncMovement and stops the music for everyone in the level.
            if(this.f_20919_ == 1  && !m_20067_()) {

                bossEvent.m_142711_(0f);

                Iterator<WitherSkeletonLackey> it = lackeys.iterator();
                while(it.hasNext()){
                    WitherSkeletonLackey lackey = it.next();
                    if(lackey != null) lackey.m_6074_();
                }
                lackeys.clear();

                message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.death1", this.m_20183_());

                this.m_20242_(true);
                this.m_20256_(Vec3.f_82478_);
                TNTCreator.syncMovement(this, serverLevel);
                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11891_, SoundSource.MASTER, 30, 1.0f);

                ClientboundStopSoundPacket stopMusicPacket = new ClientboundStopSoundPacket(SoundEvents.f_12141_.m_11660_(), SoundSource.RECORDS);
                List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                for(ServerPlayer serverPlayer : players) {
                    serverPlayer.f_8906_.m_9829_(stopMusicPacket);
                }

            } else if(this.f_20919_ == 100){
                // Later lines come at 100, 150 and 210 with falling pitch: 0.75, 0.6 and 0.4.
                message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.death2", this.m_20183_(), 0.75f);
            } else if(this.f_20919_ == 150){
                message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.death3", this.m_20183_(), 0.6f);
            } else if(this.f_20919_ == 210){
                message((ServerLevel) m_9236_(), "apocalypse_tnt.atomos.lines.death4", this.m_20183_(), 0.4f);
            }



        }
        // Rises 0.1 per tick, so up to 22 blocks over the 220 ticks if nothing blocks the way.
        this.m_6478_(MoverType.SELF, new Vec3(0.0D, (double) 0.1F, 0.0D));

        if(this.f_20919_ > 200) {
            m_9236_().m_7106_(ParticleTypes.f_123784_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 0, 0, 0);
        }

        // On the final tick: bonus XP, a 10% roll for Items.f_42703_ and a 20% roll for the
        // teleport rod, each drop passed to m_32064_. Then the boss is removed as KILLED and a
        // game event is sent.
        if (this.f_20919_ == 220 && this.m_9236_() instanceof ServerLevel) {

            if (dropsLoot) {

                int i2 = ForgeEventFactory.getExperienceDrop(this, this.m_5448_() instanceof ServerPlayer ? (ServerPlayer) this.m_5448_() : null, Mth.m_14143_((float) i * 0.2F));
                ExperienceOrb.m_147082_((ServerLevel) this.m_9236_(), this.m_20182_(), i2);

                if(m_9236_().f_46441_.m_188501_() < 0.1f) {
                    ItemEntity dropped = this.m_19998_(Items.f_42703_);
                    if (dropped != null) {
                        dropped.m_32064_();
                    }
                }

                if(m_9236_().f_46441_.m_188501_() < 0.2f) {
                    ItemEntity dropped = this.m_19998_(ApocalypseTntModItems.TELEPORT_ROD.get());
                    if (dropped != null) {
                        dropped.m_32064_();
                    }
                }
            }

            this.m_142687_(Entity.RemovalReason.KILLED);
            this.m_146850_(GameEvent.f_223707_);
        }
    }

    /**
     * True from the end of summoning until the death count starts; despawn sets the count to 1,
     * which also makes it false.
     */
    @Override
    public boolean isMusicPlaying() {
        return is_summoned && f_20919_ <= 0;
    }

}
