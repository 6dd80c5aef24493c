// Host stand-in (not the game): plain stand-in of CompoundContainer for the mod's build and tests.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Two containers seen as one: slots of the first, then of the second.
public class CompoundContainer implements Container {
    /**
     * Unlike the game's class, this stub does not override the placement check, so a placement
     * check on a slot is not handed to the half container that owns it.
     */
    private final Container first, second;

    public CompoundContainer(Container first, Container second) { this.first = first; this.second = second; }

    public boolean m_18927_(Container c) { return first == c || second == c; }
    private Container at(int slot) { return slot < first.m_6643_() ? first : second; }
    private int local(int slot) { return slot < first.m_6643_() ? slot : slot - first.m_6643_(); }

    public int m_6643_() { return first.m_6643_() + second.m_6643_(); }
    public boolean m_7983_() { return first.m_7983_() && second.m_7983_(); }
    public ItemStack m_8020_(int slot) { return at(slot).m_8020_(local(slot)); }
    public ItemStack m_7407_(int slot, int amount) { return at(slot).m_7407_(local(slot), amount); }
    public ItemStack m_8016_(int slot) { return at(slot).m_8016_(local(slot)); }
    public void m_6836_(int slot, ItemStack stack) { at(slot).m_6836_(local(slot), stack); }
    public void m_6596_() { first.m_6596_(); second.m_6596_(); }
    public boolean m_6542_(Player player) { return first.m_6542_(player) && second.m_6542_(player); }
    public void m_6211_() { first.m_6211_(); second.m_6211_(); }
    public void m_5856_(Player player) { first.m_5856_(player); second.m_5856_(player); }
    public void m_5785_(Player player) { first.m_5785_(player); second.m_5785_(player); }
}
