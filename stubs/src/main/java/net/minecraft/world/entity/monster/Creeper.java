// Host stand-in (not the game): plain stand-in of Creeper for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// Walks up to its target and, within 3 blocks (or once ignited), swells for maxSwell ticks and
// explodes with explosionRadius (doubled when powered), leaving nothing behind.
public class Creeper extends Monster implements PowerableMob {
    private boolean powered;
    private boolean ignited;
    private int maxSwell = 30;
    private int explosionRadius = 3;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // Unlike the game's Creeper, no swell goal and no avoidance of cats or ocelots are
        // registered, so swelling is driven only from m_8119_.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }

    @Override
    public boolean m_7327_(Entity target) { // a creeper does not bite; reaching the target is enough
        return true;
    }

    @Override
    public void m_8119_() {
        if (this.m_6084_() && !this.m_9236_().f_46443_) {
            LivingEntity target = this.m_5448_();
            // Swelling starts and reverses at the same 3-block line (squared distance 9), with no
            // sight check; the game's Creeper swells until its target is out of sight or beyond 7
            // blocks.
            boolean close = target != null && target.m_6084_() && this.m_20280_(target) < 9.0D;
            swell = Math.max(0, swell + (ignited || close ? 1 : -1));
            if (swell >= maxSwell) {
                this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        explosionRadius * (this.m_7090_() ? 2.0F : 1.0F), Level.ExplosionInteraction.MOB);
                this.m_146870_();
                return;
            }
        }
        super.m_8119_();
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
