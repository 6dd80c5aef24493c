/*
 * Client-side animated particle that moves about a fixed center taken from its spawn point.
 * Provider builds one particle per spawn call, sharing a single sprite set. setAxisType then picks
 * a motion mode: modes 0–3 climb steadily while one horizontal coordinate swings along a sine
 * around the center, and mode 4 jumps to a random point within 10 blocks and spirals, first inward
 * and then outward. Each m_5989_ call saves the previous position, computes the new one, and
 * passes the difference to m_6257_.
 */
package net.selnonex.tnt.other;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class VortexOrbParticle extends SimpleAnimatedParticle {
   private final Vec3 centerPosition;
   private final float amplitude;
   private final float frequency;
   private int axisType = 0;
   private final float baseOffset;
   private final float verticalSpeed;

   /**
    * The ySpeed argument stored in f_107216_ becomes the per-tick angle step in mode 4.
    */
   VortexOrbParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
      super(level, x, y, z, spriteSet, 0.0F);
      this.f_107219_ = false;
      this.f_107215_ = xSpeed;
      this.f_107216_ = ySpeed;
      this.f_107217_ = zSpeed;
      this.m_108339_(spriteSet);
      this.centerPosition = new Vec3(x, y, z);
      this.amplitude = 2.0f;
      this.frequency = 0.2f;
      this.baseOffset = 0.0f;
      this.verticalSpeed = 0.1f;
      // Modes 0–3 keep this 180-tick lifetime, while mode 4 raises it to 300.
      this.f_107225_ = 180;
      this.f_107224_ = 0;
      this.m_107253_(0.4f, 0, 0);
   }

   public void setAxisType(int type) {
      this.axisType = type;
      switch(type) {
         case 0:
            this.f_107212_ -= baseOffset;
            break;
         case 1:
            this.f_107212_ += baseOffset;
            break;
         case 2:
            this.f_107214_ -= baseOffset;
            break;
         case 3:
            this.f_107214_ += baseOffset;
            break;
         case 4:
            // Both the angle and the radius come from draws on f_107223_, scaled to 360 degrees
            // and to a radius factor of 10.
            double angle = Math.toRadians(f_107223_.m_188501_() * 360);
            double radius = 10.0 * f_107223_.m_188501_();
            this.f_107212_ = centerPosition.f_82479_ + Math.cos(angle) * radius;
            this.f_107214_ = centerPosition.f_82481_ + Math.sin(angle) * radius;
            this.m_107253_(0, 0, 0);
            this.f_107225_ = 300;
            break;
      }
   }

   @Override
   public void m_5989_() {
      this.f_107209_ = this.f_107212_;
      this.f_107210_ = this.f_107213_;
      this.f_107211_ = this.f_107214_;
      // The age is compared before it is incremented, so the particle runs one tick beyond the
      // lifetime value.
      if (this.f_107224_++ > this.f_107225_) {
         this.m_107274_();
      } else {
         // With a frequency of 0.2 and an amplitude of 2, the swing spans ±2 blocks and repeats
         // about every 31.4 ticks.
         float sineWave = (float)Math.sin(this.f_107224_ * this.frequency) * this.amplitude;

         // Only modes 0–3 climb: 0.1 per tick adds up to about 18 blocks over 180 ticks.
         if (this.axisType < 4) {
           this.f_107213_ += this.verticalSpeed;
         }

         switch(this.axisType) {
            case 0:
               this.f_107212_ = centerPosition.f_82479_ - baseOffset + sineWave;
               break;
            case 1:
               this.f_107212_ = centerPosition.f_82479_ + baseOffset - sineWave;
               break;
            case 2:
               this.f_107214_ = centerPosition.f_82481_ - baseOffset + sineWave;
               break;
            case 3:
               this.f_107214_ = centerPosition.f_82481_ + baseOffset - sineWave;
               break;
            case 4:
               // The orbit shrinks by 1% per tick up to age 225, taking a radius of 10 down to
               // about 1.04, and then grows by 5% per tick, reaching roughly 40 blocks by age 300.
               // The angle step is 0.3 or 0.5 times f_107216_.
               if (this.f_107224_ > 225) {
                  double dx = this.f_107212_ - centerPosition.f_82479_;
                  double dz = this.f_107214_ - centerPosition.f_82481_;
                  double angle = Math.atan2(dz, dx);
                  double radius = Math.sqrt(dx*dx + dz*dz);
                  angle += 0.5 * this.f_107216_;
                  radius *= 1.05f;
                  this.f_107212_ = centerPosition.f_82479_ + Math.cos(angle) * radius;
                  this.f_107214_ = centerPosition.f_82481_ + Math.sin(angle) * radius;
               }
               else {
                  double dx = this.f_107212_ - centerPosition.f_82479_;
                  double dz = this.f_107214_ - centerPosition.f_82481_;
                  double angle = Math.atan2(dz, dx);
                  double radius = Math.sqrt(dx*dx + dz*dz);
                  angle += 0.3 * this.f_107216_;
                  radius *= 0.99f;
                  this.f_107212_ = centerPosition.f_82479_ + Math.cos(angle) * radius;
                  this.f_107214_ = centerPosition.f_82481_ + Math.sin(angle) * radius;
               }
               break;
         }
         this.m_108339_(this.f_107644_);
         // The displacement is measured against the position saved at the start of this call, so
         // the new coordinates are applied as one move.
         this.m_6257_(this.f_107212_ - this.f_107209_, this.f_107213_ - this.f_107210_, this.f_107214_ - this.f_107211_);
      }
   }

   @Override
   public void m_6257_(double x, double y, double z) {
      // The whole displacement is applied through m_107277_ and m_107259_ alone, with no other
      // handling in this override.
      this.m_107259_(this.m_107277_().m_82386_(x, y, z));
   }

   @OnlyIn(Dist.CLIENT)
   public static class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet spriteSet) {
         this.sprites = spriteSet;
      }

      @Override
      public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         return new VortexOrbParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
      }
   }
}
