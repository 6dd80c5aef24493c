// Host stand-in (not the game): plain stand-in of AreaEffectCloud for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

// A cloud that gives its effects to entities inside; radius and timings are kept as set.
public class AreaEffectCloud extends Entity implements TraceableEntity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20;
    private LivingEntity owner;
    private final Map<Entity, Integer> affected = new HashMap<>(); // entity -> tick it may be affected again

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        this.m_6034_(x, y, z);
    }

    public void m_19712_(float radius) { this.radius = radius; }

    public float m_19743_() { return radius; }

    public void m_19732_(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }

    public void m_19738_(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }

    public void m_19734_(int duration) { this.duration = duration; }

    public int m_19748_() { return duration; }

    public void m_19740_(int waitTime) { this.waitTime = waitTime; }

    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }

    public List<MobEffectInstance> effects() { return effects; }

    public float radiusOnUse() { return radiusOnUse; }

    public float radiusPerTick() { return radiusPerTick; }

    public int waitTime() { return waitTime; }

    public void setOwner(LivingEntity owner) { this.owner = owner; }

    @Override
    public LivingEntity m_19749_() { return owner; }

    // After its wait time, every 5 ticks living entities within the radius get its effects (each entity
    // again only after 20 ticks); the radius changes by radiusPerTick; gone after wait + duration or when too small.
    @Override
    public void m_8119_() {
        baseTick();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration || radius < 0.5F) {
            m_146870_();
            return;
        }
        if (f_19797_ < waitTime) return;
        radius += radiusPerTick;
        if (f_19797_ % 5 != 0) return;
        affected.values().removeIf(t -> t <= f_19797_);
        AABB box = new AABB(m_20185_() - radius, m_20186_() - 0.5, m_20189_() - radius, m_20185_() + radius, m_20186_() + 1.0, m_20189_() + radius);
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (affected.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            affected.put(e, f_19797_ + 20);
            for (MobEffectInstance effect : effects) e.m_147207_(new MobEffectInstance(effect), this);
            if (radiusOnUse != 0.0F) radius += radiusOnUse;
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
