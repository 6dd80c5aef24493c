package net.selnonex.tnt.other;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client particle that uses its spawn point as a fixed centre. The provider calls summon, which
 * puts it on a shell around that centre with a swirling start velocity; tickIt moves it with
 * vx/vy/vz.
 */
@OnlyIn(Dist.CLIENT)
public class BlackHoleParticle extends SimpleAnimatedParticle {

    private final Vec3 centerPosition;
    private final double radius;
    private static final double GRAVITY_STRENGTH = 0.05;
    private static final double SPIRAL_SPEED = 0.03;
    private static final double MAX_VELOCITY = 0.5;
    public double vx;
    public double vy;
    public double vz;

    public BlackHoleParticle(final ClientLevel level, final double x, final double y, final double z,
                             final double dx, final double dy, final double dz, final SpriteSet set) {
        super(level, x, y, z, set, 0.0F);

        this.f_107219_ = false;
        // Set velocity (xd, yd, zd)
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.m_108339_(set);

        // Store the center position
        this.centerPosition = new Vec3(x, y, z);

        this.f_107225_ = 120;

        this.f_107224_ = 0;

        this.m_107271_(0.97f);
        this.radius = 0.5d;
    }

    // --- Physics Update Logic ---

    public void tickIt() {
        // 1. Determine the vector pointing from the particle to the center
        final Vec3 toCenter = centerPosition.m_82492_(this.f_107212_, this.f_107213_, this.f_107214_);

        // 2. Calculate Distance (Pythagorean Theorem)
        final double distanceSquared = toCenter.m_82556_();
        final double distance = Math.sqrt(distanceSquared);

        // If particle is inside the radius, shift it away from the center, out to the radius
        if (distance <= radius) {
            // Calculate how much the particle penetrated the radius
            final double pushBack = (radius - distance) + 0.01;

            // Normalize direction vector (points from particle towards center)
            final Vec3 normal = toCenter.m_82541_();

            this.f_107212_ -= normal.f_82479_ * pushBack;
            this.f_107213_ -= normal.f_82480_ * pushBack;
            this.f_107214_ -= normal.f_82481_ * pushBack;
            return;
        }

        // 3. Calculate Direct Force (Gravity)
        // Formula: Force = Gravity_Strength / Distance^2
        final double forceMagnitude = GRAVITY_STRENGTH / distanceSquared;

        // Normalize the "toCenter" vector to get direction, then scale by force
        final Vec3 acceleration = toCenter.m_82541_().m_82490_(forceMagnitude);

        // 4. Calculate Spiral Force
        // We calculate a vector perpendicular to "toCenter" to cause the spiral
        // by rotating its horizontal part 90 degrees around the Y axis (X and Z swapped).
        final double tangentX = -toCenter.f_82481_;
        final double tangentY = 0;
        final double tangentZ = toCenter.f_82479_;

        // Apply spiral force (Tangential force) with a fixed strength
        final Vec3 tangent = new Vec3(tangentX, tangentY, tangentZ).m_82541_().m_82490_(SPIRAL_SPEED);

        // 5. Update Current Velocity
        this.vx += acceleration.f_82479_ + tangent.f_82479_;
        this.vy += acceleration.f_82480_ + tangent.f_82480_;
        this.vz += acceleration.f_82481_ + tangent.f_82481_;

        // Cap max velocity to prevent particles from exploding off screen
        final double velLen = Math.sqrt(this.vx * this.vx + this.vy * this.vy + this.vz * this.vz);
        // Scales all three components equally, capping speed at 0.5 per tick while keeping
        // direction.
        if (velLen > MAX_VELOCITY) {
            double scale = MAX_VELOCITY / velLen;
            this.vx *= scale;
            this.vy *= scale;
            this.vz *= scale;
        }

        // 6. Update Actual Position
        this.f_107212_ += this.vx;
        this.f_107213_ += this.vy;
        this.f_107214_ += this.vz;

        // 7. Friction (Slowly reduce velocity so they don't fly forever if force drops)
        this.vx *= 0.99;
        this.vy *= 0.99;
        this.vz *= 0.99;
    }

