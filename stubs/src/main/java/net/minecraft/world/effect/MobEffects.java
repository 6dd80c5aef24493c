// Host stand-in (not the game): plain stand-in of MobEffects for the mod's build and tests.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = make(MobEffectCategory.BENEFICIAL, 0x33EBFF); // speed
    public static final MobEffect f_19604_ = make(MobEffectCategory.HARMFUL, 0x551D4A); // nausea
    public static final MobEffect f_19607_ = make(MobEffectCategory.BENEFICIAL, 0xFF9900); // fire resistance
    public static final MobEffect f_19609_ = make(MobEffectCategory.BENEFICIAL, 0xF6F6F6); // invisibility
    public static final MobEffect f_19610_ = make(MobEffectCategory.HARMFUL, 0x1F1F23); // blindness
    public static final MobEffect f_19614_ = make(MobEffectCategory.HARMFUL, 0x87A363); // poison
    public static final MobEffect f_19615_ = make(MobEffectCategory.HARMFUL, 0x736156); // wither
    public static final MobEffect f_19620_ = make(MobEffectCategory.HARMFUL, 0xCEFFFF); // levitation

    private static MobEffect make(MobEffectCategory category, int color) {
        return new MobEffect(category, color);
    }
}
