// Host stand-in (not the game): plain stand-in of LivingEntity for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_; // yBodyRot
    public float f_20885_; // yHeadRot
    protected int f_20891_; // noActionTime
    public int f_20916_; // hurtTime
    public int f_20919_; // deathTime
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    @Nullable
    private LivingEntity lastHurtByMob;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = this.m_21233_();
    }

    public RandomSource m_217043_() { // getRandom
        return this.f_19796_;
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) { // getAttributeValue
        return attributes.m_22181_(attribute);
    }

    public AttributeMap m_21204_() { // getAttributes
        return attributes;
    }

    public float m_21223_() { // getHealth
        return health;
    }

    public void m_21153_(float health) { // setHealth, clamped to 0..max
        this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    public float m_21233_() { // getMaxHealth
        return (float) attributes.m_22181_(Attributes.f_22276_);
    }

    @Override
    public boolean m_6084_() { // isAlive: not removed and health left
        return super.m_6084_() && health > 0.0F;
    }

    // Damage reaches actuallyHurt unless the entity is immune or already dead; death follows at 0 health.
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || health <= 0.0F) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            this.m_6703_(attacker);
        }
        this.m_6475_(source, amount);
        if (health <= 0.0F) {
            this.m_6667_(source);
        }
        return true;
    }

    public boolean m_20984_(double x, double y, double z, boolean broadcast) { // randomTeleport: no landing search, goes straight there
        this.m_6021_(x, y, z);
        return true;
    }

    public void m_5634_(float amount) { // heal
        if (health > 0.0F) {
            this.m_21153_(health + amount);
        }
    }

    public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
        return effects.values();
    }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        return this.m_147207_(effect, null);
    }

    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) { // addEffect with source
        if (!this.m_7301_(effect)) {
            return false;
        }
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_7301_(MobEffectInstance effect) { // canBeAffected
        return true;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        return effects.remove(effect) != null;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() { // getMainHandItem
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_6298_(ItemStack weapon) { // getProjectile: only players carry ammo in the stand-in
        return ItemStack.f_41583_;
    }

    @Nullable
    public LivingEntity m_21188_() { // getLastHurtByMob
        return lastHurtByMob;
    }

    public void m_6703_(@Nullable LivingEntity attacker) { // setLastHurtByMob
        this.lastHurtByMob = attacker;
    }

    public InteractionHand m_7655_() { // getUsedItemHand
        return usedHand;
    }

    public void m_21190_(InteractionHand hand) { // broadcastBreakEvent: no listeners in the stand-in
    }

    public MobType m_6336_() { // getMobType
        return MobType.f_21640_;
    }

    public boolean m_6779_(LivingEntity target) { // canAttack
        return true;
    }

    public boolean m_142582_(Entity other) { // hasLineOfSight: no ray tracing in the stand-in
        return other.m_9236_() == this.m_9236_();
    }

    public boolean m_7327_(Entity target) { // doHurtTarget
        return false;
    }

    public boolean m_21515_() { // isEffectiveAi
        return !this.m_9236_().f_46443_;
    }

    public void m_147240_(double strength, double x, double z) { // knockback
    }

    public void m_8107_() { // aiStep
    }

    protected void m_6153_() { // tickDeath: removed 20 ticks after death
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    public void m_6667_(DamageSource source) { // die: once, dropping its loot
        if (dead) {
            return;
        }
        dead = true;
        if (!this.m_9236_().f_46443_) {
            this.m_6668_(source);
        }
    }

    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        this.m_21153_(health - amount);
    }

    protected void m_6668_(DamageSource source) { // dropAllDeathLoot
        this.m_7472_(source, 0, source.m_7639_() instanceof Player);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { // dropCustomDeathLoot
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { // getHurtSound
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() { // getDeathSound
        return null;
    }

    @Override
    protected void m_8097_() { // defineSynchedData
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128425_("Health", 99)) {
            this.m_21153_(tag.m_128457_("Health"));
        }
    }
}
