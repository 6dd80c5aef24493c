// Host stand-in (not the game): plain stand-in of Fireball for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Fireball extends AbstractHurtingProjectile {
    public Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }

    public Fireball(EntityType<? extends Fireball> type, double x, double y, double z, double ax, double ay, double az, Level level) {
        super(type, x, y, z, ax, ay, az, level);
    }

    public Fireball(EntityType<? extends Fireball> type, LivingEntity shooter, double ax, double ay, double az, Level level) {
        super(type, shooter, ax, ay, az, level);
    }
}
