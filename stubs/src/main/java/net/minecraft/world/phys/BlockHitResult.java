// Host stand-in (not the game): plain stand-in of BlockHitResult for the mod's build and tests.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on a block face, or a miss. */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, location, direction, pos, inside);
    }
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = pos;
        this.inside = inside;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) { // miss
        return new BlockHitResult(true, location, direction, pos, false);
    }

    public BlockPos m_82425_() { return blockPos; }
    public Direction m_82434_() { return direction; }
    public boolean isInside() { return inside; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
