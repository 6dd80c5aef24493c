// Host stand-in (not the game): plain stand-in of MoveControl for the mod's build and tests.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob f_24974_; // mob
    protected double f_24975_; // wantedX
    protected double f_24976_; // wantedY
    protected double f_24977_; // wantedZ
    protected double f_24978_; // speedModifier

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) { // setWantedPosition
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
    }
}
