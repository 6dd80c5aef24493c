// Host stand-in (not the game): plain stand-in of FlyingMob for the mod's build and tests.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected double gravity() { // flyers do not fall
        return 0.0D;
    }
}
