/*
 * A boss monster whose life runs in three phases. For its first 100 calls of m_8119_ it counts a
 * synced SUMMON_PROGRESS value, shown on a green boss bar, and until that ends it has no target
 * and takes no damage. After the count is done, m_8119_ drives a creeper-style swell that ends in
 * explodeCreeper, a longer 81-step swell while m_7090_ holds, and a ground shockwave along the
 * facing direction; m_8024_ spawns lackey creepers and the bar switches to the health ratio.
 * Damage passes through m_6469_, m_6475_ and m_21153_, which cap single hits and use a decaying
 * dps counter to block bursts. m_6153_ then runs a 100-step ending with experience, item drops and
 * removal.
 */
package net.selnonex.tnt.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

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
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.network.BossMusicClientPack;
import net.selnonex.tnt.network.ParticleDrawer;

public class CreeperKingProtonos extends Monster implements PowerableMob, BossMusicEntity {

	/**
	 * Its label always comes from m_5446_. Its progress is fed by m_8024_ and set to zero by
	 * makeInvulnerable and on the first step of m_6153_. Players are added to it in m_6457_ and
	 * removed from it in m_6452_.
	 */
	private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(this.m_5446_(),
			BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS).m_7003_(true);

	public CreeperKingProtonos(EntityType<? extends CreeperKingProtonos> p_32343_, Level p_32344_) {
		// The type argument is not passed on: every instance is built with
		// ApocalypseTntModEntities.PROTONOS.
		super(ApocalypseTntModEntities.PROTONOS.get(), p_32344_);
	}

	@Override
	public void m_6593_(@Nullable Component component) {
		super.m_6593_(component);
		// Because m_5446_ ignores the stored name, the bar keeps the fixed displayName text
		// whatever component is passed in.
		this.bossEvent.m_6456_(this.m_5446_());
	}

	/**
	 * Static, so one translatable component is shared by every instance.
	 */
	private static Component displayName = Component.m_237115_("apocalypse_tnt.protonos");

	@Override
	public Component m_5446_() {
		return displayName;
	}

	@Override
	protected void m_8024_() {
		super.m_8024_();

		if (!is_summoned) {
			// Before summoning, the bar shows progress out of 100, clamped to 1. For example,
			// progress 37 shows 0.37.
			bossEvent.m_142711_(Math.min(1, this.f_19804_.m_135370_(SUMMON_PROGRESS) / 100.f));
		} else {
			// After summoning, the bar shows health over maximum health, so 250 of 500 shows 0.5.
			bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
			// lackeyCD drops by one per call. When it reaches zero, summonLackeys runs on every
			// call until it spawns a lackey and resets the cooldown.
			if (lackeyCD > 0) {
				lackeyCD--;
			} else {
				summonLackeys();
			}
		}

	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		bossEvent.m_6543_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		bossEvent.m_6539_(player);
	}

	/**
	 * Sets SUMMON_PROGRESS and the bar to zero. For a boss whose is_summoned is still false, this
	 * restarts the 100-call countdown in m_8119_.
	 */
	public void makeInvulnerable() {
		this.f_19804_.m_135381_(SUMMON_PROGRESS, 0);
		bossEvent.m_142711_(0);
	}

	@Override
	public boolean m_6673_(DamageSource source) {
		// Nine damage types are rejected outright, on top of whatever the superclass rejects.
		// m_6469_ checks this before anything else.
		return source.m_276093_(DamageTypes.f_268565_) ||
				source.m_276093_(DamageTypes.f_268613_) ||
				source.m_276093_(DamageTypes.f_268684_) ||
				source.m_276093_(DamageTypes.f_268448_) ||
				source.m_276093_(DamageTypes.f_268722_) ||
				source.m_276093_(DamageTypes.f_268566_) ||
				source.m_276093_(DamageTypes.f_268612_) ||
				source.m_276093_(DamageTypes.f_268576_) ||
				source.m_276093_(DamageTypes.f_268450_) ||
				super.m_6673_(source);
	}

	/**
	 * dps adds up the health lost recently and drops by dps_decrease on each m_8119_ call. While
	 * it is above 40, m_21153_ and m_6475_ block further health loss. For example, a hit of 30
	 * sets dps to 30, which decays back to 0 after 20 calls.
	 */
	private float dps = 0;
	private final static float dps_decrease = 1.5f;
	/**
	 * Countdown between the sweeps in m_8119_ that remove effects from players.
	 */
	private int clearCD = 0;
	/**
	 * Not written to the tag. m_8119_ sets it again once the restored SUMMON_PROGRESS reaches 100,
	 * so a saved value of 100 becomes 101 on the next call and the boss is summoned at once.
	 */
	private boolean is_summoned = false;

	@Override
	public void m_20258_(CompoundTag p_21262_) {
		super.m_20258_(p_21262_);
		// Health is restored through super.m_21153_. The override in this class would reject a
		// lower value before summoning or while dps is high, so a damaged boss would load at the
		// wrong health.
		if (p_21262_.m_128425_("Health", 99)) {
			super.m_21153_(p_21262_.m_128457_("Health"));
		}
	}

