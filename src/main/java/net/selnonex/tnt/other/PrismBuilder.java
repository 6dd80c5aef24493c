/*
 * Drives a ring of beam entities around a primed TNT entity for a timed effect. The constructor
 * fixes the center on the block below the TNT, passes the TNT the block-centered x and z, and
 * spawns the ring. tick is called with the elapsed tick count and spins the beams while their
 * targets shrink toward the center, recoloring them every fifth tick. At tick 219 it calls
 * m_146870_ on every beam and clears the list. Each beam keeps its own angle in whole degrees,
 * which tick reads and writes back.
 */
package net.selnonex.tnt.other;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.BeamEntity;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;

import org.joml.Vector3f;

public class PrismBuilder {
    private final List<BeamEntity> beams = new ArrayList<>();
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final Random random_src = new Random();

    public PrismBuilder (ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;
        this.centerX = tnt.m_20183_().m_123341_();
        this.centerY = tnt.m_20183_().m_123342_() - 1;
        this.centerZ = tnt.m_20183_().m_123343_();

        tnt.m_6034_(centerX + 0.5,tnt.m_20183_().m_123342_(), centerZ+0.5);
        createBeamEntities(100);
    }

    // no need to edit yaw
    private final void createBeamEntities(double radius) {
        // Angle step in radians that keeps neighboring targets about 10 blocks apart on the ring.
        // Radius 100 gives 0.1 rad, and angles 0 to 6.2 give 63 beams.
        double angleStep = 10/radius;

        double angle = 0;
        while (angle < Math.PI * 2) {
            BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(),level);

            beam.setSphereCenter(tnt.m_20183_());
            beam.setBeamID(2);
            beam.setBeamRealTarget(new Vec3(
                    centerX + radius * Math.cos(angle),
                    centerY -50,
                    centerZ + radius * Math.sin(angle)
            ));
            beam.m_6034_(centerX+0.5, centerY,centerZ+0.5);
            beam.setBeamColor(new Vector3f(255,255,255));
            // The angle is stored as truncated whole degrees: 0.1 rad, about 5.73 degrees, is kept
            // as 5.
            beam.setCurAngle((int) Math.toDegrees(angle));
            beam.update();
            level.m_7967_(beam);
            angle +=  angleStep;
            beams.add(beam);
        }
    }

    public void tick(int passed_time) {
        // start of explosion
        if (passed_time <= 200) {
            if (passed_time == 100) {
                level.m_5594_(null,tnt.m_20183_(), SoundEvents.f_11704_, SoundSource.BLOCKS,9.0f,0.5f);
            }
            // Ring radius over time: 100 - t/4 until t 60 (reaching 85), then 1 less per tick
            // until t 120 (reaching 25), then 0.3125 less per tick, reaching 0 at t 200.
            double radius = 100 - (Math.min(passed_time,60) / 4.0) - Math.min(Math.max(passed_time-60,0),60) -
                    (Math.max(passed_time-120,0) * 0.3125);
            // Spin speed in degrees per tick: 5 before tick 60, 15 before tick 120, and 35 after
            // that.
            int angle_increase = passed_time < 60 ? 5 : passed_time < 120 ? 15 : 35;
            tnt.m_146922_((tnt.m_146908_() + angle_increase) % 360);
            for (BeamEntity beamEntity : beams) {
                double curAngle = ((beamEntity.getCurAngle()+angle_increase )% 360);
                double curAngleRad = Math.toRadians(curAngle);
                beamEntity.setBeamRealTarget(new Vec3(
                        centerX +  radius *Math.cos(curAngleRad),
                        centerY -50,
                        centerZ + radius * Math.sin(curAngleRad)
                ));
                beamEntity.setCurAngle((int) curAngle);
                if((passed_time % 5) == 0) {
                    // Each channel is drawn from [125, 256), which keeps the colors in the upper
                    // half of the 0 to 255 scale.
                    beamEntity.setBeamColor(new Vector3f(random_src.nextFloat(125,256),random_src.nextFloat(125,256),
                            random_src.nextFloat(125,256)));
                }
                beamEntity.update();
            }
        } else {
            // This branch runs only when the tick equals 219 exactly. After clear the list is
            // empty, so later ticks update no beams.
            if (passed_time == 219) {
                for (BeamEntity be : beams) {
                    if (be == null) continue;
                    be.m_146870_();
                }
                beams.clear();
                return;
            }
            tnt.m_146922_((tnt.m_146908_() + 35) % 360);
            for (BeamEntity beamEntity : beams) {
                // After tick 200 all beams aim at one point 50 blocks below the center.
                beamEntity.setBeamRealTarget(
                        new BlockPos(centerX, centerY -50,centerZ)
                );
                if((passed_time % 5) == 0) {
                    beamEntity.setBeamColor(new Vector3f(random_src.nextFloat(125,256),random_src.nextFloat(125,256),
                            random_src.nextFloat(125,256)));
                }
                beamEntity.update();
            }
        }
    }
}
