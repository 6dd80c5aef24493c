// Host stand-in (not the game): plain stand-in of DamageTypes for the mod's build and tests.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only some of the game's damage type keys.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268565_ = key("explosion");
    ResourceKey<DamageType> f_268448_ = key("player_explosion");
    ResourceKey<DamageType> f_268566_ = key("fireworks");
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268515_ = key("falling_anvil");
    ResourceKey<DamageType> f_268493_ = key("falling_block");
    ResourceKey<DamageType> f_268641_ = key("falling_stalactite");
    ResourceKey<DamageType> f_268613_ = key("cramming");
    ResourceKey<DamageType> f_268684_ = key("fly_into_wall");
    ResourceKey<DamageType> f_268722_ = key("drown");
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    ResourceKey<DamageType> f_268576_ = key("hot_floor");
    ResourceKey<DamageType> f_286979_ = key("generic_kill");

    static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation(name));
    }
}
