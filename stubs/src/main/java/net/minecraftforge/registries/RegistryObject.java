// Host stand-in (not the game): plain stand-in of RegistryObject for the mod's build and tests.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A named reference to a registry entry, filled when the entry is registered. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryObject(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }

    public boolean isPresent() { return value != null; }

    /** Called when the entry is registered. */
    public void bind(T value) { this.value = value; }

    @Override
    public String toString() { return "RegistryObject{" + id + "}"; }
}
