// Host stand-in (not the game): plain stand-in of CreativeModeTab for the mod's build and tests.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final boolean searchBar;

    protected CreativeModeTab(Builder b) { this.title = b.title; this.icon = b.icon; this.generator = b.generator; this.searchBar = b.searchBar; }

    public static Builder builder() { return new Builder(); } // Forge

    public Component title() { return title; }
    /**
     * Calls the supplier on every call, while the game's tab builds the icon once and keeps it.
     */
    public ItemStack icon() { return icon.get(); }
    public boolean hasSearchBar() { return searchBar; }

    // runs the tab's generator and returns what it offered (stand-in use)
    public List<ItemStack> buildContents() {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), out::add);
        return out;
    }

    public record ItemDisplayParameters() {}

    public interface Output {
        void accept(ItemStack stack);
        default void m_246326_(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};
        private boolean searchBar;

        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public Builder withSearchBar() { this.searchBar = true; return this; } // Forge
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
