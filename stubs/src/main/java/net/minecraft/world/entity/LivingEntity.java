// Host stand-in (not the game): plain stand-in of LivingEntity for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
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
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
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
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class); // as last reported
    private float lastHurt; // amount of the hit that opened the current invulnerability window
    private int lastHurtByMobTime;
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

    // the health the server's entity data carries to a client copy (no setHealth rules on the way)
    public void readHealth(float health) {
        this.health = health;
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

    // Damage reaches actuallyHurt unless the entity is immune or dying. Within the first 10 of the
    // 20 invulnerable ticks after a hit only the part above that hit counts. Death follows at 0 health.
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || health <= 0.0F) {
            return false;
        }
        this.f_20891_ = 0;
        boolean fresh = this.f_19802_ <= 10;
        if (!fresh) {
            if (amount <= lastHurt) {
                return false;
            }
            this.m_6475_(source, amount - lastHurt);
        } else {
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20916_ = 10;
        }
        lastHurt = amount;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            this.m_6703_(living);
        }
        if (fresh && attacker != null && attacker != this && !source.m_269533_(DamageTypeTags.f_268415_)) { // explosions push by themselves
            double dx = attacker.m_20185_() - this.m_20185_();
            double dz = attacker.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > 1.0E-8D) {
                this.m_147240_(0.4D, dx, dz);
            }
        }
        if (health <= 0.0F) {
            playSound(this.m_5592_());
            this.m_6667_(source);
        } else if (fresh) {
            playSound(this.m_7975_(source));
        }
        return true;
    }

    private void playSound(@Nullable SoundEvent sound) {
        if (sound != null) {
            this.m_5496_(sound, 1.0F, 1.0F);
        }
    }

    // Server tick: the entity's own tick first (movement), then the living part.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_213877_()) {
            return;
        }
        if (this.f_20916_ > 0) {
            --this.f_20916_;
        }
        if (this.f_19802_ > 0) {
            --this.f_19802_;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || this.f_19797_ - lastHurtByMobTime > 100)) {
            lastHurtByMob = null;
        }
        if (!this.m_9236_().f_46443_) {
            this.tickEffects();
            this.detectEquipmentUpdates();
        }
        this.m_8107_();
        this.f_20883_ = this.m_146908_();
        if (health <= 0.0F && !this.m_213877_()) {
            this.m_6153_();
        }
    }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            if (!effect.tick(this)) {
                effects.remove(effect.m_19544_(), effect);
            }
        }
    }

    // Fires LivingEquipmentChangeEvent for every slot whose stack changed since the last tick.
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = this.m_6844_(slot);
            if (!sameStack(before, now)) {
                lastEquipment.put(slot, now.m_41619_() ? ItemStack.f_41583_ : now.copy());
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            }
        }
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return a.m_41619_() == b.m_41619_();
        }
        return a.m_41720_() == b.m_41720_() && a.getCount() == b.getCount() && a.getDamageValue() == b.getDamageValue()
                && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    // Armour: the armour attribute plus the defence of worn armour items.
    public int armorValue() {
        double armor = this.m_21133_(Attributes.f_22284_);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            if (this.m_6844_(slot).m_41720_() instanceof ArmorItem item) {
                armor += item.getDefense();
            }
        }
        return (int) armor;
    }

    @Override
    protected void belowWorld() { // fell out of the world: hurt, not removed
        this.m_6469_(new DamageSource(DamageSources.type(DamageTypes.key("out_of_world"))), 4.0F);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage: past 3 blocks
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && this.m_6469_(source, damage);
    }

    @Override
    public boolean m_6087_() { // isPickable: living things can be hit
        return !this.m_213877_();
    }

    @Override
    protected double gravity() {
        return 0.08D;
    }

    @Override
    public float m_6080_() { // getYHeadRot
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) { // setYHeadRot
        this.f_20885_ = yHeadRot;
    }

    // randomTeleport: drops from (x, y, z) onto the first block below that blocks motion and goes there
    // if no colliding block then meets its box; otherwise (chunk not loaded, nothing below, no room) it
    // stays where it was and returns false.
    public boolean m_20984_(double x, double y, double z, boolean broadcast) {
        Level level = this.m_9236_();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        if (!level.m_46805_(pos)) {
            return false;
        }
        while (pos.m_123342_() > level.m_141937_() && !level.m_8055_(pos.m_7495_()).m_280555_()) {
            pos = pos.m_7495_();
            y--;
        }
        if (pos.m_123342_() <= level.m_141937_()) {
            return false;
        }
        double ox = this.m_20185_(), oy = this.m_20186_(), oz = this.m_20189_();
        this.m_6021_(x, y, z);
        for (net.minecraft.core.BlockPos cell : cells(this.m_20191_().m_82400_(-1.0E-7)))
            if (level.m_8055_(cell).m_280296_()) {
                this.m_6021_(ox, oy, oz);
                return false;
            }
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
        this.lastHurtByMobTime = this.f_19797_;
    }

    public int lastHurtByMobTime() { // tick count when m_6703_ last set the attacker
        return lastHurtByMobTime;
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

    // Pushes away from (x, z), the direction towards the attacker; knockback resistance weakens it.
    public void m_147240_(double strength, double x, double z) { // knockback
        strength *= 1.0D - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) {
            return;
        }
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        Vec3 motion = this.m_20184_();
        double up = this.m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_;
        this.m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, up, motion.f_82481_ / 2.0D - push.f_82481_);
    }

    public void m_8107_() { // aiStep: the server-side AI while alive
        if (health > 0.0F && this.m_21515_()) {
            this.serverAiStep();
        }
    }

    protected void serverAiStep() { // stand-in: Mob runs its selectors and controls here
    }

    protected void m_6153_() { // tickDeath: removed 20 ticks after death
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    public void m_6667_(DamageSource source) { // die: once, dropping its loot
        if (dead || this.m_213877_()) {
            return;
        }
        dead = true;
        if (!this.m_9236_().f_46443_) {
            this.m_6668_(source);
            this.m_9236_().m_7605_(this, (byte) 3);
        }
    }

    // LivingHurtEvent may change or cancel the amount; armour then takes up to 80% (4% a point).
    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        if (this.m_6673_(source)) {
            return;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        amount = event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        if (!source.m_276093_(DamageTypes.f_286979_) && !source.m_276093_(DamageTypes.key("magic"))) {
            amount *= 1.0F - Math.min(20, this.armorValue()) / 25.0F;
        }
        this.m_21153_(this.m_21223_() - amount);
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
