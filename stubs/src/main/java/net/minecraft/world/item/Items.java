// Host stand-in (not the game): plain stand-in of Items for the mod's build and tests.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

// The vanilla items the mod names, registered under "minecraft:<field name>"; f_41852_ is the empty (air) item.
public class Items {
    /**
     * A plain Item here; in the game the empty item is an AirItem linked to the air block.
     */
    public static final Item f_41852_ = register("f_41852_", new Item(new Item.Properties()));
    public static final Item f_41996_ = register("f_41996_", new BlockItem(Blocks.f_50077_, new Item.Properties()));
    public static final Item f_41999_ = register("f_41999_", new BlockItem(Blocks.f_50080_, new Item.Properties()));
    public static final Item f_42409_ = register("f_42409_", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42413_ = register("f_42413_", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("f_42415_", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("f_42416_", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("f_42417_", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("f_42418_", new Item(new Item.Properties()));
    public static final Item f_42545_ = register("f_42545_", new Item(new Item.Properties()));
    public static final Item f_42613_ = register("f_42613_", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("f_42616_", new Item(new Item.Properties()));
    public static final Item f_42703_ = register("f_42703_", new Item(new Item.Properties()));
    public static final Item f_42706_ = register("f_42706_", new Item(new Item.Properties()));
    public static final Item f_42709_ = register("f_42709_", new Item(new Item.Properties()));
    public static final Item f_42712_ = register("f_42712_", new Item(new Item.Properties()));
    public static final Item f_42739_ = register("f_42739_", new Item(new Item.Properties()));

    private static Item register(String name, Item item) { BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", name), item); return item; }
}
