// Host stand-in (not the game): plain stand-in of MobEffectCategory for the mod's build and tests.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
