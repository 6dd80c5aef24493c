/*
 * Supplies the fixed numbers and identifiers behind the refined obsidian pieces. It keeps no
 * state, so the single MATERIAL instance can back all four pieces. Per-slot values come from two
 * four-entry arrays indexed by ArmorItem.Type ordinal, and the other methods return constants.
 */
package net.selnonex.tnt.armor;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class RefinedObsidianArmorMaterial implements ArmorMaterial
{
    /**
     * Both arrays follow ArmorItem.Type declaration order (HELMET, CHESTPLATE, LEGGINGS, BOOTS),
     * so the helmet gets 36 here and 2 from DEFENSE. Reordering an array moves values between
     * slots.
     */
    private static final int[] DURABILITY = {36, 40, 42, 32};
    private static final int[] DEFENSE = {2, 4, 6, 2};

    /**
     * An ordinal outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
     */
    @Override public int m_266425_(ArmorItem.Type slot) { return DURABILITY[slot.ordinal()]; }
    @Override public int m_7366_(ArmorItem.Type type) { return DEFENSE[type.ordinal()]; }
    @Override public int m_6646_() { return 15; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
    @Override public Ingredient m_6230_() { return Ingredient.m_43929_(new ItemLike[]{Items.f_41999_}); }
    @Override public String m_6082_() { return "apocalypse_tnt:refined_obsidian"; }
    @Override public float m_6651_() { return 2.0F; }
    @Override public float m_6649_() { return 0.05F; }
}
