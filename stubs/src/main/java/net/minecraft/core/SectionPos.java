// Host stand-in (not the game): plain stand-in of SectionPos for the mod's build and tests.
package net.minecraft.core;

import net.minecraft.util.Mth;

/** Coordinates of a 16x16x16 section; packs into a long (x 22 bits high, z 22 bits, y 20 bits low). */
public class SectionPos extends Vec3i {
    public SectionPos(int x, int y, int z) { super(x, y, z); }

    public static int m_235865_(double block) { return Mth.m_14107_(block) >> 4; } // block to section

    public static long m_123209_(int x, int y, int z) { // asLong
        return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20;
    }
    public static int m_123213_(long l) { return (int) (l >> 42); } // x
    public static int m_123230_(long l) { return (int) (l << 22 >> 42); } // z
}
