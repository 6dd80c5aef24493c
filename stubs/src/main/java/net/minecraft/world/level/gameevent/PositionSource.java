// Host stand-in (not the game): plain stand-in of PositionSource for the mod's build and tests.
package net.minecraft.world.level.gameevent;

import java.util.Optional;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Somewhere a vibration can travel to. */
public interface PositionSource {
    Optional<Vec3> position(Level level); // position
}
