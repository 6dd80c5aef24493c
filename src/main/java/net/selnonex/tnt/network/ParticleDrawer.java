/*
 * Carries a particle-effect request from the server to the client as a network message and draws
 * the chosen effect there. A message holds a position, an integer id and a double called radius,
 * and the buffer constructor reads them in the same order that encode writes them. On receipt,
 * handle queues draw. draw checks that the client level exists and that a chunk lookup at the
 * position is non-null, then dispatches on id to one static drawing routine. Most routines spawn
 * particles through the level or the client's particle engine. sendParticlesForced is a separate
 * server-side helper that sends one vanilla particle packet to each player of a level who is
 * within range.
 */
package net.selnonex.tnt.network;

import java.awt.Color;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.other.BlackHoleParticle;
import net.selnonex.tnt.other.ParticleRegistry;
import net.selnonex.tnt.other.TornadoParticle;
import net.selnonex.tnt.other.VortexOrbParticle;

import org.joml.Vector3f;

public class ParticleDrawer {

	private final double x;
	private final double y;
	private final double z;
	/**
	 * Not always a radius. draw casts it to an int entity id for id 23 and to a tick count for ids
	 * 11 and 14, and passes it as an angle for ids 16 and 17. The four-argument constructor sets
	 * it to 0.
	 */
	private final double radius;
	/**
	 * Selects the effect in draw. Ids with no case, such as 15, 18 and 19, only print a message.
	 */
	private final int id;
	// Squared block distance within which forced particle packets are sent
	private static final int maxParticleForcedSendRange = 360000;

