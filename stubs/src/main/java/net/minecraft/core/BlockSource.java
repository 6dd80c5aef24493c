// Host stand-in (not the game): plain stand-in of BlockSource for the mod's build and tests.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

// The dispenser that is dispensing: its level, position and state.
public interface BlockSource extends Position {
    ServerLevel m_7727_();
    BlockPos m_7961_();
    BlockState m_6414_();

    default double m_7096_() { return m_7961_().m_123341_() + 0.5D; }
    default double m_7098_() { return m_7961_().m_123342_() + 0.5D; }
    default double m_7094_() { return m_7961_().m_123343_() + 0.5D; }
}
