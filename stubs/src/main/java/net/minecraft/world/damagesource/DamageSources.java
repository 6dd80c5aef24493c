// Host stand-in (not the game): plain stand-in of DamageSources for the mod's build and tests.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

// One per level: hands out sources whose DamageType objects are shared per key.
public class DamageSources {
    private static final ResourceKey<DamageType> GENERIC = DamageTypes.key("generic");
    private static final ResourceKey<DamageType> MAGIC = DamageTypes.key("magic");
    private static final ResourceKey<DamageType> WITHER_SKULL = DamageTypes.key("wither_skull");
    private static final ResourceKey<DamageType> THROWN = DamageTypes.key("thrown");
    private static final ResourceKey<DamageType> FIREBALL = DamageTypes.key("fireball");
    private static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = DamageTypes.key("unattributed_fireball");
    /**
     * Shared by every instance; in the game each level reads damage types and their tags from its
     * registry data, so types there may carry tags never bound here.
     */
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new HashMap<>();

    public static Holder<DamageType> type(ResourceKey<DamageType> key) {
        synchronized (TYPES) {
            return TYPES.computeIfAbsent(key, k -> {
                DamageType type = new DamageType(k);
                if (k.equals(DamageTypes.f_268565_) || k.equals(DamageTypes.f_268448_) || k.equals(DamageTypes.f_268566_)) {
                    DamageTypeTags.f_268415_.bind(type); // is explosion
                }
                if (k.equals(DamageTypes.f_286979_)) {
                    DamageTypeTags.f_268738_.bind(type); // bypasses invulnerability
                }
                return Holder.direct(type);
            });
        }
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type(key), direct, causing);
    }

    public DamageSource m_269264_() { // generic
        return source(GENERIC, null, null);
    }

    public DamageSource m_269425_() { // magic
        return source(MAGIC, null, null);
    }

    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) { // explosion
        // Chooses by whether the cause is a player; the game gives player_explosion whenever both
        // entities are non-null.
        return source(causing instanceof Player ? DamageTypes.f_268448_ : DamageTypes.f_268565_, direct, causing);
    }

    public DamageSource m_269093_(@Nullable Explosion explosion) { // explosion
        return explosion == null ? source(DamageTypes.f_268565_, null, null)
                : m_269036_(explosion.m_252906_(), explosion.m_252906_());
    }

    public DamageSource mobAttack(LivingEntity attacker) { // stand-in: a mob's melee hit (Mob.m_7327_)
        // The game's mobAttack always gives mob_attack, even for a player.
        return source(attacker instanceof Player ? DamageTypes.key("player_attack") : DamageTypes.key("mob_attack"), attacker, attacker);
    }

    public DamageSource m_269383_(Entity skull, Entity owner) { // witherSkull
        return source(WITHER_SKULL, skull, owner);
    }

    public DamageSource m_269390_(Entity projectile, @Nullable Entity thrower) { // thrown
        return source(THROWN, projectile, thrower);
    }

    public DamageSource m_269453_(Entity fireball, @Nullable Entity owner) { // fireball
        return source(owner == null ? UNATTRIBUTED_FIREBALL : FIREBALL, fireball, owner);
    }

    public DamageSource m_269564_(Entity fallingBlock) { // fallingBlock
        return source(DamageTypes.f_268493_, fallingBlock, null);
    }
}