	public ParticleDrawer(double x, double y, double z, int id) { this(x, y, z, id, 0.0D); };
	public ParticleDrawer(double x, double y, double z, int id, double radius ) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.id = id;
		this.radius = radius;
	}

	/**
	 * Reads the fields in the exact order encode writes them: three doubles, an int and a double,
	 * 36 bytes in all. Changing one side alone would misread every later field.
	 */
	public ParticleDrawer(final FriendlyByteBuf buffer) {
		this.x = buffer.readDouble();
		this.y = buffer.readDouble();
		this.z = buffer.readDouble();
		this.id = buffer.readInt();
		this.radius = buffer.readDouble();
	}

	public void encode(final FriendlyByteBuf buffer) {
		buffer.writeDouble(x);
		buffer.writeDouble(y);
		buffer.writeDouble(z);
		buffer.writeInt(id);
		buffer.writeDouble(radius);
	}

	/**
	 * Runs through handle's queued work and returns quietly when no client level is loaded.
	 */
	private void draw(){
		Minecraft minecraft = Minecraft.m_91087_();
		ClientLevel level = minecraft.f_91073_;
		if (level == null)
			return;
		ClientChunkCache chunksource = level.m_7726_();
		// Nothing is drawn when this lookup for the section coordinates of x and z returns null.
		if (chunksource.m_7131_(SectionPos.m_235865_(x), SectionPos.m_235865_(z)) != null) {
			switch (id) {
				case 0 -> spawnInfinity(level, x, y, z);
				case 1 -> createExplosionCloud(level, x, y, z);
				case 2 -> suctionLines(level,x, y, z, (int)radius);
				// Coordinates are truncated to ints here, so x = -3.7 becomes -3, toward zero.
				case 3 -> createRedCircleOfDoom(level, (int)x, (int)y,	(int)z, (int)radius);
				case 4 -> witherShockwave(level, x, y, z, radius);
				case 5 -> ring(level, ParticleTypes.f_123745_, x, y, z, radius);
				case 6 -> generatePentagram(level, x, y, z);
				case 7 -> ring(level, ParticleTypes.f_123790_, x, y, z, radius);
				case 8 -> createParticleBurst(level, x, y, z);
				case 9 -> createBlackHole(level, x, y, z);
				case 10 -> chunker(level, x, y, z);
				case 11 -> drawRosette(level, x, y, z,(int)radius);
				case 12 -> {
					// Outline as x,y pairs. The first pair is the start point and each later pair
					// ends a segment, giving 11 segments.
					double[][] points = {
						{0, .2}, {.2, .2}, {.2, .6}, {.6, .6}, {.6, .2}, {.2, .2},
						{.2, 0}, {.4, 0}, {.4, -.6}, {.2, -.6}, {.2, -.4}, {0, -.4}
					};
					createParticleShape(level, .5, points, true);
				}
				case 13 -> {
					// Six points give five segments. log is false here, so the three copies are
					// turned further apart than for case 12.
					double[][] points = {
											{0, 1}, {.3455, .3090}, {.9511, .3090}, {.3795918367346939d, -0.12653061224489795d},
											{.6122448979591837d, -.8040816326530612d}, {0, -0.35918367346938773d}
						
					};
					createParticleShape(level, .5, points, false);
				}
				case 14 -> drawRosette2(level,x,y,z,5F,(int)radius);
				case 16 -> doUpwardsParticles(level, x, y, z, (float)radius, 1D, .34D, 0D );
				case 17 -> doUpwardsParticles(level, x, y, z, (float)radius, .74D, 0D, 1D );
				case 20 -> createVortexOrbs(level, x, y, z);
				case 21 -> createVortex(level, x, y, z);
				case 22 -> sphere(level, ParticleTypes.f_175834_, x, y, z, radius);
				// The radius field carries the entity id for this case.
				case 23 -> tornado(level, (int)radius);
				default -> System.out.println("INVALID ID.");
			}
		}
	}

	/**
	 * Spawns 50 black-hole particles at one point with zero velocity and calls summon on each. The
	 * cast throws ClassCastException if the registered type yields anything other than a
	 * BlackHoleParticle.
	 */
	private static final void createBlackHole(ClientLevel level, double x, double y, double z) {
		final var engine = Minecraft.m_91087_().f_91061_;

		for(int i = 0; i < 50; ++i) {
			BlackHoleParticle particle = (BlackHoleParticle) engine.m_107370_(
				ParticleRegistry.BLACK_HOLE_PARTICLE.get(), 
				x, 
				y,
				z, 
				0f, 
				0f, 
				0f
			);
			particle.summon();
		}
	}

	/**
	 * The parameter is an int entity id. Nothing is drawn if no entity has that id or it is not a
	 * CustomPrimedTNT.PrimedEntity.
	 */
	private static final void tornado(ClientLevel level, int entityId){
		Entity ent = level.m_6815_(entityId);
		if (ent != null && ent instanceof CustomPrimedTNT.PrimedEntity primedEntity) {
			final var engine = Minecraft.m_91087_().f_91061_;
			
			// Each of the 30 particles starts at the entity's current position and is handed the
			// entity through summon.
			for(int i = 0; i < 30; ++i) {
				TornadoParticle particle = (TornadoParticle) engine.m_107370_(
						ParticleRegistry.TORNADO_PARTICLE.get(), 
						ent.m_20185_(), 
						ent.m_20186_(), 
						ent.m_20189_(), 
						0f, 
						0f, 
						0f
						);
				particle.summon(primedEntity);
			}
		}
	}

	/**
	 * Places 60 x 30 = 1800 particles on a sphere shell, each aimed at the centre.
	 */
	private static final void sphere(ClientLevel level, SimpleParticleType type, double centerX, double centerY, double centerZ, double radius){
		int stepsTheta = 60;
		int stepsPhi = 30;
		final var engine = Minecraft.m_91087_().f_91061_;
		for (int i = 0; i < stepsTheta; i++) {
			double theta = (i / (double)stepsTheta) * Math.PI * 2;
			for (int j = 0; j < stepsPhi; j++) {
				// The half-step offset keeps phi strictly between 0 and pi, so no ring collapses
				// onto a pole. j = 0 gives pi/60 and j = 29 gives 59pi/60.
				double phi = ((j+0.5) / stepsPhi) * Math.PI;

				double x = centerX + radius * (Math.sin(phi) * Math.cos(theta));
				double y = centerY + radius * (Math.sin(phi) * Math.sin(theta));
				double z = centerZ + radius * (Math.cos(phi));

				Vec3 toCenter = new Vec3(centerX - x, centerY - y, centerZ - z);
				toCenter = toCenter.m_82541_();
				// Speed is random between 0.01 and 0.02 along the unit vector to the centre, so
				// the shell slowly contracts.
				double speed = 0.01 + (Math.random() * 0.01);
				engine.m_107370_(type,x,y,z,(toCenter.f_82479_ * speed), (toCenter.f_82480_ * speed), (toCenter.f_82481_ * speed));
            }
        }
	}

	/**
	 * Spawns 320 vortex orbs at one point, each given three velocity arguments of 0.75 plus a
	 * random value from level.f_46441_, all with axis type 4.
	 */
	private static final void createVortex(ClientLevel level,double x, double y, double z){
		final var engine = Minecraft.m_91087_().f_91061_;
		for(int i = 0; i < 320; ++i) {
				VortexOrbParticle particle = (VortexOrbParticle) engine.m_107370_(
						ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 
						x, 
						y,
						z, 
						0.75f + level.f_46441_.m_188501_(), 
						0.75f + level.f_46441_.m_188501_(), 
						0.75f + level.f_46441_.m_188501_()
				);
				particle.setAxisType(4);
		}
	}

	/**
	 * Spawns four orbs at the same point with zero velocity, differing only in axis type 0 to 3.
	 */
	private static final void createVortexOrbs(ClientLevel level, double x, double y, double z) {
		final var engine = Minecraft.m_91087_().f_91061_;
		
		VortexOrbParticle particle = (VortexOrbParticle) engine.m_107370_(
					ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 
					x, 
					y,
					z, 
					0f, 
					0f, 
					0f
				);
			particle.setAxisType(0);

		 particle = (VortexOrbParticle) engine.m_107370_(
					ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 
					x, 
					y,
					z, 
					0f, 
					0f, 
					0f
				);
			particle.setAxisType(1);

		 particle = (VortexOrbParticle) engine.m_107370_(
					ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 
					x, 
					y,
					z, 
					0f, 
					0f, 
					0f
				);
			particle.setAxisType(2);

		 particle = (VortexOrbParticle) engine.m_107370_(
					ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 
					x, 
					y,
					z, 
					0f, 
					0f, 
					0f
				);
			particle.setAxisType(3);
}

	/**
	 * Spawns two particles one block above the point, on opposite sides of it and 0.6 blocks away
	 * along the direction set by angle. Both get the same velocity.
	 */
	private static final void doUpwardsParticles(final ClientLevel level, final double x, final double y, final double z, final float angle, double velX, double velY, double velZ) {
		final float cos = Mth.m_14089_(angle);
		final float sin = Mth.m_14031_(angle);
		level.m_7106_(ParticleTypes.f_123811_, x + cos * 0.6D, y + 1D, z + sin * 0.6D, velX, velY, velZ);
		level.m_7106_(ParticleTypes.f_123811_, x - cos * 0.6D, y + 1D, z - sin * 0.6D, velX, velY, velZ);
	}

	/**
	 * Draws the outline in points, scaled and turned about the vertical axis. Unlike the other
	 * routines it reads the instance position, so it cannot be static.
	 */
	private void createParticleShape(ClientLevel level, double scale, double[][] points, boolean log){
		double startX = points[0][0], startY = points[0][1];
		Particle sparkParticle=Minecraft.m_91087_().f_91061_.m_107370_(ParticleTypes.f_123815_,x,y,z,(startX*scale),(startY*scale),0);
		sparkParticle.m_107253_(0,1,0);
		float randomInitialDirectionAngle=level.f_46441_.m_188501_()* (float)Math.PI;
		// log picks a tighter turn between copies: 0.034pi instead of 0.34pi.
		double twirlAroundLineCircles=(!log)?0.34:0.034;
		float quantityPerLine=0.25F;
		for(int i=0;i<3;i++){
			// Three copies of the outline are turned by steps of twirlAroundLineCircles times pi
			// from a random start, for example 0.34pi apart when log is false.
			double rotateAngle=randomInitialDirectionAngle+i*(float)Math.PI*twirlAroundLineCircles;
			double previousPointX=startX,previousPointY=startY;
			for(int j=1;j<points.length;j++){
				double currentPointX=points[j][0],currentPointY=points[j][1];
				// p takes 0.25, 0.5, 0.75 and 1.0, which are exact in binary. Each segment
				// therefore yields four samples that include its end point; its start was already
				// covered by the previous segment.
				for(double p=quantityPerLine;p<=1.0;p+=quantityPerLine){
					double pointX=Mth.m_14139_(p,previousPointX,currentPointX)*scale;
					double pointY=Mth.m_14139_(p,previousPointY,currentPointY)*scale;
					double particleY=pointY;
					double particleZ=pointX*Math.sin(rotateAngle);
					double particleX=pointX*Math.cos(rotateAngle);
					// l is -1 then 1, mirroring each sample through the vertical axis. For case 12
					// this gives 11 segments x 4 samples x 2 x 3 copies = 264 particles, plus the
					// start spark.
					for(double l=-1;l <= 1; l+= 2) {
						// Every particle spawns at the message position. The shape lives in the
						// velocities, so it appears as the particles spread outward.
						Particle particle = Minecraft.m_91087_().f_91061_.m_107370_(ParticleTypes.f_123815_, x, y, z, particleX * l, particleY, particleZ * l);
						particle.m_107253_(0,1,0);
					}
				}
				previousPointX = currentPointX;
				previousPointY = currentPointY;
			}
		}
	}

	/**
	 * Uses a default maxRadius of 20.
	 */
	private static final void drawRosette(ClientLevel level, double centreX, double centreY, double centreZ, int ticks) { drawRosette(level, centreX, centreY, centreZ, 20, ticks); }
	private static final void drawRosette(ClientLevel level, double centreX, double centreY, double centreZ, double maxRadius, int ticks) { 
		// ticks / 25 is integer division, so the figure turns 45 degrees every 25 ticks. ticks =
		// 60 gives 90 degrees, phase 0.4 and scale 0.6.
		double rot_phase_angle = Math.toRadians((ticks / 25) * 45);

		float phase = (ticks % 25) / 25f;
		double scale = 1 - phase;

		// create centre circle
		final int circle_particle_count = 128;
		for (int i = 0; i < circle_particle_count; ++i) {
			double ang = rot_phase_angle + (i * Math.PI * 2) / circle_particle_count;
			level.m_6485_(ParticleTypes.f_123745_, true, centreX + Math.cos(ang) * maxRadius, centreY, centreZ + Math.sin(ang) * maxRadius, 0d, 0d, 0d);
		}

		// With maxRadius 20 and scale 0.6, petals are 10.8 long and 1.2 wide, and sit 4.8 from the
		// centre. They shrink toward nothing as phase nears 1.
		double petalHeight = maxRadius * 0.9 * scale;
		double petalWidth = maxRadius * 0.1 * scale;
		double petalDistance = maxRadius * 0.4 * scale;

		for (int petal = 0; petal < 5; ++petal) {
			// create one petal shape
			double baseAngle = rot_phase_angle + ((petal * Math.PI * 2) / 5d);
			double cosAngle = Math.cos(baseAngle);
			double sinAngle = Math.sin(baseAngle);
			// create horizontal lines
			final int petal_particle_count = 24;
			for (int particle = 0; particle < petal_particle_count; ++particle) {
				double t = particle / (double)(petal_particle_count - 1);
				// ang sweeps -pi/2 to pi/2, tracing half an ellipse. localX runs from -width to
				// width, while localY rises from 0 to half the height and falls back to 0.
				double ang = (t - 0.5d) * Math.PI;
				double localX = Math.sin(ang) * petalWidth;
				double localY = Math.cos(ang) * petalHeight * 0.5d;
				// Turns the local point by baseAngle and pushes it petalDistance outward.
				double externalX = centreX + cosAngle * (petalDistance + localY) - sinAngle * localX;
				double externalZ = centreZ + sinAngle * (petalDistance + localY) + cosAngle * localX;
				
				level.m_6485_(ParticleTypes.f_123810_, true, externalX, centreY, externalZ, 0D, 0D, 0D);
			}
        }
    }

	private static final void drawRosette2(ClientLevel level, double centreX, double centreY, double centreZ, double maxRadius, int ticks) {
		// ticks = 10 gives phase 0.75, so radius is 3.75 for maxRadius 5 and the height is 4.5
		// above centreY. Phase falls each tick and jumps back to 1 every 40 ticks.
		final float phase = 1f - (ticks % 40) / 40f;

		final double radius = maxRadius * phase;
		final double height = centreY + phase * 6f;
		
		final int lobes = 5;
		final int particle_count = 16;
		double widthAngle = Math.PI * 2 / lobes;
		for (int i = 0; i < lobes; ++i) {
			double oval_ang = widthAngle * i;
			for (int j = 0; j < 2; ++j) {
				// Each lobe gets two arcs, the second offset by half a lobe width (36 of the 72
				// degrees). Each arc spans 36 degrees in 16 particles, 160 particles in all.
				double initAngle = (j == 0) ? 0 : widthAngle * 0.5;
				for (int particle = 0; particle < particle_count; ++particle) {
					double t = particle / (double)(particle_count - 1);
					double angle = oval_ang + initAngle + (t - 0.5) * widthAngle * 0.5;
					// The last term shifts each lobe outward along its own direction by 0.3 of how
					// far radius has shrunk below maxRadius.
					double externalX = centreX + Math.cos(angle) * (radius + maxRadius * 0.5) + Math.cos(oval_ang) * (maxRadius - radius) * 0.3;
					double externalZ = centreZ + Math.sin(angle) * (radius + maxRadius * 0.5) + Math.sin(oval_ang) * (maxRadius - radius) * 0.3;
					
					level.m_7107_(ParticleTypes.f_123810_, externalX, height, externalZ, 0D, 0D, 0D);
				}
			}
        }
    }

	/**
	 * Spawns 70 particles from one point. They share a random horizontal drift and each adds its
	 * own spread and an upward speed below 0.5.
	 */
	private static final void createParticleBurst(ClientLevel level, double x, double y, double z) {
        Random random = new Random();
        
        // Base vector (wind) for the entire burst
        double baseX = random.nextGaussian() * 0.05;
        double baseZ = random.nextGaussian() * 0.05;

        for (int i = 0; i < 70; i++) {
            // Add some noise/spread to the base vector
            double velX = random.nextGaussian() * 0.15 + baseX;
            double velZ = random.nextGaussian() * 0.15 + baseZ;
            
            // Vertical push (mostly up, slightly random)
            double velY = random.nextDouble() * 0.5;

            level.m_7107_(ParticleTypes.f_123744_, x, y, z, velX, velY, velZ);
        }
    }

	private static final void witherShockwave(ClientLevel level, double x, double y, double z, double radius) {

		// A step of 3 / radius radians spaces particles about 3 blocks apart along the circle;
		// radius 30 gives 0.1 rad and about 63 particles. With radius 0 the step is infinite, so a
		// single particle spawns at the centre.
		double thetaStep = 3D / radius;

		for(double theta = 0; theta < 2 * Math.PI; theta += thetaStep) {
			double px = x + radius * Math.cos(theta);
			double pz = z + radius * Math.sin(theta);

			level.m_6485_(ParticleTypes.f_123813_, true, px, y, pz, 0D, 0D, 0.4D);
		}
	}

	private static final void ring(ClientLevel level, SimpleParticleType type, double centerX, double centerY, double centerZ, double radius) {
		// One particle per degree, 360 in all, flat at centerY.
		int steps = 360;
        for (int i = 0; i < steps; i++) {
            double angle = (i / (double)steps) * Math.PI * 2;
            double dx = radius * Math.cos(angle);
            double dz = radius * Math.sin(angle);
			level.m_6485_(type, true, centerX + dx, centerY, centerZ + dz, 0D, 0D, 0D);
        }
    }

	/**
	 * Draws a five-pointed star of radius 4 at height y, with the first vertex on the negative z
	 * side because of the -pi/2 start.
	 */
	public static final void generatePentagram(ClientLevel level, double x, double y, double z) {
		int points = 5;
		double radius = 4.0;
		
		Vec3[] vertices = new Vec3[points];
		for (int i = 0; i < points; i++) {
			double angle = i * 2 * Math.PI / points - Math.PI / 2;
			vertices[i] = new Vec3(x + radius * Math.cos(angle), y, z + radius * Math.sin(angle));
		}

		// Visiting every second vertex and returning to 0 draws the five star lines rather than
		// the outer pentagon.
		int[] order = {0, 2, 4, 1, 3, 0};
		
		for (int i = 0; i < order.length - 1; i++) {
			Vec3 start = vertices[order[i]];
			Vec3 end = vertices[order[i + 1]];
			
			double distance = start.m_82554_(end);
			// Thirty particles per block. Vertices two apart on a radius-4 circle are about 7.61
			// apart, so each edge gets 228 steps and 229 particles with both ends included.
			int steps = (int)(distance * 30);
			
			for (int s = 0; s <= steps; s++) {
				double t = s / (double)steps;
				double lx = start.f_82479_ + (end.f_82479_ - start.f_82479_) * t;
				// Height is jittered by up to 0.15 blocks either way.
				double ly = y + (Math.random() - 0.5) * 0.3;
				double lz = start.f_82481_ + (end.f_82481_ - start.f_82481_) * t;
				
				
				level.m_6485_(ParticleTypes.f_123744_, true, lx, ly, lz, 0D, 0D, 0.0D);
			}
		}
	}

	/**
	 * Delivers the packet only to a player in the same level whose block position is within the
	 * squared range. It returns whether the packet was sent.
	 */
	private static final boolean sendParticles(ServerLevel serverLevel, ServerPlayer serverplayer, boolean forced, double x, double y, double z, Packet<?> packet) {
		if (serverplayer.m_9236_() != serverLevel) {
			return false;
		} else {
			BlockPos blockpos = serverplayer.m_20183_();
			// 360000 is 600 squared, so a player 600 or more blocks away gets nothing.
			if (blockpos.m_203198_(x, y, z) < maxParticleForcedSendRange) {

				serverplayer.f_8906_.m_9829_(packet);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Builds one packet and offers it to each player of the level, letting the per-player check
	 * decide delivery. The offsets and speed are narrowed to float.
	 */
	public static final <T extends ParticleOptions> void sendParticlesForced(ServerLevel serverLevel, T particle, double x, double y, double z, int quantity, double dx, double dy, double dz, double speed) {
		ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, true, x, y, z, (float)dx, (float)dy, (float)dz, (float)speed, quantity);
		List<ServerPlayer> players = serverLevel.m_6907_();
		for (ServerPlayer player : players) {
			if (sendParticles(serverLevel, player,true,x, y, z, packet))continue;
			
		}
	}

	/**
	 * Pure red dust at scale 1, shared by chunker and createRedCircleOfDoom.
	 */
	private final static DustParticleOptions red_dust = new DustParticleOptions(new Vector3f(1F,0F,0F),1F);
	/**
	 * Outlines a 16 x 16 square whose corner is the given point, using 11 samples per block on
	 * each side.
	 */
	private static final void chunker(ClientLevel level, double centerX, double centerY, double centerZ){	
		for(int i = 0; i < 16; i++ ){
			for(int j = 0; j <= 10; j++) {
				double fraction = (double) j / 10;
				// The last sample of step i lands on the first sample of step i+1, so integer
				// points get two particles. Each side gets 176 particles, 704 in all.
				level.m_6485_(red_dust, true, centerX+i+fraction, centerY, centerZ, 0D, 0D, 0D);
				level.m_6485_(red_dust, true, centerX+i+fraction, centerY, centerZ+16, 0D, 0D, 0D);
				level.m_6485_(red_dust, true, centerX, centerY, centerZ+i+fraction, 0D, 0D, 0D);
				level.m_6485_(red_dust, true, centerX+16, centerY, centerZ+i+fraction, 0D, 0D, 0D);
			}
		}	
	}

	private static final void createRedCircleOfDoom(ClientLevel level, double centerX, double centerY, double centerZ, int radius){
		int steps = 360;
		for (int i = 0; i < steps; i++) {
			double angle = (i / (double)steps) * Math.PI * 2;
			double dx = radius * Math.cos(angle);
			double dz = radius * Math.sin(angle);
			
			level.m_6485_(red_dust, true, centerX + dx, centerY, centerZ + dz, 0D, 0D, 0D);
			// j = 0 repeats the ground particle above, so each of the 360 points gets 12
			// particles, 4320 in all, forming a wall reaching 10 blocks up.
			for(int j = 0;  j <= 10; j++) 
				level.m_6485_(red_dust, true, centerX + dx, centerY + j, centerZ + dz, 0D, 0D, 0D);
		}	
	}

	/**
	 * Shared by createExplosionCloud and suctionLines.
	 */
	private static final Random RANDOM = new Random();

	private static final void createExplosionCloud(ClientLevel level, double centerX, double centerY, double centerZ) {
		// Builds a 30-block stem topped by a 40-block cap, followed by a ground ring.
		int totalParticles = 2500;
		double height = 30.0D; 
		double baseY = centerY + height;
		double capRadius = 40.0D;
		double baseRadius = 3.0D;
		double stemRadius = 1.5D;

		for (int i = 0; i < totalParticles; i++) {
			double t = i / (double) totalParticles;
			double u = RANDOM.nextDouble() * Math.PI * 2;
			double v = RANDOM.nextDouble();
			
			double px, py, pz, vx, vy, vz;
			SimpleParticleType type;

			// The first 65 percent of indices (0 to 1624) form the stem. t rises with i, so the
			// stem is built from the bottom up while its radius narrows from 3 to 1.5.
			if (t < 0.65) {
				py = centerY + (t / 0.65) * height;
				double currentRadius = baseRadius + (stemRadius - baseRadius) * (t / 0.65);
				// sqrt(v) spreads points evenly over the disc's area rather than bunching them at
				// the centre.
				double dist = currentRadius * Math.sqrt(v);
				
				px = centerX + dist * Math.cos(u);
				pz = centerZ + dist * Math.sin(u);
				vy = 0.6 + RANDOM.nextDouble() * 0.4;
				vx = (px - centerX) * 0.02 + (RANDOM.nextDouble() - 0.5) * 0.1;
				vz = (pz - centerZ) * 0.02 + (RANDOM.nextDouble() - 0.5) * 0.1;

				if (v < 0.3)type = ParticleTypes.f_123755_;
				else if (v < 0.7)type = ParticleTypes.f_123762_;
				else type = ParticleTypes.f_123796_;
			} else {
				// The 875 cap particles widen with sqrt(capProgress) up to 40 blocks while
				// dropping from 5 blocks above baseY down to baseY, plus up to 2 blocks of jitter
				// either way.
				double capProgress = (t - 0.65) / 0.35;
				double currentCapRadius = capRadius * Math.sqrt(capProgress); 
				double capHeightOffset = (1.0 - capProgress) * 5.0;
				
				py = baseY + capHeightOffset + (RANDOM.nextDouble() - 0.5) * 4.0;
				px = centerX + currentCapRadius * Math.cos(u) * Math.sqrt(v);
				pz = centerZ + currentCapRadius * Math.sin(u) * Math.sqrt(v);

				double outwardSpeed = 0.2 + RANDOM.nextDouble() * 0.3 * capProgress;
				// The + 0.1 keeps the divisor non-zero at i = 1625, where capProgress and the cap
				// radius are both 0. Elsewhere the horizontal speed is roughly outwardSpeed times
				// sqrt(v).
				vx = (px - centerX) * (outwardSpeed / (currentCapRadius + 0.1));
				vz = (pz - centerZ) * (outwardSpeed / (currentCapRadius + 0.1));
				vy = 0.05 + RANDOM.nextDouble() * 0.15 * (1.0 - capProgress);

				if (v < 0.5)type = ParticleTypes.f_123796_;
				else type = ParticleTypes.f_123755_;
			}

			level.m_6485_(type, true, px, py, pz, vx, vy, vz);
		}

		// A ground ring of 200 particles at random radii from 8 to 14 blocks, each with vertical
		// velocity 0.6.
		for (int i = 0; i < 200; i++) {
			double angle = (i / 200.0) * Math.PI * 2;
			double r = 8.0 + RANDOM.nextDouble() * 6.0; 
			
			double shockX = centerX + Math.cos(angle) * r;
			double shockZ = centerZ + Math.sin(angle) * r;
			
			level.m_6485_(ParticleTypes.f_123813_, true, shockX, centerY, shockZ, 0.0, 0.6, 0.0);
		}
	}

	private static final void spawnInfinity(ClientLevel level, double centerX, double centerY, double centerZ){
		int steps = 200;
		double radius = 5.0;

		for (int i = 0; i < steps; i++) {
			// Traces a lemniscate of Bernoulli. t = 0 puts a point 5 blocks along x, and t = pi/2
			// and 3pi/2 pass through the centre.
			double t = (i / (double) steps) * Math.PI * 2;
			double denom = 1 + Math.sin(t) * Math.sin(t);
			double x = centerX + (radius * Math.cos(t)) / denom;
			double z = centerZ + (radius * Math.sin(t) * Math.cos(t)) / denom;

			// Hue runs from 0 to just under 1 around the curve, so the colour cycles once.
			float hue = (float) (t / (2 * Math.PI));
			int rgb = Color.HSBtoRGB(hue, 1.0f, 1.0f);
			// HSBtoRGB packs the colour into an int, and shifting and masking recover each 8-bit
			// channel, scaled to 0..1.
			float r = ((rgb >> 16) & 0xFF) / 255f;
			float g = ((rgb >> 8) & 0xFF) / 255f;
			float b = (rgb & 0xFF) / 255f;

			DustParticleOptions options = new DustParticleOptions(new Vector3f(r, g, b), 1.0f);

			level.m_6485_(options, true, x, centerY, z, 0, 0, 0);
		}
	}

	private static final void suctionLines(ClientLevel world, double cx, double cy, double cz, int radius) {
        // Between 10 and 24 lines, because the upper bound is exclusive.
        int numLines = RANDOM.nextInt(10, 25);

        for (int i = 0; i < numLines; i++) {
            Vec3 dir = new Vec3(RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5)
                .m_82541_();

            // Lines start between radius and radius + 2 blocks out in a random direction.
            double startDist = radius + RANDOM.nextDouble() * 2;
            double startPosX = cx + dir.f_82479_ * startDist;
            double startPosY = cy + dir.f_82480_ * startDist;
            double startPosZ = cz + dir.f_82481_ * startDist;

            int steps = 5;

            // t stops at 0.8, so each line's five particles cover the outer four fifths and never
            // reach the centre.
            for (int j = 0; j < steps; j++) {
                double t = j / (double) steps;
                double px = startPosX + (cx - startPosX) * t;
                double py = startPosY + (cy - startPosY) * t;
                double pz = startPosZ + (cz - startPosZ) * t;

                px += (RANDOM.nextDouble() - 0.5) * 0.5;
                py += (RANDOM.nextDouble() - 0.5) * 0.5;
                pz += (RANDOM.nextDouble() - 0.5) * 0.5;

                // Each particle moves at speed 0.5 toward the centre from its jittered position.
                Vec3 vel = new Vec3(cx - px, cy - py, cz - pz).m_82541_().m_82490_(0.5);

                if (RANDOM.nextBoolean()) world.m_6485_(ParticleTypes.f_123783_, true, px, py, pz, vel.f_82479_, vel.f_82480_, vel.f_82481_);
                else world.m_6485_(ParticleTypes.f_123762_, true, px, py, pz, vel.f_82479_, vel.f_82480_, vel.f_82481_);
            }
        }
    }

	public void handle(Supplier<NetworkEvent.Context> ctx) {
		// enqueueWork defers draw to the main thread, and DistExecutor runs it only on the client
		// side. The packet is marked handled at once, before the queued work runs.
		ctx.get().enqueueWork(() -> {
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
				draw();
			});
		});
		ctx.get().setPacketHandled(true);
	}
}
