// Host stand-in (not the game): plain stand-in of MoveControl for the mod's build and tests.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Straight-line steering: the tick after a wanted spot is set, the mob's horizontal motion points
// there at movement speed times the speed modifier (blocks a tick) and it faces that way. Callers
// (navigation, goals) set the spot again each tick to keep going.
public class MoveControl {
    protected final Mob f_24974_; // mob
    protected double f_24975_; // wantedX
    protected double f_24976_; // wantedY
    protected double f_24977_; // wantedZ
    protected double f_24978_; // speedModifier
    protected boolean moving;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) { // setWantedPosition
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.moving = true;
    }

    public void tick() {
        if (!moving) {
            return;
        }
        moving = false;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4D) {
            return;
        }
        double speed = Math.min(dist, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        f_24974_.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        f_24974_.m_20334_(dx / dist * speed, vertical(dy, speed), dz / dist * speed);
    }

    protected double vertical(double dy, double speed) {
        return f_24974_.m_20184_().f_82480_;
    }
}
