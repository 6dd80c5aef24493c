// Host stand-in (not the game): plain stand-in of LookControl for the mod's build and tests.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// Turns the mob's head (yaw, up to yMaxRotSpeed a tick) and pitch (up to xMaxRotAngle) towards the wanted spot.
public class LookControl {
    protected final Mob f_24937_; // mob
    protected double f_24941_; // wantedX
    protected double f_24942_; // wantedY
    protected double f_24943_; // wantedZ
    protected float f_24938_ = 10.0F; // yMaxRotSpeed
    protected float f_24939_ = 40.0F; // xMaxRotAngle
    private int lookAtCooldown; // ticks the wanted spot stays valid

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24946_(double x, double y, double z) { // setLookAt
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.lookAtCooldown = 2;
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

    public void tick() {
        if (lookAtCooldown <= 0) {
            return;
        }
        --lookAtCooldown;
        double dx = f_24941_ - f_24937_.m_20185_();
        double dy = f_24942_ - f_24937_.m_20188_();
        double dz = f_24943_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-5D && Math.abs(dy) < 1.0E-5D) {
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        f_24937_.m_5616_(turn(f_24937_.m_6080_(), yaw, f_24938_));
        f_24937_.m_146926_(turn(f_24937_.m_146909_(), pitch, f_24939_));
    }

    private static float turn(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
