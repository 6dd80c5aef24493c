// Host stand-in (not the game): plain stand-in of PrimedTnt for the mod's build and tests.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity implements TraceableEntity {
    @Nullable
    private LivingEntity owner;
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        this.m_6034_(x, y, z);
        double a = level.f_46441_.m_188500_() * Math.PI * 2; // small random sideways kick, a little hop up
        this.m_20334_(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
        this.m_20090_();
        this.owner = owner;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) { m_32085_(tag.m_128448_("Fuse")); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128376_("Fuse", (short) m_32100_()); }

    public void m_32085_(int fuse) { this.fuse = fuse; }

    public int m_32100_() { return fuse; }

    // moves and falls like any entity (Entity.m_8119_), then the fuse counts down; at 0 it is gone and, on the server, explodes
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        if (--fuse <= 0) {
            this.m_146870_();
            if (!this.m_9236_().f_46443_) this.m_32103_();
        }
    }

    // blow up where it stands
    protected void m_32103_() {
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
    }

    @Nullable
    @Override
    public LivingEntity m_19749_() { return owner; }
}
