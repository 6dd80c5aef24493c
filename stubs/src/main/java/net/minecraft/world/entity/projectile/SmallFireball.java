// Host stand-in (not the game): plain stand-in of SmallFireball for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity shooter, double ax, double ay, double az) {
        super(EntityType.SMALL_FIREBALL, shooter, ax, ay, az, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double ax, double ay, double az) {
        super(EntityType.SMALL_FIREBALL, x, y, z, ax, ay, az, level);
    }
}
