// Host stand-in (not the game): plain stand-in of AreaEffectCloud for the mod's build and tests.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

// A cloud that gives its effects to entities inside; radius and timings are kept as set.
public class AreaEffectCloud extends Entity implements TraceableEntity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20;
    private LivingEntity owner;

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

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
