/*
 * Defines a boss variant of the vanilla enderman that spends its first 100 ticks summoning,
 * refusing all damage while a synced counter fills its purple boss bar, then switches the bar to
 * health and starts fighting. Two nested goals decide when it stares back and when it teleports
 * toward its target or to a random spot, and each teleport attempt on a server level drops a
 * primed TNT built from the fast_vanilla settings. The server tick adds timed lightning strikes, a
 * four-step attack cycle and a periodic removal of three effects from players in the level. The
 * health setter, the damage handlers and the tick share the dps value, which limits how fast
 * health can fall, and all of them depend on the is_summoned flag that only the tick sets. On
 * death the entity rises for 100 ticks, paying out experience in steps before dropping its items
 * and removing itself.
 */
package net.selnonex.tnt.entities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.BossMusicClientPack;

/**
 * Implements BossMusicEntity through isMusicPlaying; m_6779_ also checks that interface so this
 * boss never targets other such bosses.
 */
public class EndermanKingElectronos extends EnderMan implements BossMusicEntity {

    /**
     * Compared against squared distances, so no square root is needed; both teleport paths in
     * EndermanLookForPlayerGoal use it to choose between approaching the target and a random jump.
     */
    private static final double TELEPORT_THRESHOLD_SQR = 50.0;
    /**
     * Beyond this squared distance the freeze goal will not start, even when the player is
     * looking.
     */
    private static final double SEEN_BY_TARGET_RANGE_SQR = 256.0; // 16*16

    /**
     * Per m_8024_, progress shows the summon counter before is_summoned and the health ratio after
     * it; players join and leave the bar through m_6457_ and m_6452_.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) (new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS)).m_7003_(true);

    /**
     * Setting health to its maximum goes through the overridden m_21153_, whose guard only stops
     * decreases, so this passes even before summoning.
     */
    public EndermanKingElectronos(EntityType<? extends EndermanKingElectronos> p_21723_, Level p_21724_) {
        super(ApocalypseTntModEntities.ELECTRONOS.get(), p_21724_);
        this.m_21153_(this.m_21233_());
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new EndermanFreezeWhenLookedAt(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new EndermanLookForPlayerGoal(this, this::m_21674_));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // Returns one fixed height for every pose and size, ignoring both arguments.
        return 3.8249998F;
    }

    @Override
    public boolean m_32534_(Player p_32535_) {
        // The stack at index 3 of the player's f_35975_ list goes to Forge's hook, which can
        // cancel the stare test entirely.
        ItemStack itemstack = p_32535_.m_150109_().f_35975_.get(3);
        if (ForgeHooks.shouldSuppressEnderManAnger(this, p_32535_, itemstack)) {
            return false;
        } else {
            // Dot product of the player's unit view vector with the unit vector from the player's
            // eye to this entity's eye; the allowed cone widens as the player comes closer. At
            // distance 5 the threshold is 1 - 0.005 = 0.995, about 5.7 degrees off centre; at 25
            // it is 0.999, about 2.6 degrees. Line of sight is needed as well.
            Vec3 vec3 = p_32535_.m_20252_(1.0F).m_82541_();
            Vec3 vec31 = new Vec3(this.m_20185_() - p_32535_.m_20185_(), this.m_20188_() - p_32535_.m_20188_(), this.m_20189_() - p_32535_.m_20189_());
            double d0 = vec31.m_82553_();
            vec31 = vec31.m_82541_();
            double d1 = vec3.m_82526_(vec31);
            return d1 > 1.0D - 0.025D / d0 && p_32535_.m_142582_(this);
        }
    }