	public void m_21153_(float hp) {
		boolean is_negative = hp < this.m_21223_();
		// A decrease is dropped while dps is above 40 or before summoning. An increase always goes
		// through.
		if (is_negative && (dps > 40 || !is_summoned)) {
			return;
		}
		
		// A single drop of 40 or more is cut to exactly 40 and adds 60 to dps, but only if dps is
		// below 40; otherwise it is dropped. Example: health 500 and hp 440 gives health 460 and
		// dps 60, and further losses stay blocked for 14 calls, until dps decays to 39.
		if (this.m_21223_() - hp >= 40) {
			if (dps < 40) {
				dps += 60;
				super.m_21153_(this.m_21223_()-40);
			}
			return;
		}

		// The absolute difference is used, so a rise in health also adds to dps.
		dps += Math.max(Math.abs(this.m_21223_() - hp), 0f);

		// This sound plays once, when the ratio crosses below one half, on the server (f_46443_
		// unset), which sends it to the players around.
		if (this.m_21223_() / this.m_21233_() > 0.5f && hp / this.m_21233_() < 0.5 && !this.m_9236_().f_46443_) {
			this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11859_, SoundSource.MASTER, 20, 0.75f);
		}

		super.m_21153_(hp);
	}

    @Override
    protected void m_6475_(DamageSource p_21240_, float p_21241_) {
        // Any hit is capped at 30. It applies only after summoning, while f_20919_ (which m_6153_
        // counts up) is still zero, when the type is not f_286979_, and while dps is at most 40.
        p_21241_ = Math.min(p_21241_, 30f);
        if (is_summoned && f_20919_ == 0 && !p_21240_.m_276093_(DamageTypes.f_286979_) && !(dps > 40)) {
        	super.m_6475_(p_21240_, p_21241_);
		}
    }

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Checks run in this order: immune types, then the summon state, then the attacker's
		// class, then the f_286979_ type, then arrows, then attackers of the same mob type.
		if (m_6673_(source) || !is_summoned) {
			return false;
		}
		// Damage caused by a WitherBoss or by another CreeperKingProtonos is ignored.
		if (source.m_7639_() instanceof WitherBoss || source.m_7639_() instanceof CreeperKingProtonos) {
			return false;
		}

		// On the server, this damage type stops the RECORDS track that m_8119_ starts for every
		// player in the level. It then removes the boss as KILLED directly, without the m_6153_
		// sequence running first.
		if (source.m_276093_(DamageTypes.f_286979_) && !this.m_9236_().f_46443_) {
            ClientboundStopSoundPacket clientboundstopsoundpacket = new ClientboundStopSoundPacket(SoundEvents.f_12144_.m_11660_(), SoundSource.RECORDS);
            List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
            for (ServerPlayer serverPlayer : players) {
                serverPlayer.f_8906_.m_9829_(clientboundstopsoundpacket);
            }
			this.m_142687_(RemovalReason.KILLED);
			return false;
        }

		// Arrows deal no damage
		Entity directSource = source.m_7640_();
		if (directSource instanceof AbstractArrow) {
			return false;
		}

		// Ignore damage from non-player mobs of the same mob type
		Entity sourceEntity = source.m_7639_();
		if (sourceEntity != null && !(sourceEntity instanceof Player)) {
			if (sourceEntity instanceof LivingEntity && ((LivingEntity) sourceEntity).m_6336_() == this.m_6336_()) {
				return false;
			}
		}

		// Infinite or NaN amounts become 0, and finite ones are capped at 40. For example, 100
		// becomes 40.
		float real_damage = (!Float.isFinite(amount)) ? 0 : Math.min(amount, 40f);
		// While dps is above 40, the hit still goes to the superclass but with zero damage, rather
		// than being refused.
		if (dps > 40) {
			return super.m_6469_(source, 0);
		}
		return super.m_6469_(source, real_damage);
	}

    /**
     * This and the overrides below have empty bodies or return false, replacing the superclass
     * behaviour for these calls.
     */
    public void m_147240_(double p_32360_, double p_32361_, double p_32362_) {
    }

    protected void m_7472_(DamageSource p_32364_, int p_32365_, boolean p_32366_) {
    }

    public void m_6043_() {
    }

    protected boolean m_7341_(Entity entity) {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    /**
     * Both effect overrides below return false for every effect instance, whatever its source.
     */
    public boolean m_7301_(MobEffectInstance p_32371_) {
        return false;
    }

    @Override
    public boolean m_147207_(MobEffectInstance p_147208_, @Nullable Entity p_147209_) {
        return false;
    }

    /**
     * Synced, so the client counts the summon too. Each side sets its own is_summoned and the
     * client starts the music from it.
     */
    private static final EntityDataAccessor<Integer> SUMMON_PROGRESS = SynchedEntityData.m_135353_(CreeperKingProtonos.class, EntityDataSerializers.f_135028_);
	
	/**
	 * -1 shrinks the swell and 1 grows it. It is written by SwellGoalKing, by m_8119_ and by
	 * explodeCreeper.
	 */
	private static final EntityDataAccessor<Integer> DATA_SWELL_DIR = SynchedEntityData.m_135353_(Creeper.class, EntityDataSerializers.f_135028_);
	/**
	 * Synced cooldown set after each explosion. While it is positive, m_8119_ freezes the swell,
	 * the 81-step swell and the shockwave.
	 */
	private static final EntityDataAccessor<Integer> SWELL_CD = SynchedEntityData.m_135353_(CreeperKingProtonos.class, EntityDataSerializers.f_135028_);

	private static final EntityDataAccessor<Boolean> DATA_IS_POWERED = SynchedEntityData.m_135353_(Creeper.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_IS_IGNITED = SynchedEntityData.m_135353_(Creeper.class, EntityDataSerializers.f_135035_);

	/**
	 * swell counts from 0 up to maxSwell and oldSwell holds its previous value for interpolation.
	 * maxSwell is 30 normally and 81 during the long swell. originalMaxSwell stays 30 for the
	 * scale in getSwellingScaleExtra.
	 */
	private int oldSwell;
	private int swell;
	private int maxSwell = 30;
	private final int originalMaxSwell = 30;
	private int explosionRadius = 2;

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		// Lower numbers are higher priority. The swell goal sits ahead of melee and wandering, and
		// claims MOVE and LOOK.
		this.f_21345_.m_25352_(2, new SwellGoalKing(this));

		this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.5D, true));
		this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
		this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 40.0F));
		this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
		// Only players are targeted by this goal. m_6779_ adds further conditions.
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	/**
	 * Sets the swell direction toward a nearby visible target while the countdown to the long
	 * swell is still running.
	 */
	public static final class SwellGoalKing extends Goal {
		private final CreeperKingProtonos creeper;
		@Nullable
		private LivingEntity target;

		public SwellGoalKing(CreeperKingProtonos king) {
			this.creeper = king;
			this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		public boolean m_8036_() {
			LivingEntity livingentity = this.creeper.m_5448_();
			// Requires nuclear_implosionCD above zero, so the goal stops once that countdown ends
			// and m_8119_ takes over the swell direction.
			return (this.creeper.getSwellDir() > 0
					|| livingentity != null && this.creeper.m_20280_(livingentity) < 20d)
					&& this.creeper.nuclear_implosionCD > 0;
		}

		public void m_8056_() {
			this.target = this.creeper.m_5448_();
		}

		public void m_8041_() {
		}

		public boolean m_183429_() {
			return true;
		}

		public void m_8037_() {
			// Before summoning, m_8037_ leaves the swell direction as it is.
			if (!creeper.is_summoned)
				return;

			// Shrinks the swell when there is no target, when the target is beyond the 7*7 bound,
			// or when the m_21574_ check fails. Otherwise the swell grows.
			if (this.target == null) {
				this.creeper.setSwellDir(-1);
			} else if (this.creeper.m_20280_(this.target) > (7d * 7d)) {
				this.creeper.setSwellDir(-1);
			} else if (!this.creeper.m_21574_().m_148306_(this.target)) {
				this.creeper.setSwellDir(-1);
			} else {
				this.creeper.setSwellDir(1);
			}
			
			// The aim is updated only while swell is below 20, so for the last 10 of 30 steps it
			// holds the previous aim. The shockwave reads that aim.
			if (this.target != null && creeper.swell < 20) {
				this.creeper.m_21563_().m_24946_(this.target.m_20185_(), this.target.m_20188_(), this.target.m_20189_());
			}
		}
	}

	/**
	 * Returns the maximum fall height that the entity can hang onto a ledge without
	 * dying (has 3 - health extra allowance in it)
	 */
	public int m_6056_() {
		// Without a target it returns 3; with one it returns 3 plus the truncated health minus 1.
		// For example, health 500 gives 502.
		return this.m_5448_() == null ? 3 : 3 + (int) (this.m_21223_() - 1.0F);
	}

	protected void m_8097_() {
		super.m_8097_();
		// Every synced key must be defined here before m_8119_, the goal or the tag methods read
		// it.
		this.f_19804_.m_135372_(DATA_SWELL_DIR, -1);
		this.f_19804_.m_135372_(SWELL_CD, 0);
		this.f_19804_.m_135372_(DATA_IS_POWERED, false);
		this.f_19804_.m_135372_(DATA_IS_IGNITED, false);
		this.f_19804_.m_135372_(SUMMON_PROGRESS, 0);
	}

	public void m_7380_(CompoundTag p_32489_) {
		super.m_7380_(p_32489_);
		if (this.f_19804_.m_135370_(DATA_IS_POWERED)) {
			p_32489_.m_128379_("powered", true);
		}

		// Fuse stores the current maxSwell. A save taken during the long swell therefore writes
		// 81, which m_7378_ loads back into maxSwell.
		p_32489_.m_128376_("Fuse", (short) maxSwell);
		p_32489_.m_128344_("ExplosionRadius", (byte) this.explosionRadius);
		p_32489_.m_128379_("ignited", this.isIgnited());

		// Saving progress lets a boss part way through its summon carry on from the same count
		// after loading.
		p_32489_.m_128405_("SUMMON_PROGRESS", this.f_19804_.m_135370_(SUMMON_PROGRESS));
	}

	public void m_7378_(CompoundTag p_32466_) {
		super.m_7378_(p_32466_);
		this.f_19804_.m_135381_(DATA_IS_POWERED, p_32466_.m_128471_("powered"));
		// Fuse and ExplosionRadius are read only when present, so their defaults of 30 and 2 are
		// kept otherwise.
		if (p_32466_.m_128425_("Fuse", 99)) {
			this.maxSwell = p_32466_.m_128448_("Fuse");
		}

		if (p_32466_.m_128425_("ExplosionRadius", 99)) {
			this.explosionRadius = p_32466_.m_128445_("ExplosionRadius");
		}
		// Re-igniting on load makes m_8119_ force the swell upward again until the next explosion.
		if (p_32466_.m_128471_("ignited")) {
			this.ignite();
		}

		if (this.m_8077_()) {
			this.bossEvent.m_6456_(this.m_5446_());
		}

		// summonLackeys also calls m_7378_ on lackeys with a hand-built tag.
		this.f_19804_.m_135381_(SUMMON_PROGRESS, p_32466_.m_128451_("SUMMON_PROGRESS"));
	}

	/**
	 * Lackeys spawned by this boss. Since one is added per call and the list is only pruned once
	 * it holds 4, it never holds more than 4.
	 */
	private final List<CreeperLackey> lackeys = new ArrayList<>(5);

	private void summonLackeys() {
		// With 4 entries it only removes null or dead lackeys and returns. Example: 4 entries with
		// 1 dead leave 3, and because lackeyCD is still 0 the next call spawns a replacement.
		if (this.lackeys.size() == 4) {
			for (Iterator<CreeperLackey> it = this.lackeys.iterator(); it.hasNext();) {
				CreeperLackey lackey = it.next();
				if (lackey == null || !lackey.m_6084_()) {
					it.remove();
				}
			}
			return;
		}

		// Tag applied to each lackey through its m_7378_: powered, fuse 30, radius 1.
		CompoundTag powered = new CompoundTag();
		powered.m_128379_("powered", true);
		powered.m_128376_("Fuse", (short) 30);
		powered.m_128344_("ExplosionRadius", (byte) 1);

		CreeperLackey creeper = new CreeperLackey(EntityType.f_20558_, this.m_9236_());

		// Offsets are drawn from [-10, 10) plus 0.5 on x and z. The height comes from the
		// WORLD_SURFACE heightmap at the truncated coordinates.
		double randx = this.m_20185_() + random_src.nextDouble(-10, 10) + 0.5;
		double randz = this.m_20189_() + random_src.nextDouble(-10, 10) + 0.5;
		creeper.m_7678_(randx, this.m_9236_().m_6924_(Heightmap.Types.WORLD_SURFACE, (int) randx, (int) randz), randz,
				random_src.nextFloat() * 360f, 0);
		creeper.m_7378_(powered);
		AttributeInstance attribute = creeper.m_21051_(Attributes.f_22279_);
		if (attribute != null) {
			attribute.m_22100_(.5);
		}
		attribute = creeper.m_21051_(Attributes.f_22277_);
		if (attribute != null) {
			attribute.m_22100_(70);
		}
		// Lackeys start with the boss's current target, which may be null.
		creeper.m_6710_(this.m_5448_());

		// A lackey is powered whenever the boss is powered or below half health.
		if (this.m_7090_()) {
			creeper.setPowered();
		}

		this.m_9236_().m_7967_(creeper);
		lackeys.add(creeper);
		// The next spawn comes after 20 to 34 calls, since the upper bound is exclusive.
		lackeyCD = random_src.nextInt(20, 35);
	}

	/**
	 * Shockwave state across calls. Step 0 aims and draws a preview. Steps 1 to 15 wait. From step
	 * 16, explosions fire every third step, until step 37 or a height jump of more than 30 ends
	 * the wave, which sets the step to -1 so it becomes 0 again.
	 */
	private double[] shockwave_last_pos = { 0, 0, 0 };
	private Vec3 shockwave_dir;
	private int shockwave_step = 0;
	private int shockwave_cd = CreeperKingProtonos.random_src.nextInt(30, 50);
	/**
	 * These cooldowns start random so separate bosses do not act in step.
	 */
	private int lackeyCD = CreeperKingProtonos.random_src.nextInt(60, 100);
	/**
	 * Counts down only while the boss is powered, has a target and is off swell cooldown.
	 */
	private int nuclear_implosionCD = 40;

	/**
	 * Called to update the entity's position/logic.
	 */
	public void m_8119_() {

		if (!is_summoned) {

			if (!is_summoned) {
				int progress = this.f_19804_.m_135370_(SUMMON_PROGRESS);
				// Both sides increment progress locally, so the summon finishes on the 100th call
				// from 0.
				this.f_19804_.m_135381_(SUMMON_PROGRESS, ++progress);

				if (progress >= 100) {
					this.is_summoned = true;
					// Music starts only on the client (f_46443_ set). The server sound plays only
					// if health is full.
					if (this.m_9236_().f_46443_) {
						BossMusicClientPack.playMusic(SoundEvents.f_12144_, SoundSource.RECORDS, this, 15f, 1f,
								this.m_9236_().f_46441_.m_188505_());
					}
					if (!this.m_9236_().f_46443_ && this.m_21223_() == this.m_21233_()) {
						this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11880_, SoundSource.MASTER,
								20.0F, 1.0f);
					}
				}
			}
			// During the summon, everything below is skipped.
			super.m_8119_();
			return;
		}

		if (this.m_6084_()) {

			int swellCD = this.getSwellCD();
			// While on cooldown, only the counter moves.
			if (swellCD > 0) {
				swellCD--;
				this.setSwellCD(swellCD);
			} else {
				this.oldSwell = this.swell;
				// Ignition forces growth on every call until explodeCreeper clears the ignited
				// flag.
				if (this.isIgnited()) {
					this.setSwellDir(1);
				}

				int swellDirection = this.getSwellDir();
				// Sound and game event fire only on the first step up from 0.
				if (swellDirection > 0 && this.swell == 0) {
					this.m_5496_(SoundEvents.f_11837_, 20F, 0.5f);
					this.m_146850_(GameEvent.f_157776_);
				}

				// Moves by ±1 and clamps at 0. With maxSwell 30 and growth on every call, the
				// explosion happens on the 30th call.
				this.swell += swellDirection;
				if (this.swell < 0) {
					this.swell = 0;
				}

				if (this.swell >= this.maxSwell) {
					this.swell = this.maxSwell;
					this.explodeCreeper(swellCD);
				}

				if (this.m_5448_() != null) {
					LivingEntity target = this.m_5448_();
					// When the countdown is done, the long swell starts only if it is already
					// running or swell is 0, so it never cuts a normal swell in half.
					if (this.m_7090_()) {
						if (this.nuclear_implosionCD > 0) {
							this.nuclear_implosionCD--;
						} else {
							// Swell for Nuclear Implosion
							if (swellCD <= 0 && (this.maxSwell == 81 || this.swell == 0)) {

								this.setSwellDir(1);
								// Switching sets the cap to 81 and restarts swell, discarding this
								// call's step, and lowers the f_22279_ attribute to 0.25.
								// explodeCreeper sets it back to 0.35.
								if (this.maxSwell != 81) {
									this.maxSwell = 81;
									this.swell = 0;
									this.m_21204_().m_22146_(Attributes.f_22279_).m_22100_(.25);
								}

								if (this.swell <= 80) {
									this.m_21563_().m_24946_(target.m_20185_(),
											target.m_20188_(), target.m_20189_());
									// Sounds play every 10 steps with rising pitch. Swell 50 plays
									// at 1.75.
									if (this.swell % 10 == 0) {
										this.m_9236_().m_5594_(null, this.m_20183_(),
												SoundEvents.f_12214_.get(), SoundSource.MASTER, 20.0F,
												(1.25f + this.swell / 100f));
									}
								}
							}
						}
					}

					// Shockwave
					
					if (!this.m_9236_().f_46443_) {

						if (this.shockwave_cd > 0) {
							this.shockwave_cd--;
						} else {
							if (shockwave_step == 0) {
								// Aims from the boss toward the m_21563_ target point and
								// normalises the result. Only its x and z are used for stepping.
								this.shockwave_dir = new Vec3(this.m_21563_().m_24969_() - this.m_20185_(),
										this.m_21563_().m_24970_() - this.m_20188_(),
										this.m_21563_().m_24971_() - this.m_20189_());
								this.shockwave_dir = this.shockwave_dir.m_82541_();
								this.shockwave_last_pos[0] = this.m_20185_() + shockwave_dir.f_82479_;
								this.shockwave_last_pos[1] = this.m_20186_();
								this.shockwave_last_pos[2] = this.m_20189_() + shockwave_dir.f_82481_;
								this.m_9236_().m_5594_(null, this.m_20183_(),
										SoundEvents.f_12555_, SoundSource.MASTER, 20F, 1.0f);
								ParticleDrawer.sendParticlesForced((ServerLevel) this.m_9236_(),
										ParticleTypes.f_123792_, this.shockwave_last_pos[0],
										this.shockwave_last_pos[1] + 0.5, this.shockwave_last_pos[2], 80, 0.2, 0.2,
										0.2, 0.001);

								// The preview marks 10 surface points 4 blocks apart, then
								// last_pos returns to one block ahead for the real wave.
								for (int column = 0; column < 10; column++) {
									int possible_height = this.m_9236_().m_6924_(Heightmap.Types.WORLD_SURFACE,
											(int) this.shockwave_last_pos[0], (int) this.shockwave_last_pos[2]);
									this.shockwave_last_pos[1] = possible_height;
									ParticleDrawer.sendParticlesForced((ServerLevel) this.m_9236_(),
											ParticleTypes.f_123792_, this.shockwave_last_pos[0],
											this.shockwave_last_pos[1] + 0.5, this.shockwave_last_pos[2], 35, 0.15,
											0.15, 0.15, 0.001);

									this.shockwave_last_pos[0] += shockwave_dir.f_82479_ * 4;
									this.shockwave_last_pos[2] += shockwave_dir.f_82481_ * 4;
								}
								this.shockwave_last_pos[0] = this.m_20185_() + shockwave_dir.f_82479_;
								this.shockwave_last_pos[1] = this.m_20186_();
								this.shockwave_last_pos[2] = this.m_20189_() + shockwave_dir.f_82481_;
							} else if (this.shockwave_step > 15) {
								int possible_height = this.m_9236_().m_6924_(Heightmap.Types.WORLD_SURFACE,
										(int) this.shockwave_last_pos[0], (int) this.shockwave_last_pos[2]);
								if (Math.abs(this.shockwave_last_pos[1] - possible_height) > 30 || shockwave_step > 36) {
									this.shockwave_step = -1;
									this.shockwave_dir = null;
									this.shockwave_cd = random_src.nextInt(30, 60);
								} else {
									if (this.shockwave_step % 3 == 0) {
										this.shockwave_last_pos[1] = possible_height;
										FasterExplosion.level_explode((ServerLevel) this.m_9236_(), this,
												shockwave_last_pos[0], shockwave_last_pos[1], shockwave_last_pos[2],
												random_src.nextFloat(1.5f, 2.25f), false);
										this.shockwave_last_pos[0] += shockwave_dir.f_82479_ * 4;
										this.shockwave_last_pos[2] += shockwave_dir.f_82481_ * 4;
									}
								}
							}
							shockwave_step++;
						}
					}
				}
			}
			// Gates the TNT burst in explodeCreeper.
			if (this.erupt_cd > 0) {
				this.erupt_cd--;
			}

		}

		// Decays once per call, even during m_6153_. It can go slightly below zero, for example
		// from 1.0 to -0.5, and stays there until the next loss.
		if (this.dps > 0) {
			this.dps -= dps_decrease;
		}

		// Reset to 70 and counted down to 0, so the sweep runs once every 71 calls. On the server
		// it removes three effects from each live player in this level.
		if (this.clearCD > 0) {
			this.clearCD--;
		} else {
			this.clearCD = 70;

			if (!this.m_9236_().f_46443_) {
				@SuppressWarnings("resource")
				List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
				for (ServerPlayer serverPlayer : players) {
					if (serverPlayer != null && serverPlayer.m_6084_() && serverPlayer.isAddedToWorld()) {
						serverPlayer.m_21195_(MobEffects.f_19607_);
						serverPlayer.m_21195_(MobEffects.f_19596_);
						serverPlayer.m_21195_(MobEffects.f_19609_);
					}
				}
			}
		}

		super.m_8119_();
	}

	@Override
	@Nullable
	public LivingEntity m_5448_() {
		// Returning null before summoning keeps the goals, lackeys and shockwave without a target.
		if (!this.is_summoned)
			return null;
		return super.m_5448_();
	}

	/**
	 * Sets the active target the Goal system uses for tracking
	 */
	@Override
	public void m_6710_(@Nullable LivingEntity entity) {
		// Goats are never accepted as a target.
		if (entity instanceof Goat)
			return;
		super.m_6710_(entity);
	}

	/**
	 * Returns the sound this mob makes when it is hurt.
	 */
	protected SoundEvent m_7975_(DamageSource p_32560_) {
		return SoundEvents.f_11836_;
	}

	/**
	 * Returns the sound this mob makes on death.
	 */
	protected SoundEvent m_5592_() {
		return SoundEvents.f_11835_;
	}

	public boolean m_7327_(Entity p_32354_) {
		return true;
	}

	public boolean m_7090_() {
		// The boss is powered either by the synced flag or by health below half, for example 249
		// of 500. This drives the 1.25 blast scale, the long swell and powered lackeys.
		return this.f_19804_.m_135370_(DATA_IS_POWERED) || this.m_21223_() / this.m_21233_() < 0.5f;
	}

	public float getSwelling(float p_32487_) {
		// Interpolates between oldSwell and swell, then divides by maxSwell minus 2. Swell 15 of
		// 30 gives 15/28, about 0.54, and the full swell gives 30/28, which is above 1.
		return Mth.m_14179_(p_32487_, (float) this.oldSwell, (float) this.swell) / (float) (this.maxSwell - 2);
	}

	public float getSwellingScaleExtra(float p_32487_) {
		if (this.nuclear_implosionCD > 0) {
			return 1.0f;
		}
		// Stays at 1 until the countdown ends, then becomes swell/28 with a floor of 1. Swell 81
		// gives about 2.89.
		return Math.max(1.0f, this.swell / (float) (this.originalMaxSwell - 2));
	}

	public int getSwellDir() {
		return this.f_19804_.m_135370_(DATA_SWELL_DIR);
	}

	public void setSwellDir(int p_32470_) {
		this.f_19804_.m_135381_(DATA_SWELL_DIR, p_32470_);
	}

	public int getSwellCD() {
		return this.f_19804_.m_135370_(SWELL_CD);
	}

	public void setSwellCD(int p_32470_) {
		this.f_19804_.m_135381_(SWELL_CD, p_32470_);
	}

	/**
	 * Called when a lightning bolt hits the entity.
	 */
	public void m_8038_(ServerLevel p_32518_, LightningBolt p_32519_) {
		super.m_8038_(p_32518_, p_32519_);
		// The powered flag set by lightning persists through the "powered" tag.
		this.f_19804_.m_135381_(DATA_IS_POWERED, true);
	}

	protected InteractionResult m_6071_(Player p_32501_, InteractionHand p_32502_) {
		ItemStack itemstack = p_32501_.m_21120_(p_32502_);
		// For items carrying the f_262757_ tag, the server ignites the boss and either takes one
		// from the stack or damages it by one, depending on m_41763_.
		if (itemstack.m_204117_(ItemTags.f_262757_)) {
			SoundEvent soundevent = itemstack.m_150930_(Items.f_42613_) ? SoundEvents.f_11874_
					: SoundEvents.f_11942_;
			this.m_9236_().m_6263_(p_32501_, this.m_20185_(), this.m_20186_(), this.m_20189_(), soundevent,
					this.m_5720_(), 1.0F, this.f_19796_.m_188501_() * 0.4F + 0.8F);
			if (!this.m_9236_().f_46443_) {
				this.ignite();
				if (!itemstack.m_41763_()) {
					itemstack.m_41774_(1);
				} else {
					itemstack.m_41622_(1, p_32501_, (p_32290_) -> {
						p_32290_.m_21190_(p_32502_);
					});
				}
			}

			return InteractionResult.m_19078_(this.m_9236_().f_46443_);
		} else {
			return super.m_6071_(p_32501_, p_32502_);
		}
	}

	/**
	 * Initial delay of 60 to 99 calls before the first TNT burst.
	 */
	private int erupt_cd = CreeperKingProtonos.random_src.nextInt(60, 100);

	/**
	 * Creates an explosion as determined by this creeper's power and explosion
	 * radius.
	 */
	private void explodeCreeper(int cd) {
		// Resets the swell, clears ignition and sets a 20 to 34 call cooldown before the next
		// swell.
		this.swell = 0;
		this.oldSwell = 0;

		this.f_19804_.m_135381_(DATA_IS_IGNITED, false);
		this.setSwellDir(-1);
		this.setSwellCD(random_src.nextInt(20, 35));

		// It counts as the long blast only if the countdown is done and the cap is 81. It then
		// restores the countdown to 60, the attribute to 0.35 and the cap to 30.
		boolean is_nuclear = nuclear_implosionCD <= 0 && this.maxSwell == 81;

		if (is_nuclear) {
			this.nuclear_implosionCD = 60;
			this.m_21204_().m_22146_(Attributes.f_22279_).m_22100_(.35);
			this.maxSwell = 30;
		}

		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// With the default radius of 2: the long blast is 4.5, a powered blast is 2.5, and an
			// unpowered one is 2.
			float radiusScale = (is_nuclear) ? 2.25f : (this.m_7090_() ? 1.25f : 1);
			FasterExplosion.level_explode(serverLevel, this,
					m_20185_(), m_20186_(), m_20189_(),
					explosionRadius * radiusScale, Level.ExplosionInteraction.MOB);

			// Nine primed TNT entities are spread within ±1.75 on x and z and 1 to 1.75 above.
			// Their fuse is the setting's fuse time plus 25 to 44. knockbackTNT then pushes
			// entities out from the boss while excluding it.
			if (erupt_cd <= 0) {

				List<Entity> excludeList = new ArrayList<Entity>();
				excludeList.add(this);
				CustomPrimedTNT.PrimedEntity primedtnt;

				for (int i = 0; i < 9; i++) {
					primedtnt = (CustomPrimedTNT.PrimedEntity) entity_type.m_20615_(serverLevel);
					primedtnt.setup(TNTCreator.fast_vanilla.get());

					primedtnt.m_6034_(m_20185_() + random_src.nextDouble(-1.75, 1.75),
							m_20186_() + random_src.nextDouble(1, 1.75),
							m_20189_() + random_src.nextDouble(-1.75, 1.75));
					primedtnt.m_32085_((this.tnt_settings.getFuseTime()) + random_src.nextInt(20) + 25);

					serverLevel.m_7967_(primedtnt);
				}
				ExplosionHandler.knockbackTNT(serverLevel, (int) m_20185_(), (int) m_20186_(), (int) m_20189_(), 3, 0,
						new Vec3(1, 1.3, 1), false, null, null, excludeList);
				this.erupt_cd = random_src.nextInt(120, 180);
			}
			this.spawnLingeringCloud();
			if (is_nuclear) {
				ParticleDrawer.sendParticlesForced((ServerLevel) this.m_9236_(), ParticleTypes.f_123812_, m_20185_(),
						m_20186_(), m_20189_(), 15, 2, 2, 2, 0.5);
			}
		}
	}

	/**
	 * A cloud is made only when the boss has active effects. Each effect is copied into a new
	 * instance.
	 */
	private void spawnLingeringCloud() {
		Collection<MobEffectInstance> collection = this.m_21220_();
		if (!collection.isEmpty()) {
			AreaEffectCloud areaeffectcloud = new AreaEffectCloud(this.m_9236_(), this.m_20185_(), this.m_20186_(),
					this.m_20189_());
			areaeffectcloud.m_19712_(2.5F);
			areaeffectcloud.m_19732_(-0.5F);
			areaeffectcloud.m_19740_(10);
			areaeffectcloud.m_19734_(areaeffectcloud.m_19748_() / 2);
			areaeffectcloud.m_19738_(-areaeffectcloud.m_19743_() / areaeffectcloud.m_19748_());

			for (MobEffectInstance mobeffectinstance : collection) {
				areaeffectcloud.m_19716_(new MobEffectInstance(mobeffectinstance));
			}

			this.m_9236_().m_7967_(areaeffectcloud);
		}

	}

	public boolean isIgnited() {
		return this.f_19804_.m_135370_(DATA_IS_IGNITED);
	}

	/**
	 * m_8119_ turns this flag into forced swell growth.
	 */
	public void ignite() {
		this.f_19804_.m_135381_(DATA_IS_IGNITED, true);
	}

	/**
	 * Written by createAttributes and restored by explodeCreeper after the long blast.
	 */
	private static final double MOVEMENT_SPEED = 0.35;

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
				.m_22268_(Attributes.f_22276_, 500.0D).m_22268_(Attributes.f_22278_, 4.0D)
				.m_22268_(Attributes.f_22284_, 12.0D).m_22268_(Attributes.f_22277_, 10000.0D);
	}

	@Override
	public boolean m_142535_(float p_147185_, float p_147186_, DamageSource p_147187_) {
		return false;
	}

	@Override
	public boolean m_6060_() {
		return false;
	}

	public boolean m_6779_(LivingEntity p_32290_) {
		// Targets are accepted only after summoning, and must be alive. A player needs m_142066_
		// to hold. Any other living entity needs m_21233_ above 50 and must not be a
		// BossMusicEntity.
		return this.is_summoned && p_32290_.m_6084_()
				&& ((p_32290_ instanceof Player && p_32290_.m_142066_())
						|| (p_32290_.m_21233_() > 50 && !(p_32290_ instanceof BossMusicEntity)));
	}

	/**
	 * Initialised per instance in textual order, so tnt_settings is ready before entity_type reads
	 * its name.
	 */
	private final RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(TNTCreator.fast_vanilla.get());
	private final EntityType<?> entity_type = RegisterList.CustomEntityRegistry.types
			.get(this.tnt_settings.getTntName()).get();
	/**
	 * Static, so it exists before the instance field initialisers above draw from it.
	 */
	private static final Random random_src = new Random();

	@Override
	protected void m_6153_() {
		// f_20919_ counts the steps of the ending. It also keeps m_6475_ and isMusicPlaying
		// inactive.
		++this.f_20919_;
		// From step 60 to 100, particles appear in a random box of ±4, ±2, ±4 centred two blocks
		// above the boss.
		if (this.f_20919_ >= 60 && this.f_20919_ <= 100) {
			float f = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
			float f1 = (this.f_19796_.m_188501_() - 0.5F) * 4.0F;
			float f2 = (this.f_19796_.m_188501_() - 0.5F) * 8.0F;
			this.m_9236_().m_7106_(ParticleTypes.f_123813_, this.m_20185_() + (double) f,
					this.m_20186_() + 2.0D + (double) f1, this.m_20189_() + (double) f2, 0.0D, 0.0D, 0.0D);
		}

		boolean dropsLoot = this.m_9236_().m_46469_().m_46207_(GameRules.f_46135_);
		int baseExperience = 300;

		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// From f_20919_ 55 to 100, every fifth tick drops floor(300 * 0.08) = 24, which is 10
			// drops or 240 in total. With the 60 at tick 100 that makes 300. All drops depend on
			// the game rule read into dropsLoot.
			if (this.f_20919_ > 50 && this.f_20919_ % 5 == 0 && dropsLoot) {
				int i = ForgeEventFactory.getExperienceDrop(this,
						this.m_5448_() instanceof ServerPlayer player ? player : null,
						Mth.m_14143_((float) baseExperience * 0.08F));
				ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), i);
			}

			// On the first step, a false m_21515_ removes the boss at once. Otherwise it empties
			// the bar, calls m_20242_ with true, zeroes its motion, syncs that, and stops the
			// track for every player in the level.
			if (this.f_20919_ == 1) {
				if (!this.m_21515_()) {
					this.m_146870_();
					return;
				}

				this.bossEvent.m_142711_(0);
				this.m_20242_(true);
				this.m_20256_(Vec3.f_82478_);
				TNTCreator.syncMovement(this, serverLevel);
				serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11891_, SoundSource.MASTER, 30f, 1.0f);
				ClientboundStopSoundPacket clientboundstopsoundpacket = new ClientboundStopSoundPacket(
						SoundEvents.f_12144_.m_11660_(), SoundSource.RECORDS);
				List<ServerPlayer> players = ((ServerLevel) this.m_9236_()).m_6907_();
				for (ServerPlayer serverPlayer : players) {
					serverPlayer.f_8906_.m_9829_(clientboundstopsoundpacket);
				}
			}
		}

		// Rises 0.1 per call, up to 10 blocks over the ending if nothing blocks it.
		this.m_6478_(MoverType.SELF, new Vec3(0.0D, (double) 0.1F, 0.0D));

		if (this.f_20919_ == 100) {
			this.m_9236_().m_7106_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(),
					0.0D, 0.0D, 0.0D);
		}

		// At step 100 it gives 60 experience, a 30% chance of f_42706_ and always a
		// GIGANTIC_BLADE, each passed through m_32064_. It then removes itself as KILLED.
		if (this.f_20919_ == 100 && this.m_9236_() instanceof ServerLevel) {
			if (dropsLoot) {
				int i = ForgeEventFactory.getExperienceDrop(this,
						this.m_5448_() instanceof ServerPlayer player ? player : null,
						Mth.m_14143_((float) baseExperience * 0.2F));
				ExperienceOrb.m_147082_((ServerLevel) this.m_9236_(), this.m_20182_(), i);
				if (this.m_9236_().f_46441_.m_188501_() < 0.3F) {
					ItemEntity itementity = this.m_19998_(Items.f_42706_);
					if (itementity != null) {
						itementity.m_32064_();
					}
				}
				ItemEntity itementity = this.m_19998_(ApocalypseTntModItems.GIGANTIC_BLADE.get());
				if (itementity != null) {
					itementity.m_32064_();
				}
			}

			this.m_142687_(Entity.RemovalReason.KILLED);
			this.m_146850_(GameEvent.f_223707_);
		}
	}

	@Override
	public boolean isMusicPlaying() {
		// The track counts as playing only after summoning and before the ending begins.
		return is_summoned && f_20919_ <= 0;
	}
}
