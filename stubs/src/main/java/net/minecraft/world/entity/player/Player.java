// Host stand-in (not the game): plain stand-in of Player for the mod's build and tests.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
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
