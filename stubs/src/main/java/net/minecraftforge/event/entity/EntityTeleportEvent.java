// Host stand-in (not the game): plain stand-in of EntityTeleportEvent for the mod's build and tests.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Fired before an entity teleports; the target may be changed, canceling stops the teleport. */
public class EntityTeleportEvent extends EntityEvent {
    protected double targetX, targetY, targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    @Override
    public boolean isCancelable() { return true; }

    public double getTargetX() { return targetX; }

    public double getTargetY() { return targetY; }

    public double getTargetZ() { return targetZ; }

    public void setTargetX(double x) { targetX = x; }

    public void setTargetY(double y) { targetY = y; }

    public void setTargetZ(double z) { targetZ = z; }

    /** An enderman-like teleport of a living entity. */
    public static class EnderEntity extends EntityTeleportEvent {
        private final LivingEntity entityLiving;

        public EnderEntity(LivingEntity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
            this.entityLiving = entity;
        }

        public LivingEntity getEntityLiving() { return entityLiving; }
    }
}
