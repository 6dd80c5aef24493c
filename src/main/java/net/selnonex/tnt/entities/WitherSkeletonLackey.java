/*
 * Wither skeleton subclass that replaces the inherited goals with wolf avoidance, wandering,
 * looking around and player targeting. It empties two inherited hooks, ignores the listed damage
 * types and any damage whose m_7640_ entity is a WitherKingAtomos, and sets an attribute base to
 * 2.5 when its spawn is finalized. Both constructors make the same m_21561_ and m_21153_ calls,
 * and the second also sets a target at creation.
 */
package net.selnonex.tnt.entities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class WitherSkeletonLackey extends WitherSkeleton {

    public WitherSkeletonLackey(EntityType<? extends WitherSkeletonLackey> type, Level world) {
        super(type, world);
        this.m_21561_(true);
        this.m_21153_(1.5F);
    }

    public WitherSkeletonLackey(EntityType<? extends WitherSkeletonLackey> type, Level world, LivingEntity target) {
        super(type, world);
        this.m_6710_(target);
        this.m_21561_(true);
        this.m_21153_(1.5F);
    }

    public static AttributeSupplier.Builder m_32166_() {
        // Starts from the base monster attributes and sets f_22279_ to 0.3 and f_22277_ to 30.
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22277_, 30.0);
    }


    protected void m_8099_() {
        // Lower numbers win, so wolf avoidance at 3 takes precedence over strolling at 5 and
        // looking at 6.
        this.f_21345_.m_25352_(3, new AvoidEntityGoal<Wolf>(this, Wolf.class, 6.0F, 1.0D, 1.2D));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // Hitting back at an attacker, at 1, takes precedence over seeking the nearest player, at
        // 2.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The empty body replaces the inherited behaviour, so nothing runs in this hook.
     */
    protected void m_6668_(DamageSource p_33003_) {
    }

    public boolean m_6128_() {
        // Returns true unconditionally, whatever the state.
        return true;
    }

    /**
     * Also empty, so the inherited behaviour for this hook is dropped.
     */
    protected void m_7472_(DamageSource p_32999_, int p_33000_, boolean p_33001_) {
    }

    public boolean m_6779_(LivingEntity p_32974_) {
        // Only players for which m_142066_ holds qualify; any other entity gives false.
        return p_32974_ instanceof Player && p_32974_.m_142066_();
    }

    // Immune to the listed damage types and to damage caused by the Wither King.
    public boolean m_6673_(DamageSource source) {
        // Any source not matched here falls through to the superclass check, so the inherited
        // immunities still apply.
        if (source.m_276093_(DamageTypes.f_268565_)
                || source.m_276093_(DamageTypes.f_268448_)
                || source.m_276093_(DamageTypes.f_268566_)
                || source.m_276093_(DamageTypes.f_268450_)
                || source.m_276093_(DamageTypes.f_268515_)
                || source.m_276093_(DamageTypes.f_268493_)
                || source.m_276093_(DamageTypes.f_268641_)
                || (source.m_7640_() != null && source.m_7640_() instanceof WitherKingAtomos))
            return true;
        return super.m_6673_(source);
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor p_33006_, DifficultyInstance p_33007_, MobSpawnType p_33008_, @Nullable SpawnGroupData p_33009_, @Nullable CompoundTag p_33010_) {
        SpawnGroupData spawngroupdata = super.m_6518_(p_33006_, p_33007_, p_33008_, p_33009_, p_33010_);
        // Runs after super's spawn setup, so the 2.5 base for f_22281_ replaces whatever super
        // set. The group data from super is returned unchanged.
        this.m_21051_(Attributes.f_22281_).m_22100_(2.5D);
        return spawngroupdata;
    }
}
