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
        this.owner = owner;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    public void m_32085_(int fuse) { this.fuse = fuse; }

    public int m_32100_() { return fuse; }

    @Override
    public void m_8119_() {
        super.m_8119_();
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
