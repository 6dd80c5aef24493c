// Host stand-in (not the game): plain stand-in of LookControl for the mod's build and tests.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_; // mob
    protected double f_24941_; // wantedX
    protected double f_24942_; // wantedY
    protected double f_24943_; // wantedZ
    protected float f_24938_; // yMaxRotSpeed
    protected float f_24939_; // xMaxRotAngle

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24946_(double x, double y, double z) { // setLookAt
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
    }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt an entity's eyes
        this.m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        this.f_24938_ = yMaxRotSpeed;
        this.f_24939_ = xMaxRotAngle;
    }

    public double m_24969_() { // getWantedX
        return f_24941_;
    }

    public double m_24970_() { // getWantedY
        return f_24942_;
    }

    public double m_24971_() { // getWantedZ
        return f_24943_;
    }
}
