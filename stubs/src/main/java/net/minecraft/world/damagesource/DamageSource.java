// Host stand-in (not the game): plain stand-in of DamageSource for the mod's build and tests.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public Holder<DamageType> m_269150_() { // typeHolder
        return type;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) { // is
        return type.value().key().equals(key);
    }

    public boolean m_269533_(TagKey<DamageType> tag) { // is (tag)
        return tag.contains(type.value());
    }

    public Component m_6157_(LivingEntity killed) { // getLocalizedDeathMessage
        // Builds the key from the type's key path; the game uses the type's message id instead and
        // adds an ".item" variant for a killer holding a named item.
        String id = "death.attack." + type.value().key().m_135782_().m_135815_();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        return killer == null ? Component.m_237110_(id, killed.m_5446_())
                : Component.m_237110_(id + ".player", killed.m_5446_(), killer.m_5446_());
    }

    @Nullable
    public Entity m_7640_() { // getDirectEntity
        return directEntity;
    }

    @Nullable
    public Entity m_7639_() { // getEntity: who caused it
        return causingEntity;
    }
}
