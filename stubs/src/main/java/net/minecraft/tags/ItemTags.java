// Host stand-in (not the game): plain stand-in of ItemTags for the mod's build and tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    // items that light a creeper: the two the mod treats as igniters (flint and steel, fire charge)
    public static final TagKey<Item> f_262757_ = TagKey.create(Registries.ITEM, new ResourceLocation("creeper_igniters"));
    static { f_262757_.bind(Items.f_42409_); f_262757_.bind(Items.f_42613_); }
}
