// Host stand-in (not the game): plain stand-in of ExplosionDamageCalculator for the mod's build and tests.
package net.minecraft.world.level;

/** Decides how blocks resist an explosion; the stand-in adds no rules (Explosion reads Block.getExplosionResistance). */
public class ExplosionDamageCalculator {
}
