// Host stand-in (not the game): plain stand-in of Mob for the mod's build and tests.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public int f_21363_; // ambientSoundTime
    protected int f_21364_; // xpReward
    protected LookControl f_21365_; // lookControl
    protected MoveControl f_21342_; // moveControl
    protected PathNavigation f_21344_; // navigation
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    private final Sensing sensing;
    @Nullable
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    protected void m_8099_() { // registerGoals
    }

    protected PathNavigation m_6037_(Level level) { // createNavigation
        return new GroundPathNavigation(this, level);
    }

    protected void m_8024_() { // customServerAiStep
    }

    // Server AI each tick: target goals, goals, navigation, the mob's own step, then the controls.
    @Override
    protected void serverAiStep() {
        ++this.f_20891_;
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
        this.m_8024_();
        f_21342_.tick();
        f_21365_.tick();
    }

    // Ambient sound: the chance grows each tick until it plays, then waits 80 ticks.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && this.f_19796_.m_188503_(1000) < this.f_21363_++) {
            this.f_21363_ = -80;
            this.m_8032_();
        }
    }

    // Melee hit: the attack damage attribute as a mob-attack source, then the target is pushed away.
    @Override
    public boolean m_7327_(Entity target) { // doHurtTarget
        boolean hurt = target.m_6469_(this.m_269291_().mobAttack(this), (float) this.m_21133_(Attributes.f_22281_));
        if (hurt && target instanceof LivingEntity living) {
            double yaw = Math.toRadians(this.m_146908_());
            living.m_147240_(0.4D, Math.sin(yaw), -Math.cos(yaw));
        }
        return hurt;
    }

    public LookControl m_21563_() { // getLookControl
        return f_21365_;
    }

    public MoveControl m_21566_() { // getMoveControl
        return f_21342_;
    }

    public PathNavigation m_21573_() { // getNavigation
        return f_21344_;
    }

    public Sensing m_21574_() { // getSensing
        return sensing;
    }

    @Nullable
    public LivingEntity m_5448_() { // getTarget
        return target;
    }

    public void m_6710_(@Nullable LivingEntity target) { // setTarget
        this.target = target;
    }

    public void m_21561_(boolean aggressive) { // setAggressive
        this.aggressive = aggressive;
    }

    public void m_21391_(Entity entity, float maxYRotIncrease, float maxXRotIncrease) { // lookAt
        f_21365_.m_24960_(entity, maxYRotIncrease, maxXRotIncrease);
    }

    @Nullable
    protected SoundEvent m_7515_() { // getAmbientSound
        return null;
    }

    public void m_8032_() { // playAmbientSound
        SoundEvent sound = this.m_7515_();
        if (sound != null) {
            this.m_5496_(sound, 1.0F, 1.0F);
        }
    }

    public int m_6056_() { // getMaxFallDistance
        return 3;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        return InteractionResult.PASS;
    }

    // stand-in: a player uses the item in hand on this mob, as the game routes it to mobInteract
    public InteractionResult interact(Player player, InteractionHand hand) {
        return this.m_6071_(player, hand);
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) { // finalizeSpawn
        return data;
    }
}
