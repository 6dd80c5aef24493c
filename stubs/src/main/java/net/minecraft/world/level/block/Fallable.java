// Host stand-in (not the game): plain stand-in of Fallable for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public interface Fallable {
    // damage dealt by this block when it falls on something
    default DamageSource m_252932_(Entity fallingBlock) { return fallingBlock.m_269291_().m_269564_(fallingBlock); }
}
