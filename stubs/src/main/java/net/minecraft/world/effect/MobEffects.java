// Host stand-in (not the game): plain stand-in of MobEffects for the mod's build and tests.
package net.minecraft.world.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    public static final MobEffect f_19596_ = make(MobEffectCategory.BENEFICIAL, 0x33EBFF); // speed
    public static final MobEffect f_19604_ = make(MobEffectCategory.HARMFUL, 0x551D4A); // nausea
    public static final MobEffect f_19607_ = make(MobEffectCategory.BENEFICIAL, 0xFF9900); // fire resistance
    public static final MobEffect f_19609_ = make(MobEffectCategory.BENEFICIAL, 0xF6F6F6); // invisibility
    public static final MobEffect f_19610_ = make(MobEffectCategory.HARMFUL, 0x1F1F23); // blindness
    public static final MobEffect f_19614_ = new Hurting(0x87A363, "magic", 1.0F); // poison: never kills
    public static final MobEffect f_19615_ = new Hurting(0x736156, "wither", 0.0F); // wither
    public static final MobEffect f_19620_ = make(MobEffectCategory.HARMFUL, 0xCEFFFF); // levitation

    private static MobEffect make(MobEffectCategory category, int color) {
        return new MobEffect(category, color);
    }

    // Stand-in: one point of damage a second, twice as often per amplifier level, not below minHealth.
    private static final class Hurting extends MobEffect {
        private final String damageType;
        private final float minHealth;

        Hurting(int color, String damageType, float minHealth) {
            super(MobEffectCategory.HARMFUL, color);
            this.damageType = damageType;
            this.minHealth = minHealth;
        }

        @Override
        protected boolean ticksNow(int duration, int amplifier) {
            int interval = 20 >> Math.min(amplifier, 4);
            return interval <= 1 || duration % interval == 0;
        }

        @Override
        protected void applyTick(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > minHealth) {
                entity.m_6469_(new DamageSource(DamageSources.type(DamageTypes.key(damageType))), 1.0F);
            }
        }
    }
}
