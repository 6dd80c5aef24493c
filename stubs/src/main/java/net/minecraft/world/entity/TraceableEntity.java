// Host stand-in (not the game): plain stand-in of TraceableEntity for the mod's build and tests.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface TraceableEntity {
    // the entity that caused this one (thrower, igniter, ...)
    @Nullable
    Entity m_19749_();
}
