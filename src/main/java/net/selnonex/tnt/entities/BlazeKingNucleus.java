/*
 * Boss entity built on Blaze that first counts SUMMON_PROGRESS up to 100 on each m_8119_ call
 * while refusing all damage, then fights through the nested AttackGoal, and finally runs a
 * scripted m_6153_ sequence that drops experience and items. Health changes pass through a dps
 * accumulator that rises with every change and falls by 1.5 per m_8119_ call; while it is above 40
 * further losses are refused. The owned_tnts list is shared: AttackGoal fills it, spins its TNT
 * around the boss and fires them from index 0, while the removal and death paths discard whatever
 * it still holds. is_summoned gates damage, targeting and the goal; it is neither synched nor
 * saved, and each side sets it on its own from SUMMON_PROGRESS.
 */
package net.selnonex.tnt.entities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT.PrimedEntity;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.BossMusicClientPack;
import net.selnonex.tnt.network.ParticleDrawer;

/**
 * BossMusicEntity supplies isMusicPlaying at the end of the class; m_6779_ also uses the interface
 * to leave other such bosses alone.
 */
public class BlazeKingNucleus extends Blaze implements BossMusicEntity {
        /**
         * Before summoning, m_8024_ sets this bar from SUMMON_PROGRESS; afterwards it sets it from
         * the health fraction.
         */
        private final ServerBossEvent bossEvent;

