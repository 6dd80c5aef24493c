// Host stand-in (not the game): plain stand-in of Mth for the mod's build and tests.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {}

    public static int m_14107_(double v) { return (int) Math.floor(v); } // floor
    public static int m_14143_(float v) { return (int) Math.floor(v); } // floor
    public static int m_14167_(float v) { return (int) Math.ceil(v); } // ceil
    public static float m_14031_(float v) { return (float) Math.sin(v); } // sin
    public static float m_14089_(float v) { return (float) Math.cos(v); } // cos
    public static float m_14116_(float v) { return (float) Math.sqrt(v); } // sqrt
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); } // atan2
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); } // lerp
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); } // lerp
    public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; } // sign
    public static double m_216263_(RandomSource r, double min, double max) { return min + r.m_188500_() * (max - min); } // next double in range

    /** Angle in degrees wrapped to [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
