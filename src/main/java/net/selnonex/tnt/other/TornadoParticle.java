/*
 * Client-side animated particle that spirals upward around a primed TNT entity. summon attaches
 * the entity and randomises the start angle, turning step and widest radius. Each tick, m_5989_
 * saves the old position, ages the particle and calls tickIt, which puts it on a circle around the
 * entity whose radius and height grow with age. It then shifts the m_107277_ value by the same
 * step. m_6355_ raises block light with age, and Provider builds instances from a sprite set.
 */
package net.selnonex.tnt.other;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;

@OnlyIn(Dist.CLIENT)
public class TornadoParticle extends SimpleAnimatedParticle
{
    private final Vec3 centerPosition;

    public TornadoParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet set)
    {
        super(level, x, y, z, set, 0.0F);  // Call the superclass with fixed gravity of 0

        this.f_107219_ = false;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.m_108339_(set);

        this.centerPosition = new Vec3(x, y, z);

        // Age limit: m_5989_ compares f_107224_ against it, and tickIt and m_6355_ divide by it to
        // get the age fraction.
        this.f_107225_ = 120;

        this.f_107224_ = 0;
        this.m_107271_(0.97F);

        this.f_107663_ *= 3.0F; // увеличиваем размер
    }

    private double angle = 0;

    private double maxRadius = 12.5D;

    public void tickIt()
    {
        // Until summon sets primedEntity, as for particles fresh from Provider, the position stays
        // where the constructor put it.
        if (this.primedEntity != null)
        {
            this.angle += this.randomAngle;

            // With f_107225_ 120 and the default maxRadius 12.5, age 60 gives t = 0.5 and radius
            // 60 * 4 / 120 + 12.5 * 0.25 = 5.125. The linear part tops out at 4 blocks, and the
            // squared part widens the spiral late. Height climbs linearly to 35 blocks above the
            // entity.
            double t = (double) this.f_107224_ / this.f_107225_;
            double rad = (this.f_107224_ * 4.0D / this.f_107225_) + (this.maxRadius * (t * t));
            double dx = Math.cos(this.angle) * rad;
            double dz = Math.sin(this.angle) * rad;

            this.f_107212_ = this.primedEntity.m_20185_() + dx;
            this.f_107213_ = this.primedEntity.m_20186_() + (35.0D * ((double)this.f_107224_ / this.f_107225_));
            this.f_107214_ = this.primedEntity.m_20189_() + dz;
        }
    }

    private CustomPrimedTNT.PrimedEntity primedEntity;

    public void summon(CustomPrimedTNT.PrimedEntity entity)
    {
        this.primedEntity = entity;
        RandomSource rng = entity.m_9236_().m_213780_();
        // The same sign multiplies both the start angle and the per-tick step, so it alone sets
        // the turning direction.
        int randomDir = rng.m_188499_() ? -1 : 1;
        this.angle = Math.toRadians(rng.m_188500_() * 360.0D) * randomDir;  // Случайный начальный угол в радианах

        this.randomAngle = Math.toRadians(5 + (rng.m_188500_() * 15)) * randomDir;
        // Replaces the default of 12.5 with 10 plus ten times a random draw.
        this.maxRadius = 10 + (rng.m_188500_() * 10);
    }

    private double randomAngle;

    public double vx;
    public double vy;
    public double vz;

    @Override
    public void m_5989_()
    {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Age is tested before the increment, so with f_107225_ 120 removal comes on the tick that
        // tests 121. The last tickIt runs at age 121, a fraction of 121/120, just past full radius
        // and height.
        if (this.f_107224_++ > this.f_107225_)
        {
            this.m_107274_();
        }
        else
        {
            this.tickIt();
            this.m_108339_(this.f_107644_);

            this.m_6257_(this.f_107212_ - this.f_107209_, this.f_107213_ - this.f_107210_, this.f_107214_ - this.f_107211_);
        }
    }

    public void m_6257_(double dx, double dy, double dz) {
        this.m_107259_(this.m_107277_().m_82386_(dx, dy, dz));
    }

    @Override
    public int m_6355_(float partialTicks) {
        // Example: at age 60 of 120 with no partial tick, f is 0.5 and block light rises by 120,
        // so 64 becomes 184. From age 120 on the boost is 240, so the result is always the cap.
        float f = ((float)this.f_107224_ + partialTicks) / (float)this.f_107225_;
        f = Mth.m_14036_(f, 0.0F, 1.0F);

        int i = super.m_6355_(partialTicks);

        // Получаем текущее значение яркости (блок)
        int j = i & 255;  // Блочная компонента яркости (младшие 8 бит)
        int k = i >> 16 & 255;  // Небесная компонента яркости (биты 16-23)

        // Увеличиваем яркость, увеличивая значение блока
        // Прибавляем долю прожитого времени, умноженную на 240
        j += (int) (f * 15.0F * 16.0F);

        // Если блочная яркость превысила максимальное значение, мы должны её ограничить
        if (j > 240) {
            j = 240;
        }

        // Возвращаем новую битовую последовательность с увеличенной яркостью
        return j | (k << 16);  // Комбинируем значения блока и неба
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public Provider(SpriteSet sprite) {
            this.sprite = sprite;
        }

        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new TornadoParticle(level, x, y, z, dx, dy, dz, this.sprite);
        }
    }
}
