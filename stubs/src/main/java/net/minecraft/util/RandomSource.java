// Host stand-in (not the game): plain stand-in of RandomSource for the mod's build and tests.
package net.minecraft.util;

import java.util.Random;

/** Random numbers; the stand-in wraps java.util.Random. */
public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random()); } // create
    static RandomSource m_216335_(long seed) { return new Simple(new Random(seed)); } // create(seed)

    int m_188503_(int bound); // nextInt(bound)
    long m_188505_(); // nextLong
    boolean m_188499_(); // nextBoolean
    float m_188501_(); // nextFloat
    double m_188500_(); // nextDouble
    double m_188583_(); // nextGaussian

    /** Triangular around mean: mean + spread * (nextDouble - nextDouble). */
    default double m_216328_(double mean, double spread) { return mean + spread * (m_188500_() - m_188500_()); }

    final class Simple implements RandomSource {
        private final Random r;
        public Simple(Random r) { this.r = r; }
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public long m_188505_() { return r.nextLong(); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public float m_188501_() { return r.nextFloat(); }
        public double m_188500_() { return r.nextDouble(); }
        public double m_188583_() { return r.nextGaussian(); }
    }
}
