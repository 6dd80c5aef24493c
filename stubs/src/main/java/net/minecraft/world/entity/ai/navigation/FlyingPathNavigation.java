// Host stand-in (not the game): plain stand-in of FlyingPathNavigation for the mod's build and tests.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean flies() {
        return true;
    }

    public void m_26440_(boolean canOpenDoors) { // setCanOpenDoors
        this.canOpenDoors = canOpenDoors;
    }

    public void m_26443_(boolean canPassDoors) { // setCanPassDoors
        this.canPassDoors = canPassDoors;
    }
}
