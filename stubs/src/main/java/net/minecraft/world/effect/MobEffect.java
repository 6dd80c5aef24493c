// Host stand-in (not the game): plain stand-in of MobEffect for the mod's build and tests.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // Stand-in: what the effect does on the ticks where ticksNow says so (nothing by default).
    protected void applyTick(LivingEntity entity, int amplifier) {
    }

    protected boolean ticksNow(int duration, int amplifier) {
        return false;
    }

    final void tick(LivingEntity entity, int duration, int amplifier) {
        if (this.ticksNow(duration, amplifier)) {
            this.applyTick(entity, amplifier);
        }
    }
}
