// Host stand-in (not the game): plain stand-in of ContainerOpenersCounter for the mod's build and tests.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

// Counts the players that have a container open and reports the first open, the last close and every change.
public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void m_142292_(Level level, BlockPos pos, BlockState state); // on first open
    protected abstract void m_142289_(Level level, BlockPos pos, BlockState state); // on last close
    protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int oldCount, int newCount);
    protected abstract boolean m_142718_(Player player); // player has this container open

    public void m_155452_(Player player, Level level, BlockPos pos, BlockState state) {
        int old = openCount++;
        if (old == 0) m_142292_(level, pos, state);
        m_142148_(level, pos, state, old, openCount);
    }

    public void m_155468_(Player player, Level level, BlockPos pos, BlockState state) {
        if (openCount <= 0) return;
        int old = openCount--;
        if (openCount == 0) m_142289_(level, pos, state);
        m_142148_(level, pos, state, old, openCount);
    }

    public int m_155450_() { return openCount; }

    // recount from the players near the container that have it open
    public void m_155476_(Level level, BlockPos pos, BlockState state) {
        double r = 5.0D;
        AABB box = new AABB(pos.m_123341_() - r, pos.m_123342_() - r, pos.m_123343_() - r, pos.m_123341_() + 1 + r, pos.m_123342_() + 1 + r, pos.m_123343_() + 1 + r);
        int n = level.m_6443_(Player.class, box, this::m_142718_).size();
        int old = openCount;
        if (old == n) return;
        openCount = n;
        if (n == 0) m_142289_(level, pos, state);
        else if (old == 0) m_142292_(level, pos, state);
        m_142148_(level, pos, state, old, n);
    }
}
