// Host stand-in (not the game): plain stand-in of BlockPositionSource for the mod's build and tests.
package net.minecraft.world.level.gameevent;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The centre of a fixed block. */
public class BlockPositionSource implements PositionSource {
    private final BlockPos pos;

    public BlockPositionSource(BlockPos pos) { this.pos = pos.m_7949_(); }

    public BlockPos pos() { return pos; }
    public Optional<Vec3> position(Level level) { return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)); }
}