    /**
     * The acos form spreads directions evenly over the sphere. The start distance lies between rmin
     * and rmax; summon() gives 2.5 to 12.5.
     */
    public void summon(double rmin, double rmax) {
        // 1. Pick a random starting point on a sphere around the center
        final double theta = Math.random() * 2 * Math.PI;
        final double phi = Math.acos(2 * Math.random() - 1);
        final double startRadius = rmin + Math.random() * (rmax - rmin);

        // Calculate spherical coordinates
        this.f_107212_ = centerPosition.f_82479_ + startRadius * Math.sin(phi) * Math.cos(theta);
        this.f_107213_ = centerPosition.f_82480_ + startRadius * Math.sin(phi) * Math.sin(theta);
        this.f_107214_ = centerPosition.f_82481_ + startRadius * Math.cos(phi);

        // 2. Physics: Set Initial Velocity (For visual interest)
        final Vec3 toCenter = centerPosition.m_82492_(this.f_107212_, this.f_107213_, this.f_107214_);

        // Create a perpendicular vector so they orbit/swirl instead of hitting instantly
        final Vec3 tangentDir = new Vec3(-toCenter.f_82481_, toCenter.f_82480_, toCenter.f_82479_).m_82541_();
        final double initialSpeed = 0.1; // Starting speed

        // vx and vz take the horizontal part of a unit vector, so their combined speed is at most
        // 0.1. vy adds up to ±0.025.
        this.vx = tangentDir.f_82479_ * initialSpeed; // Add some tangential force for spiraling
        this.vy = (Math.random() - 0.5) * 0.05; // Add a little vertical chaos
        this.vz = tangentDir.f_82481_ * initialSpeed;
    }

    public void summon() {
        this.summon(radius + 2f, radius + 12f);
    }

    public void m_5989_() {
        // Previous coordinates are saved first, so the delta passed to m_6257_ is exactly this
        // tick's tickIt movement.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Counter values 0–120 run the physics. On the 122nd call the counter reads 121 and
        // m_107274_ ends it.
        if (this.f_107224_++ > this.f_107225_) {
            this.m_107274_();
        } else {
            tickIt();
            this.m_108339_(this.f_107644_);
            this.m_6257_(this.f_107212_ - this.f_107209_, this.f_107213_ - this.f_107210_, this.f_107214_ - this.f_107211_);
        }

    }

    @Override
    public void m_6257_(final double x, final double y, final double z) {
        // Only m_107277_ is shifted here. The coordinate fields keep what tickIt set.
        this.m_107259_(this.m_107277_().m_82386_(x, y, z));
    }

    @Override
    public float m_5902_(final float partialTick) {
        // Scales f_107663_ from full at f = 0 down to half at f = 1; f = 0.5 gives 0.875.
        final float f = ((float) this.f_107224_ + partialTick) / (float) this.f_107225_;
        return this.f_107663_ * (1.0f - f * f * 0.5F);
    }

    @Override
    public int m_6355_(final float partialTick) {
        // Adds up to 240 to the low byte and caps it at 240; for example, f = 0.5 adds 120. Only
        // that byte and bits 16–23 are kept.
        float f = ((float) this.f_107224_ + partialTick) / (float) this.f_107225_;
        f = Mth.m_14036_(f, 0.0F, 1.0F);
        final int i = super.m_6355_(partialTick);
        int j = i & 255;
        final int k = i >> 16 & 255;
        j += (int) (f * 15.0F * 16.0F);

        if (j > 240) {
            j = 240;
        }

        return j | k << 16;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public Provider(final SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level,
                                       final double x, final double y, final double z,
                                       final double xSpeed, final double ySpeed, final double zSpeed) {
            final BlackHoleParticle particle = new BlackHoleParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
            particle.summon();
            return particle;
        }
    }
}
