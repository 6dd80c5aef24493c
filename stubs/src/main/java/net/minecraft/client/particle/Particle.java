// Host stand-in (not the game): plain stand-in of Particle for the mod's build and tests.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

/** A client particle: position, previous position, speed, age and colour. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true; // collides with blocks
    protected boolean removed;
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float gravity;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected float rCol = 1f;
    protected float gCol = 1f;
    protected float bCol = 1f;
    protected float alpha = 1f;
    // packed light the particle is drawn with; the stand-in has no light lookup yet
    protected int lightColor;
    private AABB bb;

    /**
     * Lifetime stays 0 here, not random as in the game, so unless a subclass sets it the particle
     * dies on its first tick.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
    }

    /**
     * Speeds are kept as given; the game adds random jitter to them.
     */
    public Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    public void setPos(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        m_107259_(new AABB(x - 0.1, y, z - 0.1, x + 0.1, y + 0.2, z + 0.1));
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        // Gravity, friction and block collision are all skipped, unlike the game's tick and move.
        m_6257_(f_107215_, f_107216_, f_107217_);
    }

    public void m_6257_(double dx, double dy, double dz) {
        m_107259_(m_107277_().m_82386_(dx, dy, dz));
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    public void m_107253_(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    protected void m_107271_(float alpha) {
        this.alpha = alpha;
    }

    protected int m_6355_(float partialTick) {
        return lightColor;
    }

    public void m_107274_() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public AABB m_107277_() {
        return bb;
    }

    public void m_107259_(AABB bb) {
        this.bb = bb;
    }
}
