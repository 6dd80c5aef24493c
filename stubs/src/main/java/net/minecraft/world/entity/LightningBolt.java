// Host stand-in (not the game): plain stand-in of LightningBolt for the mod's build and tests.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

// Strikes on its first tick (server): every entity within 3 blocks sideways and 6 up gets m_8038_ (thunderHit);
// it stays in the world for a few ticks, then goes.
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean struck;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        baseTick();
        if (!struck && m_9236_() instanceof ServerLevel server) {
            struck = true;
            AABB box = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 6 + 3, m_20189_() + 3);
            for (Entity e : server.m_6249_(this, box, Entity::m_6084_)) e.m_8038_(server, this);
        }
        if (--life < 0) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
