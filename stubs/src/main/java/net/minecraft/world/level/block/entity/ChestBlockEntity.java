// Host stand-in (not the game): plain stand-in of ChestBlockEntity for the mod's build and tests.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        // This does nothing, whereas the game's chest plays its open sound here and its close
        // sound in the next hook.
        protected void m_142292_(Level level, BlockPos pos, BlockState state) {}
        protected void m_142289_(Level level, BlockPos pos, BlockState state) {}
        protected void m_142148_(Level level, BlockPos pos, BlockState state, int oldCount, int newCount) { ChestBlockEntity.this.m_142151_(level, pos, state, oldCount, newCount); }
        protected boolean m_142718_(Player player) { return player.f_36096_ instanceof net.minecraft.world.inventory.ChestMenu m && m.m_39261_() == ChestBlockEntity.this; }
    };

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.f_58919_, pos, state); }

    public int m_6643_() { return 27; }
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int amount) { ItemStack s = m_8020_(slot); ItemStack out = s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(amount); m_6596_(); return out; }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); items.set(slot, ItemStack.f_41583_); return s; }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Only the removed flag is checked, whereas the game also needs the player within 8 blocks.
     */
    public boolean m_6542_(Player player) { return !f_58859_; }
    public void m_6211_() { items.clear(); }

    public void m_5856_(Player player) { if (!f_58859_ && !player.m_5833_()) openersCounter.m_155452_(player, m_58904_(), m_58899_(), m_58900_()); }
    public void m_5785_(Player player) { if (!f_58859_ && !player.m_5833_()) openersCounter.m_155468_(player, m_58904_(), m_58899_(), m_58900_()); }
    public void m_155350_() { if (!f_58859_) openersCounter.m_155476_(m_58904_(), m_58899_(), m_58900_()); }
    // the number of viewers changed; a plain chest has nothing more to do here
    protected void m_142151_(Level level, BlockPos pos, BlockState state, int oldCount, int newCount) {}
}
