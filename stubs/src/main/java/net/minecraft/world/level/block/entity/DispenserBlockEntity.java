// Host stand-in (not the game): plain stand-in of DispenserBlockEntity for the mod's build and tests.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

// The dispenser's nine slots.
public class DispenserBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<DispenserBlockEntity> TYPE = new BlockEntityType<>(DispenserBlockEntity::new, Set.of());
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

    public DispenserBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public int m_6643_() { return 9; }
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 9 ? items.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int amount) { ItemStack s = m_8020_(slot); return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(amount); }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); items.set(slot, ItemStack.f_41583_); return s; }
    /**
     * Unlike the game, this stub does not mark the block entity changed.
     */
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    /**
     * Only the removed flag is checked here, while the game also requires the player to be near
     * the block.
     */
    public boolean m_6542_(Player player) { return !f_58859_; }
    public void m_6211_() { for (int i = 0; i < 9; i++) items.set(i, ItemStack.f_41583_); }

    // puts the stack into the first empty slot; false when all are full
    public boolean addItem(ItemStack stack) {
        for (int i = 0; i < 9; i++) if (items.get(i).m_41619_()) { items.set(i, stack); return true; }
        return false;
    }
}
