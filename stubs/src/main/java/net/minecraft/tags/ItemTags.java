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
    // what bows shoot: filled from the item tag files data/minecraft/tags/items/arrows.json that the loaded mods ship
    public static final TagKey<Item> ARROWS = TagKey.create(Registries.ITEM, new ResourceLocation("arrows"));

    /** Binds the items named in every data/minecraft/tags/items/arrows.json on the class path (stand-in of the tag loader). */
    public static void loadArrows() {
        try {
            var files = Thread.currentThread().getContextClassLoader().getResources("data/minecraft/tags/items/arrows.json");
            while (files.hasMoreElements()) {
                try (var in = files.nextElement().openStream()) {
                    var m = java.util.regex.Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9_./-]+)\"").matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    while (m.find()) {
                        Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation(m.group(1)));
                        if (item != null) ARROWS.bind(item);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
