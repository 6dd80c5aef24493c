// Host stand-in (not the game): plain stand-in of ExperienceOrb for the mod's build and tests.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        this.m_6034_(x, y, z);
        this.value = value;
    }

    public int value() { return value; }

    // drop the given amount of experience at pos (one orb holding all of it)
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, amount));
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) { value = tag.m_128451_("Value"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", value); }
}
