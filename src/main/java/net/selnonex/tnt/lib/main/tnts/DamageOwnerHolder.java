/*
 * Holds an entity as a TraceableEntity together with its UUID and level. m_19749_ returns the held
 * entity while its m_213877_ is false; otherwise, in a ServerLevel, it looks the UUID up again and
 * caches the result. A null owner, or a level that is not a ServerLevel, yields null.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public final class DamageOwnerHolder implements TraceableEntity
{
    private Entity owner;

    private final UUID ownerUUID;

    private final Level level;

    public DamageOwnerHolder(Entity owner)
    {
        if (owner != null)
        {
            this.ownerUUID = owner.m_20148_();

            this.owner = owner;

            this.level = owner.m_9236_();
        }
        else
        {
            this.owner = null;

            this.ownerUUID = null;

            this.level = null;
        }
    }

    @Nullable
    public Entity m_19749_()
    {
        if (this.owner != null && !this.owner.m_213877_()) return this.owner;
        else if (ownerUUID != null && this.level != null && this.level instanceof ServerLevel serverLevel)
        {
            this.owner = serverLevel.m_8791_(ownerUUID);
            return this.owner;
        }
        else return null;
    }
}
