// Host stand-in (not the game): plain stand-in of ClipContext for the mod's build and tests.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A segment to trace through blocks, with which block and fluid shapes stop it. */
public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
    }

    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }

    /** Shape of the block that stops the segment (the block's shape; air has none). */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.m_60795_()) return Shapes.m_83040_();
        VoxelShape s = state.m_60734_().m_5940_(state, level, pos, collisionContext);
        return s == null ? Shapes.m_83040_() : s;
    }

    /** Shape of the fluid that stops the segment: a full block for the fluids this context counts. */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        boolean stops = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> !state.m_76178_() && state.m_76170_();
            case ANY, WATER -> !state.m_76178_();
        };
        return stops ? Shapes.block() : Shapes.m_83040_();
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
