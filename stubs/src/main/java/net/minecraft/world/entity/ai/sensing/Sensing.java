// Host stand-in (not the game): plain stand-in of Sensing for the mod's build and tests.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean m_148306_(Entity entity) { // hasLineOfSight
        return mob.m_142582_(entity);
    }
}
