// Host stand-in (not the game): plain stand-in of MobEffectInstance for the mod's build and tests.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration; // ticks left; -1 is infinite
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible);
    }

    // One tick on the entity: applies the effect and counts down; false once it has run out.
    public boolean tick(LivingEntity entity) {
        if (duration == 0) {
            return false;
        }
        effect.tick(entity, duration, amplifier);
        if (duration > 0) {
            --duration;
        }
        return duration != 0;
    }

    public MobEffect m_19544_() { // getEffect
        return effect;
    }

    public int m_19557_() { // getDuration
        return duration;
    }

    public int m_19564_() { // getAmplifier
        return amplifier;
    }
}
