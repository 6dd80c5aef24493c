// Host stand-in (not the game): plain stand-in of Player for the mod's build and tests.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public AbstractContainerMenu f_36096_; // containerMenu: the open menu, null while none is open

    private final String name;
    private final List<Component> messages = new ArrayList<>();

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() { // getName
        return Component.m_237113_(name);
    }

    public void m_213846_(Component message) { // sendSystemMessage: kept for reading back
        messages.add(message);
    }

    public List<Component> receivedMessages() { // stand-in read-back of m_213846_
        return messages;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public Abilities m_150110_() { // getAbilities
        return abilities;
    }

    public ItemCooldowns m_36335_() { // getCooldowns
        return cooldowns;
    }

    public void m_36246_(Stat<?> stat) { // awardStat
        stats.merge(stat, 1, Integer::sum);
    }

    public int statValue(Stat<?> stat) { // stand-in read-back of awarded stats
        return stats.getOrDefault(stat, 0);
    }

    // Tick: the living part, then item cooldowns, the inventory's items and touching entities
    // close by (m_6123_ playerTouch, e.g. picking up arrows and items).
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_213877_()) {
            return;
        }
        cooldowns.tick();
        inventory.tick();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && !this.m_5833_()) {
            for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> !e.m_213877_())) {
                e.m_6123_(this);
            }
        }
    }

    // Melee attack: attack damage plus the held sword's damage as a player-attack source; on a hit
    // the target is pushed along the player's facing and the held item's hurtEnemy (m_7579_) runs.
    public void m_5706_(Entity target) { // attack
        ItemStack weapon = this.m_21205_();
        float damage = (float) this.m_21133_(Attributes.f_22281_) + (weapon.m_41720_() instanceof SwordItem sword ? sword.m_43299_() : 0.0F);
        if (target == this || !target.m_6469_(this.m_269291_().mobAttack(this), damage)) {
            return;
        }
        if (target instanceof LivingEntity living) {
            double yaw = Math.toRadians(this.m_146908_());
            living.m_147240_(0.4D, Math.sin(yaw), -Math.cos(yaw));
            if (!weapon.m_41619_()) {
                weapon.m_41720_().m_7579_(weapon, living, this);
            }
        }
    }

    @Override
    public boolean m_6673_(DamageSource source) { // creative/spectator players only take bypassing damage
        return super.m_6673_(source) || abilities.invulnerable && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    protected void m_6153_() { // tickDeath: a dead player stays in the world (no respawn in the stand-in)
        ++this.f_20919_;
    }

    public abstract boolean m_5833_(); // isSpectator

    public abstract boolean m_7500_(); // isCreative

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
        }
    }

    // Ammo for a weapon: the first inventory stack the weapon accepts.
    @Override
    public ItemStack m_6298_(ItemStack weapon) { // getProjectile
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem bow)) {
            return ItemStack.f_41583_;
        }
        for (int i = 0; i < inventory.m_6643_(); ++i) {
            ItemStack stack = inventory.m_8020_(i);
            if (bow.m_6437_().test(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
