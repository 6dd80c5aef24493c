// Host stand-in (not the game): plain stand-in of ForgeMod for the mod's build and tests.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    /** How far a player can reach to hit an entity, in blocks. */
    public static final RegistryObject<Attribute> ENTITY_REACH = new RegistryObject<>(new ResourceLocation("forge", "entity_reach"));

    static {
        ENTITY_REACH.bind(new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));
    }
}
