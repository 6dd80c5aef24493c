// Host stand-in (not the game): plain stand-in of EnderMan for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderMan extends Monster {
    private boolean beingStaredAt;
    private LivingEntity angerTarget; // whom it stays angry at after losing it as its target
    private int angerTime;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public void m_32533_() { // setBeingStaredAt
        this.beingStaredAt = true;
    }

    // The player looks at it when its view direction points at the enderman's eyes within a cone that narrows with distance.
    public boolean m_32534_(Player player) { // isLookingAtMe
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 toEyes = new Vec3(this.m_20185_() - player.m_20185_(), this.m_20188_() - player.m_20188_(), this.m_20189_() - player.m_20189_());
        double distance = toEyes.m_82553_();
        return distance > 0.0D && look.m_82526_(toEyes.m_82541_()) > 1.0D - 0.025D / distance && player.m_142582_(this);
    }

    protected boolean m_32529_() { // teleport to a random spot; no teleport search in the stand-in
        return false;
    }

    public boolean m_32500_(Entity target) { // teleportTowards; no teleport search in the stand-in
        return false;
    }

    // customServerAiStep: it grows angry at each new target and stays so for 400 to 779 ticks after
    // losing it (the time does not run while its target is a player).
    @Override
    protected void m_8024_() {
        super.m_8024_();
        LivingEntity target = this.m_5448_();
        if (target != null && target != angerTarget) {
            angerTarget = target;
            angerTime = 400 + this.f_19796_.m_188503_(380);
        }
        if (angerTime > 0 && !(target instanceof Player) && --angerTime == 0) {
            angerTarget = null;
        }
    }

    public boolean m_21674_(LivingEntity entity) { // isAngryAt: its target, or whom it is still angry at
        return this.m_6779_(entity) && (entity == this.m_5448_() || entity == angerTarget);
    }
}
