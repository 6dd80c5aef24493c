// Host stand-in (not the game): plain stand-in of DamageTypeTags for the mod's build and tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> f_268415_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("is_explosion"));
    TagKey<DamageType> f_268738_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_invulnerability"));
}