    @Override
    public boolean m_32500_(Entity p_32501_) {
        // The TNT spawns before the destination is checked, so it stays at the starting spot
        // whether or not the teleport succeeds; nextInt(25, 30) gives a fuse of 25 to 29 ticks.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(serverLevel);
            primedtnt.setup(TNTCreator.fast_vanilla.get());
            primedtnt.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            primedtnt.m_32085_(random_src.nextInt(25, 30));
            serverLevel.m_7967_(primedtnt);
        }
        // vec3 points from the target's eye to this entity at half height. Subtracting 16 times it
        // moves the destination 16 blocks toward the target, plus up to 4 blocks of horizontal
        // jitter and -8 to 7 vertically. Example: self at x 20 and target at x 0 on one level give
        // x between 0 and 8.
        Vec3 vec3 = new Vec3(this.m_20185_() - p_32501_.m_20185_(), this.m_20227_(0.5D) - p_32501_.m_20188_(), this.m_20189_() - p_32501_.m_20189_());
        vec3 = vec3.m_82541_();
        double d0 = 16.0D;
        double d1 = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 8.0D - vec3.f_82479_ * d0;
        double d2 = this.m_20186_() + (double) (this.f_19796_.m_188503_(16) - 8) - vec3.f_82480_ * d0;
        double d3 = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 8.0D - vec3.f_82481_ * d0;
        return this.m_32543_(d1, d2, d3);
    }

    @Override
    protected boolean m_32529_() {
        // Only attempted when m_5776_ is false and m_6084_ is true; otherwise nothing spawns and
        // false is returned.
        if (!this.m_9236_().m_5776_() && this.m_6084_()) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(serverLevel);
                primedtnt.setup(TNTCreator.fast_vanilla.get());
                primedtnt.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                primedtnt.m_32085_(random_src.nextInt(25, 30));
                serverLevel.m_7967_(primedtnt);
            }
            // Random destination up to 32 blocks away on each horizontal axis and -32 to 31
            // vertically; the TNT above uses the same fuse range as m_32500_.
            double d0 = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 64.0D;
            double d1 = this.m_20186_() + (double) (this.f_19796_.m_188503_(64) - 32);
            double d2 = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 64.0D;
            return this.m_32543_(d0, d1, d2);
        } else {
            return false;
        }
    }

    /**
     * Shared by both teleport methods; it returns true only when the move happened, which the goal
     * relies on before resetting its timers.
     */
    private boolean m_32543_(double p_32544_, double p_32545_, double p_32546_) {
        BlockPos.MutableBlockPos blockpos$mutableblockpos = new BlockPos.MutableBlockPos(p_32544_, p_32545_, p_32546_);

        // Scans down from the requested point to the first block whose m_280555_ is true, or to
        // the level's m_141937_ floor; the ground found only validates the spot, and the event
        // still receives the unadjusted coordinates.
        while (blockpos$mutableblockpos.m_123342_() > this.m_9236_().m_141937_() && !this.m_9236_().m_8055_(blockpos$mutableblockpos).m_280555_()) {
            blockpos$mutableblockpos.m_122173_(Direction.DOWN);
        }

        BlockState blockstate = this.m_9236_().m_8055_(blockpos$mutableblockpos);
        boolean flag = blockstate.m_280555_();
        // Ground holding a fluid in the FluidTags.f_13131_ tag rejects the spot.
        boolean flag1 = blockstate.m_60819_().m_205070_(FluidTags.f_13131_);
        if (flag && !flag1) {
            // Forge listeners may cancel the move or change the target; from here on the event's
            // coordinates are used, not the arguments.
            net.minecraftforge.event.entity.EntityTeleportEvent.EnderEntity event = net.minecraftforge.event.ForgeEventFactory.onEnderTeleport(this, p_32544_, p_32545_, p_32546_);
            if (event.isCanceled()) return false;
            // The start position is captured first so the game event marks where the entity left
            // from.
            Vec3 vec3 = this.m_20182_();
            boolean flag2 = this.m_20984_(event.getTargetX(), event.getTargetY(), event.getTargetZ(), true);
            if (flag2) {
                this.m_9236_().m_214171_(GameEvent.f_238175_, vec3, GameEvent.Context.m_223717_(this));
                // Unless m_20067_ is true, the sound plays at the f_19854_ to f_19856_ coordinates
                // and again from the entity itself.
                if (!this.m_20067_()) {
                    this.m_9236_().m_6263_((Player) null, this.f_19854_, this.f_19855_, this.f_19856_, SoundEvents.f_11852_, this.m_5720_(), 1.0F, 1.0F);
                    this.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
                }
            }

            return flag2;
        } else {
            return false;
        }
    }

    /**
     * Stops moving and stares back while the current target player looks at this entity from
     * within 16 blocks; each tick it re-aims the head and emits a particle at eye height.
     */
    static class EndermanFreezeWhenLookedAt extends Goal {
        private final EndermanKingElectronos enderman;
        @Nullable
        private LivingEntity target;

        public EndermanFreezeWhenLookedAt(EndermanKingElectronos p_32554_) {
            this.enderman = p_32554_;
            // Claiming JUMP and MOVE keeps lower-priority movement goals, including melee, from
            // running together with this one.
            this.m_7021_(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
        }

        public boolean m_8036_() {
            // The target is cached here and read by m_8037_, so m_8036_ must have succeeded before
            // ticking; non-player targets never freeze the entity.
            this.target = this.enderman.m_5448_();
            if (!(this.target instanceof Player)) {
                return false;
            } else {
                double d0 = this.target.m_20280_(this.enderman);
                return (d0 > SEEN_BY_TARGET_RANGE_SQR) ? false : this.enderman.m_32534_((Player) this.target);
            }
        }

        public void m_8056_() {
            // Navigation is stopped once on start; the claimed MOVE flag keeps lower-priority
            // goals from starting another path while this runs.
            this.enderman.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.enderman.m_21563_().m_24946_(this.target.m_20185_(), this.target.m_20188_(), this.target.m_20189_());
            this.enderman.m_9236_().m_7106_(ParticleTypes.f_123744_, this.enderman.m_20185_(), this.enderman.m_20188_(), this.enderman.m_20189_(), 0, 0, 0);
        }
    }

    /**
     * Picks a player who stares at the entity or passes the supplied predicate, waits a short
     * delay, then commits to it and drives the teleport timing in m_8037_.
     */
    static class EndermanLookForPlayerGoal extends NearestAttackableTargetGoal<Player> {
        private final EndermanKingElectronos enderman;
        @Nullable
        private Player pendingTarget;
        /**
         * Ticks left before a pending player is committed; set in m_8056_ and counted down only
         * while a player is pending.
         */
        private int aggroTime;
        /**
         * Shared counter: burst jumps on the timer path and far-target ticks on the look path both
         * increment it, and either path can reset it.
         */
        private int teleportTime;
        /**
         * Ticks until the next scheduled teleport, starting at 20 to 39; the random source is the
         * outer class's static one.
         */
        private int teleport_cd = random_src.nextInt(20, 40);
        /**
         * Countdown to the next burst of quick teleports, starting at 100 to 199; it can go
         * negative, which is harmless because every check tests <= 0.
         */
        private int fun_tp_cd = random_src.nextInt(100, 200);
        private final TargetingConditions startAggroTargetConditions;
        /**
         * Keeps an already committed target without re-running the stare predicate.
         */
        private final TargetingConditions continueAggroTargetConditions = TargetingConditions.m_148352_().m_148355_();
        private final Predicate<LivingEntity> isAngerInducing;

        public EndermanLookForPlayerGoal(EndermanKingElectronos p_32593_, @Nullable
                Predicate<LivingEntity> p_32594_) {
            super(p_32593_, Player.class, 10, false, false, p_32594_);
            this.enderman = p_32593_;
            // A player qualifies if it stares at the entity or passes m_21674_, and never while
            // m_20367_ holds for it.
            this.isAngerInducing = (p_32563_) -> {
                return (p_32593_.m_32534_((Player)p_32563_) || p_32593_.m_21674_(p_32563_)) && !p_32593_.m_20367_(p_32563_);
            };
            // Starting needs a player within the m_7623_ range that also passes isAngerInducing.
            this.startAggroTargetConditions = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(this.isAngerInducing);
        }

        public boolean m_8036_() {
            // The nearest qualifying player becomes pending, not yet the target; the goal runs
            // only when one exists.
            this.pendingTarget = this.enderman.m_9236_().m_45946_(this.startAggroTargetConditions, this.enderman);
            return this.pendingTarget != null;
        }

        @Override
        public void m_8056_() {
            // m_183277_ adjusts the 5-tick delay; teleportTime is cleared so burst counting starts
            // fresh.
            this.aggroTime = this.m_183277_(5);
            this.teleportTime = 0;
            this.enderman.m_32533_();
        }

        @Override
        public void m_8041_() {
            // Clearing the pending player keeps a stopped goal from promoting it later.
            this.pendingTarget = null;
            super.m_8041_();
        }

        @Override
        public boolean m_8045_() {
            // While a player is pending, the goal continues only as long as it still qualifies,
            // turning the entity to face it on each check. A committed target ends the goal when
            // m_20367_ holds; otherwise the continue conditions or the parent's rules keep it.
            if (this.pendingTarget != null) {
                if (!this.isAngerInducing.test(this.pendingTarget)) {
                    return false;
                } else {
                    this.enderman.m_21391_(this.pendingTarget, 10.0F, 10.0F);
                    return true;
                }
            } else if (this.f_26050_ != null) {
                if (this.enderman.m_20367_(this.f_26050_)) {
                    return false;
                } else {
                    return this.continueAggroTargetConditions.m_26885_(this.enderman, this.f_26050_) ? true : super.m_8045_();
                }
            } else {
                return super.m_8045_();
            }
        }

        @Override
        public void m_8037_() {
            // Without a mob target, the goal's own target is cleared and neither teleport timer
            // moves.
            if (this.enderman.m_5448_() == null) {
                super.m_26070_((LivingEntity) null);
            } else {
                // When teleport_cd runs out, the goal teleports toward the target if the
                // squared distance is over 50 (about 7.07 blocks), otherwise to a random spot.
                // Once fun_tp_cd has reached 0, teleports come 5 to 7 ticks apart and
                // teleportTime counts them. The sixth sees teleportTime at 5, refills fun_tp_cd
                // with 120 to 199 and returns to a 10 to 59 tick gap. fun_tp_cd only counts down
                // on ticks without a teleport.
                if (teleport_cd <= 0) {
                    // Example: a target 10 blocks away gives 100 > 50, so the jump heads toward
                    // it; at 5 blocks the value is 25 and the jump goes to a random spot.
                    if (f_26050_.m_20280_(enderman) > TELEPORT_THRESHOLD_SQR) {
                        this.enderman.m_32500_(this.f_26050_);
                    } else {
                        this.enderman.m_32529_();
                    }

                    // Example: fun_tp_cd at 0 and teleportTime at 2 take the else branch, so
                    // teleportTime becomes 3 and the next jump comes 5 to 7 ticks later.
                    if (!(fun_tp_cd <= 0) || teleportTime >= 5) {
                        if (fun_tp_cd <= 0) fun_tp_cd = random_src.nextInt(120, 200);
                        teleportTime = 0;
                        teleport_cd = random_src.nextInt(10, 60);
                    } else {
                        teleportTime++;
                        teleport_cd = random_src.nextInt(5, 8);
                    }
                } else {
                    fun_tp_cd--;
                    teleport_cd--;
                }
            }

            // Per tick, either the pending player is handled or the look-based teleports run,
            // never both.
            if (this.pendingTarget != null) {
                --this.aggroTime;
                // When the delay runs out the pending player becomes the goal's target and the
                // parent's start routine applies it.
                if (this.aggroTime <= 0) {
                    this.f_26050_ = this.pendingTarget;
                    this.pendingTarget = null;
                    super.m_8056_();
                }
            } else {

                // Look-triggered teleports are skipped during a burst, when fun_tp_cd is 0. Both
                // branches set teleport_cd to 0, so the scheduled teleport above also fires on
                // the next tick. teleportTime is shared with the burst counter, so resetting it
                // here restarts that count.
                if (this.f_26050_ != null && !this.enderman.m_20159_() && fun_tp_cd > 0) {
                    // Within 4 blocks (squared 16) a staring player makes the entity jump to a
                    // random spot; farther away the stare only resets the timers.
                    if (this.enderman.m_32534_((Player)this.f_26050_)) {
                        if (this.f_26050_.m_20280_(this.enderman) < 16.0D) {
                            this.enderman.m_32529_();
                        }

                        this.teleportTime = 0;
                        this.teleport_cd = 0;
                    } else if (this.f_26050_.m_20280_(this.enderman) > TELEPORT_THRESHOLD_SQR && this.teleportTime++ >= m_183277_(30) && this.enderman.m_32500_(this.f_26050_)) {
                        this.teleportTime = 0;
                        this.teleport_cd = 0;
                    }
                }

                // The parent tick runs only while no player is pending.
                super.m_8037_();
            }
        }
    }

    @Override
    public void m_6593_(@Nullable
                        Component p_31483_) {
        // The bar takes its name from m_5446_, which returns the fixed translation key whatever
        // custom name is set here.
        super.m_6593_(p_31483_);
        this.bossEvent.m_6456_(this.m_5446_());
    }

    /**
     * Translation key used as the entity's name and the boss bar title.
     */
    private static Component displayName = Component.m_237115_("apocalypse_tnt.electronos");

    @Override
    public Component m_5446_() {
        return displayName;
    }

    @Override
    protected void m_8024_() {
        // Example: 37 summon ticks give a bar at 0.37, capped at 1.0 from 100 on; once summoned,
        // 375 of 750 health shows 0.5.
        super.m_8024_();
        if (!is_summoned) {
            this.bossEvent.m_142711_(Math.min(1.0f, this.f_19804_.m_135370_(SUMMON_PROGRESS)/100f));
        } else {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    @Override
    public void m_6457_(ServerPlayer p_31485_) {
        super.m_6457_(p_31485_);
        // Each player passed here joins the bar.
        this.bossEvent.m_6543_(p_31485_);
    }

    @Override
    public void m_6452_(ServerPlayer p_31487_) {
        super.m_6452_(p_31487_);
        // Each player passed here leaves the bar.
        this.bossEvent.m_6539_(p_31487_);
    }

    public void makeInvulnerable() {
        // Resets the synced summon counter and the bar to zero; while is_summoned is false,
        // m_8119_ counts the summon up again from 0.
        this.f_19804_.m_135381_(SUMMON_PROGRESS, 0);
        this.bossEvent.m_142711_(0.0f);
    }

    @Override
    public boolean m_6673_(DamageSource damageSource) {
        // Nine damage types count as invulnerable here; m_6469_ refuses them before any other
        // check.
        if (damageSource.m_276093_(DamageTypes.f_268565_)
                || damageSource.m_276093_(DamageTypes.f_268613_)
                || damageSource.m_276093_(DamageTypes.f_268684_)
                || damageSource.m_276093_(DamageTypes.f_268448_)
                || damageSource.m_276093_(DamageTypes.f_268722_)
                || damageSource.m_276093_(DamageTypes.f_268566_)
                || damageSource.m_276093_(DamageTypes.f_268612_)
                || damageSource.m_276093_(DamageTypes.f_268576_)
                || damageSource.m_276093_(DamageTypes.f_268450_))
        {
            return true;
        }
        return super.m_6673_(damageSource);
    }

    /**
     * Running total of recent health changes. Every change through m_21153_ adds to it, healing
     * included, and each summoned tick subtracts dps_decrease. Above 40 it blocks further health
     * loss.
     */
    private float dps = 0;
    /**
     * Example: a dps of 60 needs 14 summoned ticks to fall to 39 and let damage through again.
     */
    private static final float dps_decrease = 1.5f;
    /**
     * Ticks until the next effect sweep in m_8119_; reset to 70, so sweeps come every 71 summoned
     * ticks.
     */
    private int clearCD = 0;
    /**
     * Set on the tick the summon counter reaches 100; not saved, so after loading it is rebuilt
     * from SUMMON_PROGRESS on the first tick.
     */
    private boolean is_summoned = false;
    @Override
    public void m_20258_(CompoundTag p_20259_) {
        super.m_20258_(p_20259_);
        // 99 matches any numeric tag type; the saved value goes straight to the parent setter, so
        // the dps and summon guards cannot block restoring a lower health.
        if (p_20259_.m_128425_("Health", 99)) {
            super.m_21153_(p_20259_.m_128457_("Health"));
        }
    }


    @Override
    public void m_21153_(float p_21154_) {
        // Decreases are dropped entirely before summoning or while dps is above 40.
        boolean is_negative = p_21154_ < this.m_21223_();
        if (is_negative && (this.dps > 40 || !is_summoned)) {
            return;
        }
        // A single drop of 40 or more is clamped to exactly 40 and adds 60 to dps. Example: health
        // 750, request 700 and dps 0 give health 710 and dps 60, which blocks further decreases
        // for 14 ticks.
        if (this.m_21223_() - p_21154_ >= 40) {
            if (this.dps >= 40)
                return;
            this.dps += 60;
            super.m_21153_(this.m_21223_() - 40);
            return;
        }
        // Smaller changes add their size to dps in either direction. Example: 750 to 720 adds 30,
        // so a 15-point hit soon after still lands and can lift dps above 40.
        this.dps += Math.max(Math.abs(this.m_21223_() - p_21154_), 0);
        super.m_21153_(p_21154_);
    }

    @Override
    protected void m_6475_(DamageSource p_21240_, float p_21241_) {
        // Capped at 30 here, below m_6469_'s cap of 40; damage is applied only when summoned,
        // while f_20919_ is 0, with dps at most 40, and for types other than f_286979_.
        p_21241_ = Math.min(p_21241_, 30);
        if (is_summoned && this.f_20919_ == 0 && !p_21240_.m_276093_(DamageTypes.f_286979_) && !(this.dps > 40)) {
            super.m_6475_(p_21240_, p_21241_);
        }
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float damage) {
        // Before summoning, or for a type listed in m_6673_, the hit is refused outright.
        if (!m_6673_(damageSource) && is_summoned) {
            if (damageSource.m_7639_() instanceof WitherBoss) {
                return false;
            }
            if (!(damageSource.m_7639_() instanceof EndermanKingElectronos)) {
                // When f_46443_ is false, this damage type stops the boss music for every player
                // in the level and removes the entity as killed instead of damaging it.
                if (damageSource.m_276093_(DamageTypes.f_286979_) && !this.m_9236_().f_46443_) {
                    ClientboundStopSoundPacket clientboundstopsoundpacket = new ClientboundStopSoundPacket(SoundEvents.f_12149_.m_11660_(), SoundSource.RECORDS);
                    List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                    for (ServerPlayer serverPlayer : players) {
                        serverPlayer.f_8906_.m_9829_(clientboundstopsoundpacket);
                    }
                    this.m_142687_(Entity.RemovalReason.KILLED);
                    return false;
                }

                // Hits whose direct entity is an arrow are ignored.
                Entity projectile = damageSource.m_7640_();
                if (projectile instanceof AbstractArrow)
                    return false;

                Entity attacker = damageSource.m_7639_();
                // Non-player living attackers sharing this entity's m_6336_ value cannot hurt it.
                if (attacker != null && !(attacker instanceof Player) && attacker instanceof LivingEntity livingEntity) {
                    if (livingEntity.m_6336_() == m_6336_())
                        return false;
                }

                // Non-finite damage becomes 0 and anything above 40 becomes 40; with dps above 40
                // the parent still processes the hit, at 0.
                float real_damage = Float.isFinite(damage) ? Math.min(damage, 40) : 0;
                if (this.dps > 40) {
                    return super.m_6469_(damageSource, 0);
                }
                return super.m_6469_(damageSource, real_damage);
            }
            return false;
        }
        return false;
    }


    /**
     * Empty, so calls with these three values do nothing to this entity.
     */
    @Override
    public void m_147240_(double p_147241_, double p_147242_, double p_147243_) {}

    /**
     * Drops nothing here; the death sequence in m_6153_ spawns the rewards instead.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}



    /**
     * Empty override, so the parent's code for this call never runs.
     */
    @Override
    public void m_6043_() {

    }

    @Override
    protected boolean m_7341_(Entity entity) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * This and the next override return false for every effect instance without calling the
     * parent.
     */
    @Override
    public boolean m_7301_(MobEffectInstance potioneffect) {
        return false;
    }

    @Override
    public boolean m_147207_(MobEffectInstance potionEffect, @Nullable Entity entity) {
        return false;
    }

    /**
     * Synced summon counter: increments on every unsummoned tick, drives the bar, and is the only
     * summon state written to disk.
     */
    private static final EntityDataAccessor<Integer> SUMMON_PROGRESS = SynchedEntityData.m_135353_(EndermanKingElectronos.class, EntityDataSerializers.f_135028_);


    @Override
    protected void m_8097_() {
        super.m_8097_();

        // Starts at 0 so a fresh entity begins its 100-tick summon.
        this.f_19804_.m_135372_(SUMMON_PROGRESS, 0);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        // Saved under the same key that m_7378_ reads back.
        compound.m_128405_("SUMMON_PROGRESS", this.f_19804_.m_135370_(SUMMON_PROGRESS));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        if (this.m_8077_())
            this.bossEvent.m_6456_(this.m_5446_());

        // Example: a boss saved at 100 loads with 100; the next tick raises it to 101, sets
        // is_summoned and, with health below the maximum, skips the roar.
        this.f_19804_.m_135381_(SUMMON_PROGRESS, compound.m_128451_("SUMMON_PROGRESS"));
    }




    /**
     * Ticks until the next attack-cycle step; starts at 120 to 199 and counts down only on
     * summoned server ticks.
     */
    private int floatAttackCD = random_src.nextInt(120, 200);
    /**
     * Current step of the attack cycle in m_8119_, from 0 to 3.
     */
    private int floatAttackState = 0;
    /**
     * At zero, lightning can be prepared or released once the target is close.
     */
    private int lightningStrikeCD = 0;
    /**
     * Marked strike points; non-empty between the warning and the strike.
     */
    private final List<BlockPos> strikePos = new ArrayList<>();


    @Override
    public void m_8119_() {
        // Before summoning, a tick only advances the counter and runs the parent tick; no attacks,
        // dps decay or effect sweeps happen.
        if (!is_summoned) {
            if (!is_summoned) {
                this.f_19804_.m_135381_(SUMMON_PROGRESS, this.f_19804_.m_135370_(SUMMON_PROGRESS) + 1);
                int progress = this.f_19804_.m_135370_(SUMMON_PROGRESS);
                if (progress >= 100) {
                    is_summoned = true;
                    // When f_46443_ is true the music starts through BossMusicClientPack;
                    // otherwise the roar plays, and only if health is at its maximum.
                    if (this.m_9236_().f_46443_) {
                        BossMusicClientPack.playMusic(SoundEvents.f_12149_, SoundSource.RECORDS, this, 15f, 1f, this.m_9236_().f_46441_.m_188505_());
                    }
                    if (!this.m_9236_().f_46443_)
                        if (this.m_21223_() == this.m_21233_()) {
                            this.m_9236_().m_5594_((Player) null, this.m_20183_(), SoundEvents.f_11880_, SoundSource.MASTER, 20f, 1f);
                        }
                }
            }
            super.m_8119_();
            return;
        }

        // Lightning and the attack cycle need a ServerLevel; the dps decay and sweep timer below
        // run on every summoned tick.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            LivingEntity target = this.m_5448_();
            // Lightning works in two phases, each needing the target within 5 blocks (squared 25):
            // the first marks 7 points and waits 20 to 24 ticks, the next strikes them all and
            // waits 125 to 149. If the target has moved away by then, the marks stay until it
            // returns.
            if (this.lightningStrikeCD > 0) this.lightningStrikeCD--;
            else if (target != null && target.m_20280_(this) < 25) {
                if (strikePos.isEmpty()) {
                    this.lightningStrikeCD = random_src.nextInt(20, 25);
                    for (int i = 0; i < 7; i++) {
                        // Offsets are -10 to 9 blocks around the truncated position; y is one
                        // above the surface heightmap at that column.
                        int x = (int) m_20185_() + random_src.nextInt(-10, 10);
                        int z = (int) m_20189_() + random_src.nextInt(-10, 10);
                        int y = serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) + 1;

                        strikePos.add(new BlockPos(x, y, z));

                        serverLevel.m_8767_(ParticleTypes.f_123792_, x, y, z, 70, 0.1, 0.1, 0.1, 0.0);
                        // The warning sound plays once per marked point, so seven times per
                        // warning, from the entity's own position.
                        this.m_9236_().m_5594_((Player) null, this.m_20183_(), SoundEvents.f_12555_, SoundSource.MASTER, 20f, 1f);
                    }
                } else {
                    for (BlockPos pos : strikePos) {
                        LightningBolt lightningboltentity = new LightningBolt(EntityType.f_20465_, serverLevel);
                        lightningboltentity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, random_src.nextFloat() * 360, 0);
                        serverLevel.m_7967_(lightningboltentity);
                        // Each strike also calls the mod's explosion helper at that point with the
                        // argument 2.
                        FasterExplosion.level_explode(serverLevel, this, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 2f, false);
                    }
                    strikePos.clear();
                    this.lightningStrikeCD = random_src.nextInt(125, 150);
                }
            }

            if (this.floatAttackCD > 0) {
                this.floatAttackCD--;
            } else if (target != null) {
                // The states form a cycle. State 0 applies the effect for 40 ticks and waits 10.
                // State 1 primes TNT at the target with a 40 to 47 tick fuse and waits 5 to 14.
                // State 2 waits 20 to 39. The default case sets -1 so the increment below returns
                // to 0, then waits 80 to 139 ticks. Without a target the state holds.
                switch (this.floatAttackState) {
                    case 0:
                        this.floatAttackCD = 10;
                        target.m_147207_(new MobEffectInstance(MobEffects.f_19620_, 40, 1, false, true), target);
                        break;

                    case 1:
                        this.floatAttackCD = random_src.nextInt(5, 15);
                        CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(serverLevel);
                        primedtnt.setup(TNTCreator.fast_vanilla.get());
                        primedtnt.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                        primedtnt.m_32085_(random_src.nextInt(40, 48));
                        serverLevel.m_7967_(primedtnt);
                        break;

                    case 2:
                        this.floatAttackCD = random_src.nextInt(20, 40);
                        break;

                    default:
                        this.floatAttackState = -1;
                        this.floatAttackCD = random_src.nextInt(80, 140);
                        break;
                }
                // Runs after every step, so the default case's -1 becomes 0 and the cycle
                // restarts.
                this.floatAttackState++;
            }
        }

        // Decay happens only on summoned ticks, since the summon branch returns earlier.
        if (dps > 0)
            dps -= dps_decrease;

        if (clearCD > 0)
            clearCD--;
        else {
            clearCD = 70;
            // The sweep covers every live player in this level that is added to the world, not
            // only the target.
            if (!m_9236_().f_46443_) {

                List<ServerPlayer> players = ((ServerLevel) m_9236_()).m_6907_();
                for (ServerPlayer serverPlayer : players) {
                    if (serverPlayer == null || !serverPlayer.m_6084_() || !serverPlayer.isAddedToWorld())
                        continue;
                    serverPlayer.m_21195_(MobEffects.f_19607_);
                    serverPlayer.m_21195_(MobEffects.f_19596_);
                    serverPlayer.m_21195_(MobEffects.f_19609_);
                }
            }
        }

        super.m_8119_();
    }

    public static AttributeSupplier.Builder m_32541_() {
        // Six values are layered onto the Monster base builder, each m_22268_ call setting one
        // attribute's base.
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.35D).m_22268_(Attributes.f_22276_, 750f).m_22268_(Attributes.f_22281_, 11.5D).m_22268_(Attributes.f_22278_, 4D).m_22268_(Attributes.f_22284_, 18D).m_22268_(Attributes.f_22277_, 10000D);
    }

    @Override
    public boolean m_142535_(float p_147186_, float p_147187_, DamageSource p_147188_) {
        // Returns false for any distance and source without calling the parent.
        return false;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public boolean m_6779_(LivingEntity entity) {
        // Nothing is attackable before summoning. Afterwards players qualify when m_142066_ holds,
        // and other living entities need maximum health above 50 and must not be BossMusicEntity,
        // which also rules out another Electronos. Example: a mob with 20 maximum health is
        // skipped, one with 100 qualifies.
        return this.is_summoned && entity.m_6084_() && ((entity instanceof Player && entity.m_142066_()) || (entity.m_21233_() > 50 && !(entity instanceof BossMusicEntity)));
    }

    /**
     * Both lookups run at construction, so the RegisterList registries must already hold the
     * fast_vanilla entry when an instance is created; entity_type is the type of every primed TNT
     * this entity spawns.
     */
    private final RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(TNTCreator.fast_vanilla.get());
    private final EntityType<?> entity_type = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
    /**
     * One static Random shared by all instances and the nested goals; nextInt(a, b) excludes b.
     */
    private static final Random random_src = new Random();

    @Override
    protected void m_6153_() {
        // f_20919_ counts death ticks from 1; m_6475_ and isMusicPlaying test it against 0.
        ++this.f_20919_;

        // Ticks 60 to 100 spawn one particle per tick within 4 blocks horizontally and 2
        // vertically of a point 2 above the feet.
        if (this.f_20919_ >= 60 && this.f_20919_ <= 100) {
            float offsetX = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
            float offsetY = (this.f_19796_.m_188501_() - 0.5F) * 4.0F;
            float offsetZ = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
            this.m_9236_().m_7106_(ParticleTypes.f_123813_, this.m_20185_() + (double) offsetX, this.m_20186_() + 2.0D + (double) offsetY, this.m_20189_() + (double) offsetZ, 0.0D, 0.0D, 0.0D);

        }

        boolean doMobLoot = this.m_9236_().m_46469_().m_46207_(GameRules.f_46135_);
        // Base experience. Ticks 55, 60 and on to 100 each drop floor(300 * 0.08) = 24, ten drops
        // or 240, and tick 100 adds floor(300 * 0.2) = 60, for 300 before Forge's event adjusts
        // each amount.
        int i = 300;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (this.f_20919_ > 50 && this.f_20919_ % 5 == 0) {
                if (doMobLoot) {
                    int j = ForgeEventFactory.getExperienceDrop(this, this.m_5448_() instanceof ServerPlayer serverPlayer ? serverPlayer : null, Mth.m_14143_((float) i * 0.08F));
                    ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), j);
                }
            }

            // On the first death tick, a false m_21515_ removes the entity at once with no
            // rewards; otherwise the bar empties, motion stops, movement is synced, a sound plays
            // and the music stops for every player.
            if (this.f_20919_ == 1) {
                if (!this.m_21515_()) {
                    this.m_146870_();
                    return;
                }

                this.bossEvent.m_142711_(0f);
                this.m_20242_(true);
                this.m_20256_(Vec3.f_82478_);


                TNTCreator.syncMovement(this, serverLevel);
                serverLevel.m_5594_((Player) null, this.m_20183_(), SoundEvents.f_11891_, SoundSource.MASTER, 30F, 1F);

                ClientboundStopSoundPacket clientboundstopsoundpacket = new ClientboundStopSoundPacket(SoundEvents.f_12149_.m_11660_(), SoundSource.RECORDS);
                List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                for (ServerPlayer serverPlayer : players) {
                    serverPlayer.f_8906_.m_9829_(clientboundstopsoundpacket);
                }
            }
        }

        // Moves up 0.1 each tick with MoverType.SELF, so collisions apply; unobstructed that is
        // about 10 blocks by tick 100.
        this.m_6478_(MoverType.SELF, new Vec3(0D, (double) 0.1F, 0D));

        if (this.f_20919_ == 100) {
            this.m_9236_().m_7106_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(), 0.0D, 0.0D, 0.0D);
        }

        if (this.f_20919_ == 100 && this.m_9236_() instanceof ServerLevel) {
            // Loot follows the same game rule as the experience: a 30% chance of one item, and an
            // ATOM_SLICER every time.
            if (doMobLoot) {
                int j = ForgeEventFactory.getExperienceDrop(this, this.m_5448_() instanceof ServerPlayer serverPlayer ? serverPlayer : null, Mth.m_14143_((float) i * 0.2F));
                ExperienceOrb.m_147082_((ServerLevel) this.m_9236_(), this.m_20182_(), j);

                if (this.m_9236_().f_46441_.m_188501_() < 0.3f) {
                    ItemEntity itementity = this.m_19998_(Items.f_42709_);
                    if (itementity != null)
                        itementity.m_32064_();
                }

                ItemEntity itementity = this.m_19998_(ApocalypseTntModItems.ATOM_SLICER.get());
                if (itementity != null)
                    itementity.m_32064_();
            }

            // Removal at tick 100 happens whatever the game rule says, ending the sequence.
            this.m_142687_(Entity.RemovalReason.KILLED);
            this.m_146850_(GameEvent.f_223707_);
        }


    }

    @Override
    public boolean isMusicPlaying() {
        // Music counts as playing only after summoning and before the first death tick.
        return this.is_summoned && this.f_20919_ <= 0;
    }
}
