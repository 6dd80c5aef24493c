// Host stand-in (not the game): plain stand-in of LevelHeightAccessor for the mod's build and tests.
package net.minecraft.world.level;

/** Vertical extent of a level or chunk, in blocks and in 16-block sections. */
public interface LevelHeightAccessor {
    int m_141928_(); // height
    int m_141937_(); // min build height (lowest y)

    default int m_151558_() { return m_141937_() + m_141928_(); } // max build height (exclusive)
    default int m_151560_() { return m_141937_() >> 4; } // min section y
    default int maxSection() { return ((m_151558_() - 1) >> 4) + 1; } // max section y (exclusive)
    default int sectionCount() { return maxSection() - m_151560_(); } // section count
    default int sectionIndex(int y) { return (y >> 4) - m_151560_(); } // section index of block y
    default int m_151566_(int sectionY) { return sectionY - m_151560_(); } // section index of section y
    default int sectionYFromIndex(int index) { return index + m_151560_(); } // section y of section index
    default boolean isOutsideBuildHeight(int y) { return y < m_141937_() || y >= m_151558_(); } // outside build height
}