        public BlazeKingNucleus(EntityType<? extends BlazeKingNucleus> entityType, Level level) {
                // The entity type comes from the NUCLEUS registry entry, not from the entityType
                // argument.
                super(ApocalypseTntModEntities.NUCLEUS.get(), level);
                // Goes through the m_21153_ override below with dps at 0 and is_summoned false, so
                // this works only if the value does not lower health; any raise is added to dps.
                m_21153_(m_21233_());
                bossEvent = (ServerBossEvent) new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.RED,
                                BossEvent.BossBarOverlay.PROGRESS).m_7003_(true);
        }

        @Override
        protected void m_8099_() {
                // Priority 4 puts AttackGoal ahead of strolling and looking, and the goal claims
                // both MOVE and LOOK flags.
                this.f_21345_.m_25352_(4, new BlazeKingNucleus.AttackGoal(this));
                this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
                this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 30.0F));
                this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
                // Target selectors run in order: HurtByTargetGoal first, then the nearest Player;
                // AttackGoal.m_8036_ still filters both through m_6779_.
                this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
                this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class,
                                true));
        }

        @Override
        public void m_6593_(@Nullable Component p_31483_) {
                super.m_6593_(p_31483_);
                // m_5446_ is overridden to return the static displayName, so the bar always shows
                // that text, even for a custom name.
                this.bossEvent.m_6456_(this.m_5446_());
        }

        /**
         * One translatable Component shared by every instance and returned by m_5446_.
         */
        private static Component displayName = Component.m_237115_("apocalypse_tnt.nucleus");

        @Override
        public Component m_5446_() {
                return displayName;
        }

        @Override
        protected void m_8024_() {
                super.m_8024_();

                if (!this.is_summoned) {
                        // Bar fill is progress/100 capped at 1, e.g. progress 50 gives 0.5, and
                        // 130 still gives 1.
                        int progress = this.f_19804_.m_135370_(SUMMON_PROGRESS);
                        this.bossEvent.m_142711_(Math.min(1, progress / 100.0F));
                } else {
                        // After summoning the bar shows the health fraction, e.g. 600 of 1000
                        // gives 0.6.
                        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
                }
        }

        @Override
        public void m_6457_(ServerPlayer player) {
                super.m_6457_(player);
                // Players who get the m_6457_ callback are added to the boss bar; m_6452_ below
                // removes them again.
                this.bossEvent.m_6543_(player);
        }

        @Override
        public void m_6452_(ServerPlayer player) {
                super.m_6452_(player);
                this.bossEvent.m_6539_(player);
        }

        @Override
        public void m_7380_(CompoundTag tag) {
                super.m_7380_(tag);
                // Only the rain cooldown and summon progress are stored; is_summoned is rebuilt on
                // load from SUMMON_PROGRESS by m_8119_.
                tag.m_128405_("RAINCD", this.tnt_rain_cd);
                tag.m_128405_("SUMMON_PROGRESS", this.f_19804_.m_135370_(SUMMON_PROGRESS));

        }

        @Override
        public void m_7378_(CompoundTag tag) {
                super.m_7378_(tag);
                // m_5446_ returns the static displayName, so when m_8077_ holds, the bar simply
                // gets that same text again.
                if (this.m_8077_()) {
                        this.bossEvent.m_6456_(this.m_5446_());
                }
                this.tnt_rain_cd = tag.m_128451_("RAINCD");
                // A saved progress of 100 or more becomes 101 on the next m_8119_ call, which sets
                // is_summoned again, replays the music and plays the summon sound only if health
                // is still at maximum.
                this.f_19804_.m_135381_(SUMMON_PROGRESS, tag.m_128451_("SUMMON_PROGRESS"));

        }

        /**
         * Damage gating reads is_summoned, not SUMMON_PROGRESS, so this restarts the 100-step
         * count only before summoning; afterwards m_8024_ overwrites the zero bar with the health
         * fraction.
         */
        public void makeInvulnerable() {
                this.f_19804_.m_135381_(SUMMON_PROGRESS, 0);
                this.bossEvent.m_142711_(0);
        }

        @Override
        public boolean m_6673_(DamageSource damageSource) {
                // do not apply some damage
                if (!damageSource.m_276093_(DamageTypes.f_268565_) && !damageSource.m_276093_(DamageTypes.f_268613_) &&
                                !damageSource.m_276093_(DamageTypes.f_268684_)
                                && !damageSource.m_276093_(DamageTypes.f_268448_)
                                && !damageSource.m_276093_(DamageTypes.f_268722_)
                                && !damageSource.m_276093_(DamageTypes.f_268566_) &&
                                !damageSource.m_276093_(DamageTypes.f_268612_) && !damageSource
                                                .m_276093_(DamageTypes.f_268576_)
                                && !damageSource.m_276093_(DamageTypes.f_268450_))
                        return super.m_6673_(damageSource);
                // Returning true for any of the nine listed DamageTypes also makes m_6469_ reject
                // them at its first check.
                return true;
        }

        /**
         * Rises by the size of every health change and falls by dps_decrease on each m_8119_ call
         * while positive, so it can end just below zero, e.g. 1.0 becomes -0.5. Above 40 it blocks
         * health loss in m_21153_, m_6475_ and m_6469_.
         */
        private float dps = 0;
        /**
         * At 1.5 per call a dps of 60 takes 14 calls to reach 40 or less (60 - 14 × 1.5 = 39), so
         * a 40-point hit locks health loss for about that long.
         */
        private static final float dps_decrease = 1.5F;
        /**
         * Counts down to 0; the call that finds 0 resets it to 70 and strips effects, so the strip
         * runs once every 71 calls.
         */
        private int clearCD = 0;
        /**
         * Plain field, so each side flips it independently when its own SUMMON_PROGRESS reaches
         * 100.
         */
        private boolean is_summoned = false;

        @Override
        public void m_8119_() {
                if (!this.is_summoned) {
                        int progress = this.f_19804_.m_135370_(SUMMON_PROGRESS);
                        // Starting from 0, the 100th call writes 100 and ends the summon phase.
                        this.f_19804_.m_135381_(SUMMON_PROGRESS, ++progress);
                        if (progress >= 100) {
                                this.is_summoned = true;
                                // On the f_46443_ side the boss music starts through
                                // BossMusicClientPack; the other side plays the world sound
                                // instead.
                                if (this.m_9236_().f_46443_)
                                        BossMusicClientPack.playMusic(SoundEvents.f_12145_, SoundSource.RECORDS, this,
                                                        15,
                                                        1, this.m_9236_().f_46441_.m_188505_());

                                // The full-health check keeps a reloaded, already damaged boss
                                // from replaying the summon sound.
                                if (!this.m_9236_().f_46443_ && this.m_21223_() == this.m_21233_())
                                        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11880_,
                                                        SoundSource.MASTER,
                                                        20.0F, 1.0F);
                        }
                }
                super.m_8119_();
                // Decay runs after super.m_8119_, so damage taken during that call is counted
                // before it is reduced.
                if (this.dps > 0)
                        this.dps -= dps_decrease;

                if (this.clearCD > 0)
                        --this.clearCD;
                else {
                        this.clearCD = 70;
                        // The player list comes from the ServerLevel cast, so this runs only where
                        // f_46443_ is false; every live player in the level is affected, however
                        // far from the boss.
                        if (!this.m_9236_().f_46443_) {
                                List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                                for (ServerPlayer serverPlayer : players) {
                                        if (serverPlayer != null && serverPlayer.m_6084_()
                                                        && serverPlayer.isAddedToWorld()) {
                                                // The same three MobEffects are removed from each
                                                // player on every 71-call cycle.
                                                serverPlayer.m_21195_(MobEffects.f_19607_);
                                                serverPlayer.m_21195_(MobEffects.f_19596_);
                                                serverPlayer.m_21195_(MobEffects.f_19609_);
                                        }

                                }
                        }
                }
        }

        @Override
        public void m_20258_(CompoundTag p_20259_) {
                super.m_20258_(p_20259_);
                // Calls super.m_21153_ directly because the override would refuse a lower stored
                // value: is_summoned is still false during loading.
                if (p_20259_.m_128425_("Health", 99)) {
                        super.m_21153_(p_20259_.m_128457_("Health"));
                }
        }

        @Override
        public void m_21153_(float p_21154_) {
                // Any value below current health counts as a loss; raises skip this gate and are
                // always applied.
                boolean is_negative = p_21154_ < this.m_21223_();
                // Losses are refused outright before summoning or while dps is above 40; exactly
                // 40 still passes this gate.
                if (is_negative && (this.dps > 40 || !this.is_summoned)) {
                        return;
                }

                // A single loss of 40 or more is cut to exactly 40 and adds 60 to dps, e.g. 1000
                // to 900 with dps 30 gives health 960 and dps 90. If dps is already 40 or more,
                // nothing changes.
                if (this.m_21223_() - p_21154_ >= 40) {
                        if (this.dps < 40) {
                                this.dps += 60;
                                super.m_21153_(this.m_21223_() - 40);
                        }
                        return;
                }

                // Smaller changes in either direction add their size, e.g. 1000 to 970 adds 30,
                // and healing by 10 adds 10 as well.
                this.dps += Math.max(Math.abs(this.m_21223_() - p_21154_), 0);
                super.m_21153_(p_21154_);
        }

        @Override
        protected void m_6475_(DamageSource p_21240_, float p_21241_) {
                // Caps the amount at 30 before any check. It is applied only after summoning,
                // while f_20919_ (the death counter incremented by m_6153_) is 0, for types other
                // than f_286979_, and while dps is at most 40.
                p_21241_ = Math.min(p_21241_, 30F);
                if (this.is_summoned && this.f_20919_ == 0 && !p_21240_.m_276093_(DamageTypes.f_286979_)
                                && !(this.dps > 40))
                        super.m_6475_(p_21240_, p_21241_);
                return;
        }

        @Override
        public boolean m_6469_(DamageSource damageSource, float p_21017_) {

                // Before summoning every hit is refused, as are the damage types listed in
                // m_6673_.
                if ((this.m_6673_(damageSource) || !this.is_summoned))
                        return false;

                // Hits whose m_7639_ is a WitherBoss or another BlazeKingNucleus are ignored.
                if (damageSource.m_7639_() instanceof WitherBoss || damageSource.m_7639_() instanceof BlazeKingNucleus)
                        return false;

                // This type ends the boss without the m_6153_ sequence. Music is stopped for every
                // player in the level, the orbiting TNT are discarded and the entity is removed as
                // KILLED, so the awards in m_6153_ never run.
                if (damageSource.m_276093_(DamageTypes.f_286979_) && !this.m_9236_().f_46443_) {
                        ClientboundStopSoundPacket stopPacket = new ClientboundStopSoundPacket(
                                        SoundEvents.f_12145_.m_11660_(),
                                        SoundSource.RECORDS);
                        List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                        for (ServerPlayer serverPlayer : players) {
                                serverPlayer.f_8906_.m_9829_(stopPacket);
                        }
                        for (PrimedEntity tnt : this.owned_tnts) {
                                tnt.m_146870_();
                        }
                        m_142687_(RemovalReason.KILLED);
                        return false;
                }

                Entity attacker = damageSource.m_7639_();
                // Non-player living attackers whose m_6336_ equals this boss's are ignored;
                // players always pass this check.
                if (attacker != null && !(attacker instanceof Player) && attacker instanceof LivingEntity livingAttacker
                                && livingAttacker.m_6336_() == this.m_6336_())
                        return false;
                // Amounts are capped at 40, and NaN or infinite amounts become 0, e.g. 100 gives
                // 40.
                float real_damage = Float.isFinite(p_21017_) ? Math.min(p_21017_, 40) : 0;
                // While dps is above 40 the hit still goes through super, but with an amount of 0
                // instead of being refused here.
                if (this.dps > 40)
                        return super.m_6469_(damageSource, 0);
                return super.m_6469_(damageSource, real_damage);
        }

        @Override
        public void m_147240_(double x, double y, double z) {
                // Every component is divided by 3, e.g. (0.9, 0.3, 0.9) becomes (0.3, 0.1, 0.3).
                super.m_147240_(x / 3, y / 3, z / 3);
        }

        @Override
        protected void m_7472_(DamageSource p_21193_, int p_21194_, boolean p_21195_) {

        }

        @Override
        public void m_6043_() {

        }

        @Override
        protected boolean m_7341_(Entity entity) {
                // Returns false for every entity, replacing the inherited check.
                return false;
        }

        @Override
        public boolean m_6072_() {
                // Always false instead of the inherited result.
                return false;
        }

        @Override
        public boolean m_7301_(MobEffectInstance effect) {
                // Returns false for every MobEffectInstance without consulting super.
                return false;
        }

        @Override
        public boolean m_147207_(MobEffectInstance effect, @Nullable Entity p_147209_) {
                // Returns false for every MobEffectInstance and source entity without consulting
                // super.
                return false;
        }

        /**
         * Only bit 0 is used: m_32240_ sets it and m_32236_ reads it for m_6060_.
         */
        private static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData
                        .m_135353_(BlazeKingNucleus.class,
                                        EntityDataSerializers.f_135027_);
        /**
         * Synched integer counted up by m_8119_, shown on the bar by m_8024_ and stored under
         * "SUMMON_PROGRESS".
         */
        private static final EntityDataAccessor<Integer> SUMMON_PROGRESS = SynchedEntityData
                        .m_135353_(BlazeKingNucleus.class,
                                        EntityDataSerializers.f_135028_);

        @Override
        protected void m_8097_() {
                super.m_8097_();
                // Both synched values start at 0: not charged and no summon progress.
                this.f_19804_.m_135372_(DATA_FLAGS_ID, (byte) 0);
                this.f_19804_.m_135372_(SUMMON_PROGRESS, 0);
        }

        /**
         * Among these, f_22276_ is 1000 and f_22277_ is 10000; getFollowDistance reads the latter,
         * so AttackGoal's ranged check allows squared distances up to 100,000,000.
         */
        public static AttributeSupplier.Builder m_32238_() {
                return Monster.m_33035_()
                                .m_22268_(Attributes.f_22281_, 14.5D)
                                .m_22268_(Attributes.f_22279_, (double) 0.56F)
                                .m_22268_(Attributes.f_22277_, 10000D)
                                .m_22268_(Attributes.f_22284_, 18D)
                                .m_22268_(Attributes.f_22280_, 0.6D)
                                .m_22268_(Attributes.f_22276_, 1000D)
                                .m_22268_(Attributes.f_22278_, 4D);
        }

        @Override
        public boolean m_6060_() {
                // Result follows bit 0 of DATA_FLAGS_ID, which AttackGoal sets during a volley and
                // clears when it ends.
                return this.m_32236_();
        }

        private boolean m_32236_() {
                // Masks bit 0, e.g. flags 3 give true and 2 give false.
                return (this.f_19804_.m_135370_(DATA_FLAGS_ID) & 1) != 0;
        }

        private void m_32240_(boolean charged) {
                byte b0 = this.f_19804_.m_135370_(DATA_FLAGS_ID);
                if (charged) {
                        b0 = (byte) (b0 | 1);
                } else {
                        // -2 keeps every bit except bit 0, e.g. 3 & -2 gives 2, so any other flag
                        // bits survive.
                        b0 = (byte) (b0 & -2);
                }

                this.f_19804_.m_135381_(DATA_FLAGS_ID, b0);
        }

        @Override
        public boolean m_6779_(LivingEntity p_21398_) {
                // Requires is_summoned and a live entity. Players must also pass m_142066_; any
                // other entity needs max health above 50 and must not be a BossMusicEntity, so a
                // 20-health mob or another music boss is never accepted.
                return is_summoned && p_21398_.m_6084_() && (p_21398_ instanceof Player && p_21398_.m_142066_()
                                || p_21398_.m_21233_() > 50 && !(p_21398_ instanceof BossMusicEntity));
        }

        /**
         * TNT currently held by the boss; AttackGoal appends to it, moves the entries around the
         * boss and fires from index 0.
         */
        private final List<PrimedEntity> owned_tnts = new ArrayList<>();
        /**
         * Settings looked up from RegisterList by the fast_vanilla key; entity_type is then
         * resolved from their TNT name for both tntRain and addPrimed.
         */
        private final RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry
                        .get(TNTCreator.fast_vanilla.get());
        private final EntityType<?> entity_type = RegisterList.CustomEntityRegistry.types
                        .get(tnt_settings.getTntName()).get();
        /**
         * First rain comes 70 to 119 AttackGoal updates after creation or load, since nextInt
         * excludes the upper bound.
         */
        private int tnt_rain_cd = BlazeKingNucleus.random_src.nextInt(70, 120);

        // drops a volley of primed TNT from high above the boss
        private void tntRain() {
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        // Ten TNT per volley, each scattered up to 15 blocks on X and Z and placed
                        // 50 to 75 blocks above the boss.
                        for (int i = 0; i < 10; ++i) {
                                PrimedEntity tnt = (PrimedEntity) this.entity_type.m_20615_(serverLevel);
                                tnt.setup(TNTCreator.fast_vanilla.get());
                                tnt.m_7678_(this.m_20185_() + random_src.nextDouble(-15.0, 15.0),
                                                this.m_20186_() + random_src.nextDouble(50.0, 75.0),
                                                this.m_20189_() + random_src.nextDouble(-15.0, 15.0), 0, 0);
                                // The value for m_32085_ grows with the drop height, e.g. 62.3
                                // blocks above the boss gives (int) 112.3 = 112.
                                tnt.m_32085_((int) (tnt.m_20186_() - this.m_20186_() + 50));
                                serverLevel.m_7967_(tnt);
                                // Particles mark the surface under each TNT, at the WORLD_SURFACE
                                // heightmap plus 1, as a landing warning.
                                ParticleDrawer.sendParticlesForced(serverLevel, ParticleTypes.f_123792_,
                                                tnt.m_20185_(),
                                                serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, (int) tnt.m_20185_(),
                                                                (int) tnt.m_20189_()) + 1,
                                                tnt.m_20189_(), 30, 0.1, 0.1, 0.1, 0.001);
                        }
                        // One sound per volley, played at the boss after all ten are spawned.
                        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12555_, SoundSource.MASTER,
                                        20.0F, 1.0F);
                }
        }

        /**
         * Shared by the outer class; inside AttackGoal the name resolves to AttackGoal's own
         * random_src instead.
         */
        private static final Random random_src = new Random();

        /**
         * Combat goal: keeps up to four TNT circling the boss, fires them in a five-step cycle
         * with fireball volleys between, runs TNT rain and a delayed lightning strike, and pushes
         * teleport packets for the circling TNT on every update.
         */
        static class AttackGoal extends Goal {
                private final BlazeKingNucleus blaze;
                /**
                 * Step in the volley cycle: 1 fires TNT, 2 to 4 shoot fireballs, 5 fires TNT and
                 * resets to 0.
                 */
                private int attackStep;
                /**
                 * Countdown between steps, decremented on every m_8037_ call even when out of
                 * range.
                 */
                private int attackTime;
                private int lastSeen;
                /**
                 * Uses AttackGoal's own random_src, so the first strike comes after 150 to 219
                 * updates.
                 */
                private int lightningCD = random_src.nextInt(150, 220);
                /**
                 * Tracked strike spot: x, y, z of the m_5448_ entity plus the WORLD_SURFACE height
                 * at that column in slot 3.
                 */
                private double[] lastPosition = new double[] { 0, 0, 0, 0 };

                public AttackGoal(BlazeKingNucleus p_32245_) {
                        this.blaze = p_32245_;
                        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
                }

                @Override
                public boolean m_8036_() {
                        LivingEntity livingentity = this.blaze.m_5448_();
                        // Because m_6779_ needs is_summoned, the goal cannot start during the
                        // summon phase.
                        return livingentity != null && livingentity.m_6084_()
                                        && this.blaze.m_6779_(livingentity);
                }

                /**
                 * Mirrors owned_tnts.size(): addPrimed adds one, fireTnt subtracts one and m_8041_
                 * resets it to 0.
                 */
                private int total_tnts = 0;

                private void addPrimed() {
                        ++this.total_tnts;
                        Vec3 vec3 = blaze.m_20154_();
                        PrimedEntity entity = (PrimedEntity) blaze.entity_type
                                        .m_20615_(blaze.m_9236_());
                        entity.setup(TNTCreator.fast_vanilla.get());
                        // Spawns 3 blocks along the boss's m_20154_ vector on X and Z and 1 block
                        // up; the orbit code in m_8037_ moves it onto the ring on the next update.
                        entity.m_7678_(blaze.m_20185_() + vec3.f_82479_ * 3, blaze.m_20186_() + 1,
                                        blaze.m_20189_() + vec3.f_82481_ * 3, 0, 0);
                        entity.m_32085_(40);
                        // Each new TNT stores the running angle, which then advances by π/2, so a
                        // fresh ring of four starts at 0, π/2, π and 3π/2 radians.
                        entity.setExtraData(this.cur_angle_offset);
                        entity.m_20242_(true);
                        blaze.m_9236_().m_7967_(entity);
                        blaze.owned_tnts.add(entity);
                        this.cur_angle_offset += (Math.PI / 2);
                        // A full ring of four ends refilling, because the refill in m_8037_ needs
                        // lastWasEmpty.
                        if (this.total_tnts == 4)
                                this.lastWasEmpty = false;
                }

                private float cur_angle_offset = 0;

                @Override
                public void m_8056_() {
                        // Starting the goal fills the ring to four TNT at once on the side where
                        // f_46443_ is false.
                        this.lastWasEmpty = false;
                        this.attackStep = 0;
                        if (!blaze.m_9236_().f_46443_) {
                                while (this.total_tnts < 4) {
                                        addPrimed();
                                }
                        }
                }

                @Override
                public void m_8041_() {
                        // Stopping clears the charged flag and discards all held TNT, so a later
                        // start rebuilds a full ring.
                        blaze.m_32240_(false);
                        this.lastSeen = 0;
                        for (PrimedEntity tnt : blaze.owned_tnts) {
                                tnt.m_146870_();
                        }

                        this.total_tnts = 0;
                        blaze.owned_tnts.clear();
                }

                @Override
                public boolean m_183429_() {
                        // Always true, replacing the inherited answer.
                        return true;
                }

                /**
                 * Hides the outer random_src for everything inside AttackGoal, including the field
                 * initialiser above.
                 */
                private static final Random random_src = new Random();

                /**
                 * Set on the first fire attempt with no TNT left and cleared when the ring is full
                 * again; refills in m_8037_ happen only while it is set and emptyCD has run out.
                 */
                private boolean lastWasEmpty = false;
                /**
                 * Delay before refilling: 45 to 69 updates after the ring first runs empty, then
                 * 15 to 34 for a later empty attempt once the previous delay has finished.
                 */
                private int emptyCD = 0;

                private void fireTnt(LivingEntity p_32251_) {
                        if (blaze.m_9236_().f_46443_)
                                return;

                        if (!blaze.owned_tnts.isEmpty()) {

                                PrimedEntity tnt = blaze.owned_tnts.get(0);
                                // The flag set to true in addPrimed is cleared so the fired TNT is
                                // no longer held in place.
                                tnt.m_20242_(false);
                                final Vec3 distance = p_32251_.m_20182_().m_82546_(tnt.m_20182_());
                                // Velocity is the unit vector to the target plus 0.2 upward, so
                                // speed does not depend on range.
                                tnt.m_20256_(distance.m_82541_().m_82520_(0, 0.2, 0));
                                // The value grows with range, e.g. 12.7 blocks gives 12 + 20 = 32.
                                tnt.m_32085_((int) distance.m_82553_() + 20);
                                // Motion is pushed out through TNTCreator.syncMovement right after
                                // the velocity change.
                                TNTCreator.syncMovement(tnt, (ServerLevel) blaze.m_9236_());
                                blaze.owned_tnts.remove(0);
                                total_tnts--;

                                ((ServerLevel) blaze.m_9236_()).m_6263_(null, blaze.m_20185_(), blaze.m_20186_(),
                                                blaze.m_20189_(),
                                                SoundEvents.f_12276_, SoundSource.BLOCKS, 4.0F, 1.0F);

                        } else
                        if (lastWasEmpty) {
                                if (emptyCD <= 0)
                                        emptyCD = random_src.nextInt(15, 35);
                        } else {
                                lastWasEmpty = true;
                                emptyCD = random_src.nextInt(45, 70);
                        }

                }

                @Override
                public void m_8037_() {
                        // Before summoning even the counters stay still, so cooldowns resume only
                        // once is_summoned is set.
                        if (!blaze.is_summoned)
                                return;
                        --this.attackTime;
                        if (this.emptyCD > 0)
                                --this.emptyCD;

                        LivingEntity livingentity = this.blaze.m_5448_();
                        if (livingentity != null) {
                                // lastSeen counts consecutive updates without line of sight and
                                // picks the chase branch further down.
                                boolean canSee = this.blaze.m_21574_().m_148306_(livingentity);
                                if (canSee) {
                                        this.lastSeen = 0;
                                } else {
                                        ++this.lastSeen;
                                }

                                double distance = this.blaze.m_20280_(livingentity);
                                // m_20280_ is compared with squared values, since the follow
                                // distance is squared below, so 4.0 means 2 blocks. Up close the
                                // boss hits every 10 updates, and only with line of sight;
                                // without it, the ring, rain and lightning below still run.
                                if (distance < 4.0D) {
                                        if (canSee) {
                                                if (this.attackTime <= 0) {
                                                        this.attackTime = 10;
                                                        this.blaze.m_7327_(livingentity);
                                                }

                                                this.blaze.m_21566_().m_6849_(livingentity.m_20185_(),
                                                                livingentity.m_20186_(),
                                                                livingentity.m_20189_(), 1.0D);
                                        }
                                } else if (distance < this.getFollowDistance() * this.getFollowDistance() && canSee) {
                                        double distX = livingentity.m_20185_() - this.blaze.m_20185_();
                                        double distY = livingentity.m_20227_(0.5D) - this.blaze.m_20227_(0.5D);
                                        double distZ = livingentity.m_20189_() - this.blaze.m_20189_();
                                        if (this.attackTime <= 0) {
                                                ++this.attackStep;
                                                // Step 1 fires one held TNT, waits 20 and sets the
                                                // charged bit; steps 2 to 4 each wait 6; step 5
                                                // fires another TNT, waits 40, resets to 0 and
                                                // clears the bit.
                                                if (this.attackStep == 1) {
                                                        fireTnt(livingentity);
                                                        this.attackTime = 20;
                                                        blaze.m_32240_(true);
                                                } else if (this.attackStep <= 4) {
                                                        this.attackTime = 6;
                                                } else {
                                                        fireTnt(livingentity);
                                                        this.attackTime = 40;
                                                        this.attackStep = 0;
                                                        blaze.m_32240_(false);
                                                }
                                                // Checked after the step 5 reset, so fireball
                                                // volleys come only on steps 2, 3 and 4: nine
                                                // fireballs per cycle.
                                                if (this.attackStep > 1) {
                                                        // Square root of the square root of the squared
                                                        // distance, halved, e.g. 256 gives 16, then 4, then
                                                        // 2.
                                                        double sqrt = Math.sqrt(Math.sqrt(distance)) * 0.5D;
                                                        if (!this.blaze.m_20067_()) {
                                                                this.blaze.m_9236_().m_5898_(null, 1018,
                                                                                this.blaze.m_20183_(),
                                                                                0);
                                                        }
                                                        // Refills one TNT per fireball step once the empty
                                                        // delay has passed, so at most three per cycle.
                                                        if (lastWasEmpty && this.attackStep != 0 && total_tnts < 4
                                                                        && this.emptyCD <= 0) {
                                                                addPrimed();
                                                        }
                                                        // Horizontal aim is spread by m_216328_ with width
                                                        // 2.297 × sqrt, e.g. about 4.59 at 16 blocks, while
                                                        // the vertical offset stays exact.
                                                        for (int i = 0; i < 3; ++i) {
                                                                SmallFireballDangerous fireball = new SmallFireballDangerous(
                                                                                this.blaze.m_9236_(),
                                                                                this.blaze,
                                                                                this.blaze.m_217043_().m_216328_(
                                                                                                distX,
                                                                                                2.297D * sqrt),
                                                                                distY,
                                                                                this.blaze.m_217043_().m_216328_(distZ,
                                                                                                2.297D * sqrt));
                                                                // Fireballs start half a block above the boss's
                                                                // mid-height point.
                                                                fireball.m_6034_(fireball.m_20185_(),
                                                                                this.blaze.m_20227_(0.5D) + 0.5D,
                                                                                fireball.m_20189_());
                                                                this.blaze.m_9236_().m_7967_(fireball);
                                                        }
                                                }
                                        }

                                        this.blaze.m_21563_().m_24960_(livingentity, 10.0F, 10.0F);
                                } else if (this.lastSeen < 5) {
                                        this.blaze.m_21566_().m_6849_(livingentity.m_20185_(),
                                                        livingentity.m_20186_(),
                                                        livingentity.m_20189_(), 1.0D);
                                }

                                // Rain needs a target but not line of sight; after each volley the
                                // next comes 220 to 339 updates later.
                                if (this.blaze.tnt_rain_cd > 0)
                                        --this.blaze.tnt_rain_cd;
                                else {
                                        this.blaze.tnt_rain_cd = random_src.nextInt(220, 340);
                                        this.blaze.tntRain();
                                }
                                super.m_8037_();

                                if (!blaze.m_9236_().f_46443_) {
                                        // Lightning cycle, only on the side where f_46443_ is
                                        // false and only while a target exists.
                                        if (this.lightningCD > 0) {
                                                --lightningCD;
                                                // Position is tracked while the countdown is above
                                                // 30, then frozen for the last 31 counts plus the
                                                // strike update, which gives the target time to
                                                // leave.
                                                if (lightningCD > 30) {
                                                        lastPosition[0] = livingentity.m_20185_();
                                                        lastPosition[1] = livingentity.m_20186_();
                                                        lastPosition[2] = livingentity.m_20189_();
                                                        lastPosition[3] = this.blaze.m_9236_().m_6924_(
                                                                        Heightmap.Types.WORLD_SURFACE,
                                                                        (int) lastPosition[0], (int) lastPosition[2]);

                                                }

                                                // Particles mark the frozen spot for the last 51
                                                // counts, and the warning sound plays once when the
                                                // count reaches exactly 50.
                                                if (lightningCD <= 50) {
                                                        if (lightningCD == 50) // sound: 50
                                                                ((ServerLevel) this.blaze.m_9236_()).m_6263_(null,
                                                                                lastPosition[0],
                                                                                lastPosition[1], lastPosition[2],
                                                                                SoundEvents.f_11736_,
                                                                                SoundSource.MASTER, 25.0F, 1.0F);

                                                        ParticleDrawer.sendParticlesForced(
                                                                        (ServerLevel) this.blaze.m_9236_(),
                                                                        ParticleTypes.f_175830_,
                                                                        lastPosition[0],
                                                                        lastPosition[3] + 1,
                                                                        lastPosition[2], 10, 0.5, 0.75, 0.5, 0.001);
                                                }
                                        } else {
                                                // lightning
                                                LightningBolt lightning = new LightningBolt(EntityType.f_20465_,
                                                                this.blaze.m_9236_());
                                                // Two bolts and a 3.5 explosion hit the surface
                                                // height stored in slot 3, not the target's Y.
                                                lightning.m_7678_(lastPosition[0] + 0.5, lastPosition[3],
                                                                lastPosition[2] + 0.5,
                                                                random_src.nextFloat() * 360.0f, 0);
                                                this.blaze.m_9236_().m_7967_(lightning);

                                                lightning = new LightningBolt(EntityType.f_20465_,
                                                                this.blaze.m_9236_());
                                                lightning.m_7678_(lastPosition[0] + 0.5, lastPosition[3],
                                                                lastPosition[2] + 0.5,
                                                                random_src.nextFloat() * 360.0f, 0);
                                                this.blaze.m_9236_().m_7967_(lightning);

                                                // explosion
                                                FasterExplosion.level_explode((ServerLevel) this.blaze.m_9236_(),
                                                                this.blaze, lastPosition[0], lastPosition[3],
                                                                lastPosition[2],
                                                                3.5F, true);

                                                // Next strike after 80 to 169 updates, with tracking
                                                // again until the count drops to 30.
                                                this.lightningCD = random_src.nextInt(80, 170);
                                        }

                                        // Capacity 4 matches the most TNT the ring can hold.
                                        List<ClientboundTeleportEntityPacket> teleportPackets = new ArrayList<>(4);
                                        for (final PrimedEntity owned_tnt : blaze.owned_tnts) {

                                                if (owned_tnt != null && owned_tnt.m_6084_()) {
                                                        // Each held TNT moves 0.5 radians per update at
                                                        // radius 3, one block above the boss, so a full turn
                                                        // takes about 12.6 updates.
                                                        float angle = (float) owned_tnt.getExtraData();
                                                        angle += 0.5f;
                                                        owned_tnt.setExtraData(angle);
                                                        float x = (float) Math.cos(angle) * 3.0f;
                                                        float z = (float) Math.sin(angle) * 3.0f;
                                                        owned_tnt.m_7678_(this.blaze.m_20185_() + x,
                                                                        this.blaze.m_20186_() + 1,
                                                                        this.blaze.m_20189_() + z, 0, 0);
                                                        // The value is reset to 40 every update, so held TNT
                                                        // never counts below it while circling.
                                                        owned_tnt.m_32085_(40);
                                                        owned_tnt.m_20095_();
                                                        // Each moved TNT gets a teleport packet so its new
                                                        // ring position is sent straight away.
                                                        teleportPackets.add(new ClientboundTeleportEntityPacket(owned_tnt));
                                                }

                                        }
                                        ((ServerLevel) this.blaze.m_9236_()).m_7726_().f_8325_
                                                        .m_183262_(this.blaze.m_146902_(), false)
                                                        .forEach(e -> {
                                                                // Packets go only to the players m_183262_ returns
                                                                // for the boss's m_146902_, not to the whole level.
                                                                for (ClientboundTeleportEntityPacket packet : teleportPackets) {
                                                                        e.f_8906_.m_9829_(packet);
                                                                }
                                                        });

                                }
                        }
                }

                private double getFollowDistance() {
                        // Reads the f_22277_ attribute, 10000 from m_32238_ unless changed.
                        return this.blaze.m_21133_(Attributes.f_22277_);
                }
        }

        @Override
        protected void m_6153_() {
                // f_20919_ counts death updates: particles from 60 to 100, experience from 55,
                // removal at 100.
                ++this.f_20919_;
                if (this.f_20919_ >= 60 && this.f_20919_ <= 100) {
                        // Random offsets of up to ±4 on X and Z and ±2 on Y around a point 2
                        // blocks above the boss.
                        float f = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
                        float f1 = (this.f_19796_.m_188501_() - 0.5F) * 4.0F;
                        float f2 = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
                        this.m_9236_().m_6493_(ParticleTypes.f_123745_, true, this.m_20185_() + (double) f,
                                        this.m_20186_() + 2.0D + (double) f1, this.m_20189_() + (double) f2, 0.0D, 0.0D,
                                        0.0D);
                }

                // The same game rule decides both the experience bursts and the item drops.
                boolean dropsLoot = this.m_9236_().m_46469_().m_46207_(GameRules.f_46135_);
                final int i = 300;
                if (this.m_9236_() instanceof ServerLevel serverLevel) {

                        // Fires at counts 55, 60 and so on up to 100, so ten bursts of 300 × 0.08
                        // = 24 each before ForgeEventFactory may change them.
                        if (this.f_20919_ > 50 && this.f_20919_ % 5 == 0 && dropsLoot) {
                                final int award = ForgeEventFactory.getExperienceDrop(this,
                                                this.m_5448_() instanceof ServerPlayer player ? player : null,
                                                Mth.m_14143_((float) i * 0.08F));
                                ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), award);
                        }

                        if (this.f_20919_ == 1) {
                                // When m_21515_ returns false the entity is discarded at once and
                                // none of the sequence runs.
                                if (!this.m_21515_()) {
                                        this.m_146870_();
                                        return;
                                }
                                // First update only: empties the bar, stops motion, discards held
                                // TNT and stops the music for every player in the level.
                                this.bossEvent.m_142711_(0);
                                this.m_20256_(Vec3.f_82478_);

                                for (PrimedEntity tnt : this.owned_tnts) {
                                        tnt.m_146870_();

                                }
                                // Zero velocity is sent right away so the rise below starts from
                                // rest.
                                TNTCreator.syncMovement(this, serverLevel);

                                serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11891_, SoundSource.MASTER,
                                                30.0F,
                                                1.0F);
                                ClientboundStopSoundPacket stopPacket = new ClientboundStopSoundPacket(
                                                SoundEvents.f_12145_.m_11660_(),
                                                SoundSource.RECORDS);
                                List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
                                for (ServerPlayer serverPlayer : players) {
                                        serverPlayer.f_8906_.m_9829_(stopPacket);
                                }

                        }
                }
                // Rises 0.2 per update as its own move, so up to 20 blocks over the 100 updates.
                this.m_6478_(MoverType.SELF, new Vec3(0.0D, (double) 0.2F, 0.0D));
                if (this.f_20919_ == 100) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 2.0D,
                                        this.m_20189_(), 0.0D, 0.0D, 0.0D);
                }

                // Count 100 also brings a final 300 × 0.2 = 60 experience and the item drops, then
                // removal.
                if (this.f_20919_ == 100 && this.m_9236_() instanceof ServerLevel) {

                        if (dropsLoot) {
                                final int award = ForgeEventFactory.getExperienceDrop(this,
                                                this.m_5448_() instanceof ServerPlayer player ? player : null,
                                                Mth.m_14143_((float) i * 0.2F));
                                ExperienceOrb.m_147082_((ServerLevel) this.m_9236_(), this.m_20182_(), award);

                                // 30% chance of an extra Items.f_42712_ drop; the flaming sword
                                // below drops every time loot is allowed.
                                if (this.m_9236_().f_46441_.m_188501_() < 0.3f) {
                                        ItemEntity itementity = this.m_19998_(Items.f_42712_);
                                        if (itementity != null) {
                                                itementity.m_32064_();
                                        }
                                }

                                ItemEntity itementity = this.m_19998_(ApocalypseTntModItems.FLAMING_SWORD.get());

                                if (itementity != null) {
                                        itementity.m_32064_();
                                }

                        }

                        // Removed as KILLED after the drops, ending the sequence on its last
                        // update.
                        this.m_142687_(Entity.RemovalReason.KILLED);
                        this.m_146850_(GameEvent.f_223707_);
                }
        }

        @Override
        public boolean isMusicPlaying() {
                // False before summoning and from the first death update onward, when f_20919_
                // becomes positive.
                return is_summoned && this.f_20919_ <= 0;
        }
}
