// Host stand-in (not the game): plain stand-in of BlockPlaceContext for the mod's build and tests.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

// Placing a block: the new block goes next to the clicked one, on the clicked face.
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.hitResult()); }

    @Override public BlockPos m_8083_() { return hitResult().m_82425_().m_121945_(hitResult().m_82434_()); }
}
