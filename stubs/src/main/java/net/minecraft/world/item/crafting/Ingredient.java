// Host stand-in (not the game): plain stand-in of Ingredient for the mod's build and tests.
package net.minecraft.world.item.crafting;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

// Matches stacks of any of its items.
public final class Ingredient implements Predicate<ItemStack> {
    private final Set<Item> items;

    private Ingredient(Set<Item> items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(Stream.of(items).map(ItemLike::m_5456_).collect(Collectors.toUnmodifiableSet())); }

    public boolean test(@Nullable ItemStack stack) { return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_()); }
    public Set<Item> items() { return items; }
}
