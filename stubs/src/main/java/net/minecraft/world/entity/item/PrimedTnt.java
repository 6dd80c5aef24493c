// Host stand-in (not the game): plain stand-in of PrimedTnt for the mod's build and tests.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity implements TraceableEntity {
    @Nullable
    private LivingEntity owner;
    private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.m_135353_(PrimedTnt.class, EntityDataSerializers.f_135028_);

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
    protected void m_8097_() { f_19804_.m_135372_(DATA_FUSE_ID, 80); }

    @Override
    protected void m_7378_(CompoundTag tag) { m_32085_(tag.m_128448_("Fuse")); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128376_("Fuse", (short) m_32100_()); }

    // the fuse is synched data, so a client copy counts down from the server's value
    public void m_32085_(int fuse) { f_19804_.m_135381_(DATA_FUSE_ID, fuse); }

    public int m_32100_() { return f_19804_.m_135370_(DATA_FUSE_ID); }

    // moves and falls like any entity (Entity.m_8119_), then the fuse counts down; at 0 it is gone and, on the server, explodes
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        int fuse = m_32100_() - 1;
        m_32085_(fuse);
        if (fuse <= 0) {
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
