// Host stand-in (not the game): plain stand-in of FlyingMoveControl for the mod's build and tests.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

// Like MoveControl but also steers up and down.
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    protected double vertical(double dy, double speed) {
        return Math.max(-speed, Math.min(speed, dy));
    }
}
