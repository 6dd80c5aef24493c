// Host stand-in (not the game): plain stand-in of Inventory for the mod's build and tests.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// Slots 0..35 are items (0..8 the hotbar), 36..39 armour (feet first), 40 the offhand.
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public final Player f_35978_; // player
    public int f_35977_; // selected hotbar slot

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    // Each stack's Item.m_6883_ inventoryTick; selected is the main-hand hotbar slot.
    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && i == f_35977_);
                }
            }
        }
    }

    public ItemStack m_36056_() { // getSelected
        return f_35974_.get(f_35977_);
    }

    public void m_36057_(ItemStack stack) { // removeItem: drops the very stack object from its slot
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.f_41583_);
                    return;
                }
            }
        }
    }

    public boolean m_36054_(ItemStack stack) { // add to the first empty item slot
        for (int i = 0; i < f_35974_.size(); ++i) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public int m_6643_() { // getContainerSize
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    public boolean m_7983_() { // isEmpty
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    public ItemStack m_8020_(int slot) { // getItem
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list.get(slot);
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) { // setItem
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public ItemStack m_7407_(int slot, int amount) { // removeItem count from a slot
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(amount);
    }

    public ItemStack m_8016_(int slot) { // removeItemNoUpdate
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    public void m_6596_() { // setChanged
    }

    public boolean m_6542_(Player player) { // stillValid
        return player == f_35978_;
    }

    public void m_6211_() { // clearContent
        for (NonNullList<ItemStack> list : compartments) {
            list.replaceAll(s -> ItemStack.f_41583_);
        }
    }
}
