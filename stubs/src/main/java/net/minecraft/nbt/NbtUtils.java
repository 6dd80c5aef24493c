// Host stand-in (not the game): plain stand-in of NbtUtils for the mod's build and tests.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("X", pos.m_123341_());
        t.m_128405_("Y", pos.m_123342_());
        t.m_128405_("Z", pos.m_123343_());
        return t;
    }

    public static BlockPos m_129239_(CompoundTag tag) { return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z")); }

    // {Name: block id, Properties: {name: value}}
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag();
        t.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.m_7981_(state.m_60734_())));
        if (!state.values().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.values().forEach((p, v) -> props.putString(p.name(), name(p, v)));
            t.m_128365_("Properties", props);
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.valueName((T) v); }

    // Blocks are looked up by id in BuiltInRegistries.BLOCK (the getter is not needed here); unknown ids give air.
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", 8)) return Blocks.f_50016_.m_49966_();
        // Unlike the game, which resolves this name through the blocks getter, this stub reads
        // only BuiltInRegistries.BLOCK.
        Block block = BuiltInRegistries.BLOCK.get(new ResourceLocation(tag.getString("Name")));
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String key : props.getAllKeys()) {
            Property<?> p = block.getStateDefinition().property(key);
            if (p != null) state = with(state, p, props.getString(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        // An unknown value keeps the state silently here; the game also logs a warning.
        return p.valueByName(value).map(v -> state.m_61124_(p, v)).orElse(state);
    }
}
