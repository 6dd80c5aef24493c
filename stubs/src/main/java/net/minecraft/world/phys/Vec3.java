// Host stand-in (not the game): plain stand-in of Vec3 for the mod's build and tests.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

/** Immutable double vector. */
public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
    public final double f_82479_, f_82480_, f_82481_; // x, y, z

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }


    public double m_7096_() { return f_82479_; }
    public double m_7098_() { return f_82480_; }
    public double m_7094_() { return f_82481_; }

    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); } // add
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); } // add
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); } // subtract
    public Vec3 m_82546_(Vec3 v) { return m_82492_(v.f_82479_, v.f_82480_, v.f_82481_); } // subtract
    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); } // multiply
    public Vec3 m_82559_(Vec3 v) { return m_82542_(v.f_82479_, v.f_82480_, v.f_82481_); } // multiply
    public Vec3 m_82490_(double s) { return m_82542_(s, s, s); } // scale
    public Vec3 m_82505_(Vec3 v) { return new Vec3(v.f_82479_ - f_82479_, v.f_82480_ - f_82480_, v.f_82481_ - f_82481_); } // vector from this to v
    public double m_82526_(Vec3 v) { return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_; } // dot
    public double m_82556_() { return m_82526_(this); } // length squared
    public double m_82553_() { return Math.sqrt(m_82556_()); } // length
    public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; } // horizontal length squared
    public double m_165924_() { return Math.sqrt(m_165925_()); } // horizontal length
    public Vec3 m_82541_() { // normalize; tiny vectors give zero
        double l = m_82553_();
        return l < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / l, f_82480_ / l, f_82481_ / l);
    }
    public double m_82557_(Vec3 v) { // distance squared
        double dx = f_82479_ - v.f_82479_, dy = f_82480_ - v.f_82480_, dz = f_82481_ - v.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); } // distance

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }
    @Override public int hashCode() { return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
