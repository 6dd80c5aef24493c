// Host stand-in (not the game): plain stand-in of ForgeRegistries for the mod's build and tests.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The Forge registries; blocks, items, entity types and sounds share the vanilla BuiltInRegistries tables. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block", BuiltInRegistries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = make("item", BuiltInRegistries.ITEM);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", new BuiltInRegistries.Simple<>());
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", new BuiltInRegistries.Simple<>());
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", new BuiltInRegistries.Simple<>());
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute", new BuiltInRegistries.Simple<>());

    private static final java.util.Map<ResourceLocation, IForgeRegistry<?>> others = new java.util.HashMap<>();

    private ForgeRegistries() {}

    /** A registry that Forge names no field for (the creative tabs), made on first use (stand-in). */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byName(ResourceLocation name) {
        return (IForgeRegistry<V>) others.computeIfAbsent(name, n -> new ForgeRegistry<>(n, new BuiltInRegistries.Simple<>()));
    }

    private static <V> IForgeRegistry<V> make(String name, Registry<V> store) {
        return new ForgeRegistry<>(new ResourceLocation("minecraft", name), (BuiltInRegistries.Simple<V>) store);
    }
}
