// Host stand-in (not the game): plain stand-in of Creeper for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.level.Level;

public class Creeper extends Monster implements PowerableMob {
    private boolean powered;
    private boolean ignited;
    private int maxSwell = 30;
    private int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_7090_() { // isPowered
        return powered;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("powered", powered);
        tag.m_128376_("Fuse", (short) maxSwell);
        tag.m_128344_("ExplosionRadius", (byte) explosionRadius);
        tag.m_128379_("ignited", ignited);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        powered = tag.m_128471_("powered");
        if (tag.m_128425_("Fuse", 99)) {
            maxSwell = tag.m_128448_("Fuse");
        }
        if (tag.m_128425_("ExplosionRadius", 99)) {
            explosionRadius = tag.m_128445_("ExplosionRadius");
        }
        ignited = tag.m_128471_("ignited");
    }
}
