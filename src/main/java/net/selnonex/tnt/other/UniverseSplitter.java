/*
 * Runs a scripted sequence around a primed TNT entity, driven by the elapsed tick count passed to
 * tick. The constructor fixes the centre three blocks above the entity's block, moves the entity
 * there and creates one position object that later steps reuse. Up to tick 70, four set ticks
 * write blocks and play sounds. From 71 to 610, eight angled BeamEntity instances spawn 25 ticks
 * apart, 50 blocks out and 80 up. Each beam's target slides along its angle through the centre and
 * settles there before m_146870_ is called on it, and one final beam spawns straight above the
 * centre at 400. The beams map and finalBeam carry beam state between calls, and calls past 610 do
 * nothing.
 */
package net.selnonex.tnt.other;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.BeamEntity;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;

import org.joml.Vector3f;

public class UniverseSplitter
{
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final FastMutableBlockPos fastPos;

    private final int centerX;
    private final int centerY;
    private final int centerZ;

    public UniverseSplitter(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt)
    {
        this.tnt = tnt;
        this.level = level;

        this.centerX = tnt.m_20183_().m_123341_();
        // Every block, beam start and beam target below is measured from this raised centre.
        this.centerY = tnt.m_20183_().m_123342_() + 3;
        this.centerZ = tnt.m_20183_().m_123343_();

        this.tnt.m_6034_(this.centerX + 0.5D, this.centerY, this.centerZ + 0.5D);

        this.fastPos = new FastMutableBlockPos(tnt.m_20182_());

        tnt.f_19811_ = true;
        tnt.f_19794_ = true;
        tnt.f_19802_ = 700;
    }

    public void tick(int passed_time)
    {
        // Each case runs once, on exactly its tick value; the other values up to 70 do nothing.
        if (passed_time <= 70)
        {
            switch (passed_time)
            {
                case 20 ->
                {
                    this.level.m_7731_(this.fastPos.m_175288_(this.centerY - 1), Blocks.f_50075_.m_49966_(), 3);
                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12009_, SoundSource.BLOCKS, 8F, 1.25F);
                }
                case 35 ->
                {
                    // fastPos is never reset between cases, so these add offsets, and the add and
                    // changeY calls in case 55, build on whatever position the earlier steps left
                    // in it. Reordering any of these calls changes which blocks get written.
                    this.level.m_7731_(this.fastPos.add(1, -1, 0), Blocks.f_50075_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.add(-1, 0, 1), Blocks.f_50075_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.add(-1, 0, -1), Blocks.f_50075_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.add(1, 0, -1), Blocks.f_50075_.m_49966_(), 3);
                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12009_, SoundSource.BLOCKS, 8F, 1.25F);
                }
                case 55 ->
                {
                    // Each pair writes f_50016_ at one position, then f_50075_ at the position
                    // that changeY(centerY) gives from it.
                    this.level.m_7731_(this.fastPos, Blocks.f_50016_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.changeY(this.centerY), Blocks.f_50075_.m_49966_(), 3);

                    this.level.m_7731_(this.fastPos.add(0, -1, 2), Blocks.f_50016_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.changeY(this.centerY), Blocks.f_50075_.m_49966_(), 3);

                    this.level.m_7731_(this.fastPos.add(1, -1, -1), Blocks.f_50016_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.changeY(this.centerY), Blocks.f_50075_.m_49966_(), 3);

                    this.level.m_7731_(this.fastPos.add(-2, -1, 0), Blocks.f_50016_.m_49966_(), 3);
                    this.level.m_7731_(this.fastPos.changeY(this.centerY), Blocks.f_50075_.m_49966_(), 3);

                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12009_, SoundSource.BLOCKS, 8F, 1.25F);
                }
                case 65 ->
                {
                    // set takes absolute coordinates, one block above the centre, so this step
                    // does not depend on the earlier ones.
                    this.level.m_7731_(this.fastPos.set(this.centerX, this.centerY + 1, this.centerZ), Blocks.f_50214_.m_49966_(), 3);
                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 8F, 1.25F);
                }
            }
        }
        else if (passed_time <= 610)
        {
            // Angled beams spawn every 25 ticks from 75 to 250, at 90, -180, -90, 360, 45, 135,
            // -45 and -135 degrees. Each is stored with its spawn tick minus 75, so the schedule
            // value, passed_time minus that offset, is 75 on every beam's first tick.
            if (passed_time == 75)
            {
                // Every spawn block builds its beam in the same order: position, colour and angle,
                // then a target derived from that position, then update, and only then m_7967_.
                BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                beam.setSphereCenter(this.tnt.m_20183_());
                beam.setBeamID(3);
                double angle = Math.toRadians(90);

                // Starts 50 blocks out along the angle and 80 blocks above the centre, aimed
                // straight down. At 90 degrees cos is almost 0 and sin is 1, so this beam sits on
                // the +Z side.
                beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                beam.setCurAngle(90);
                beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                beam.update();
                this.level.m_7967_(beam);

                // The update loop further down runs on this same call. With offset 0 it sets the
                // target 50 blocks out at centerY, right under the beam.
                this.beams.put(beam, 0);
            }
            else if (passed_time == 100)
            {
                BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                beam.setSphereCenter(this.tnt.m_20183_());
                beam.setBeamID(3);
                double angle = Math.toRadians(-180);

                beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                beam.setCurAngle(-180);
                beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                beam.update();
                this.level.m_7967_(beam);

                this.beams.put(beam, 25);
            }
            else if (passed_time == 125)
            {
                BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                beam.setSphereCenter(this.tnt.m_20183_());
                beam.setBeamID(3);
                double angle = Math.toRadians(-90);

                beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                beam.setCurAngle(-90);
                beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                beam.update();
                this.level.m_7967_(beam);

                this.beams.put(beam, 50);

                this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 8F, 1.25F);
            }
            else if (passed_time == 150)
            {
                BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                beam.setSphereCenter(this.tnt.m_20183_());
                beam.setBeamID(3);
                double angle = Math.toRadians(360);

                beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                beam.setCurAngle(360);
                beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                beam.update();
                this.level.m_7967_(beam);

                this.beams.put(beam, 75);
            }
            // This block runs on every tick, the spawn ticks above too, so the beams already
            // circling are moved and recoloured on those ticks as well.
            {
                // 175 and 250 are separate ifs while 200 and 225 share an else, but each names a
                // different tick, so at most one spawn runs per call.
                if (passed_time == 175)
                {
                    BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                    beam.setSphereCenter(this.tnt.m_20183_());
                    beam.setBeamID(3);
                    double angle = Math.toRadians(45);

                    beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                    beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                    beam.setCurAngle(45);
                    beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                    beam.update();
                    this.level.m_7967_(beam);

                    this.beams.put(beam, 100);
                }
                if (passed_time == 200)
                {
                    BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                    beam.setSphereCenter(this.tnt.m_20183_());
                    beam.setBeamID(3);
                    double angle = Math.toRadians(135);

                    beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                    beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                    beam.setCurAngle(135);
                    beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                    beam.update();
                    this.level.m_7967_(beam);

                    this.beams.put(beam, 125);

                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 8F, 1.25F);
                }
                else if (passed_time == 225)
                {
                    BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                    beam.setSphereCenter(this.tnt.m_20183_());
                    beam.setBeamID(3);
                    double angle = Math.toRadians(-45);

                    beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                    beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                    beam.setCurAngle(-45);
                    beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                    beam.update();
                    this.level.m_7967_(beam);

                    this.beams.put(beam, 150);
                }
                if (passed_time == 250)
                {
                    BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                    beam.setSphereCenter(this.tnt.m_20183_());
                    beam.setBeamID(3);
                    double angle = Math.toRadians(-135);

                    beam.m_6034_(this.centerX + (50.0D * Math.cos(angle)), this.centerY + 80, this.centerZ + (50.0D * Math.sin(angle)));
                    beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                    beam.setCurAngle(-135);
                    beam.setBeamRealTarget(new Vec3(beam.m_20185_(), beam.m_20186_() - 80, beam.m_20189_()));

                    beam.update();
                    this.level.m_7967_(beam);

                    this.beams.put(beam, 175);
                }

                // The final beam spawns once every angled beam is past its cut-off: the last one,
                // with offset 175, reaches schedule value 205 at tick 380.
                if (passed_time == 400)
                {
                    BeamEntity beam = new BeamEntity(ApocalypseTntModEntities.BEAM_ENTITY.get(), this.level);
                    beam.setSphereCenter(this.tnt.m_20183_());
                    beam.setBeamID(4);

                    // Placed directly above the centre with its target at the centre itself, so
                    // unlike the angled beams it needs no angle.
                    beam.m_6034_(this.centerX, this.centerY + 80, this.centerZ);
                    beam.setBeamColor(new Vector3f(0F, 150F, 255F));
                    beam.lastY = this.level.m_151558_();
                    beam.setBeamRealTarget(new Vec3(this.centerX, this.centerY, this.centerZ));

                    beam.update();
                    this.level.m_7967_(beam);

                    this.finalBeam = beam;

                    this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_12053_, SoundSource.BLOCKS, 8F, 1.25F);
                }

                for (Map.Entry<BeamEntity, Integer> entry : this.beams.entrySet())
                {
                    BeamEntity beamEntity = entry.getKey();
                    // Schedule value: for example, the beam put at 150 with offset 75 has 100 here
                    // at tick 175.
                    int offset_passed_time = passed_time - entry.getValue();

                    // Map entries are never removed, so beams failing m_6084_ are just skipped on
                    // later calls.
                    if (beamEntity != null && beamEntity.m_6084_())
                    {
                        if (offset_passed_time < 205)
                        {
                            // Radius by schedule value o: 50 - (o - 75) falls from 50 at 75 to -14
                            // at 139. Then -15 + (o - 140) runs from -15 to 14 over 140-169, and
                            // 15 - (o - 170) falls from 15 to 1 over 170-184; after that it is 0
                            // until 205. A negative radius puts the target on the far side along
                            // the same angle, so it passes the centre at 125 and 155 before
                            // settling there.
                            int radius = offset_passed_time < 140 ? (50 - (offset_passed_time - 75)) : offset_passed_time < 170 ? -15 + (offset_passed_time - 140) : offset_passed_time < 185 ? 15 - (offset_passed_time - 170) : 0;
                            double angle = Math.toRadians(beamEntity.getCurAngle());
                            beamEntity.setBeamRealTarget(new Vec3(this.centerX + (radius * Math.cos(angle)), this.centerY, this.centerZ + (radius * Math.sin(angle))));
                            // Every 5 schedule ticks, picks green in [100, 175) and blue in [230,
                            // 256) with Java's bounded nextFloat.
                            if (offset_passed_time % 5 == 0) beamEntity.setBeamColor(new Vector3f(0F, this.random_src.nextFloat(100F, 175F), this.random_src.nextFloat(230F, 256F)));
                            beamEntity.update();
                        }
                        else
                        {
                            // Reached 130 ticks after spawning: the beam from tick 75 gets here at
                            // 205, the one from 250 at 380.
                            beamEntity.m_146870_();
                        }
                    }
                }

                // finalBeam is null until tick 400. After that it is updated on every call through
                // 610, with a sound and a new colour every 10 ticks.
                if (this.finalBeam != null && this.finalBeam.m_6084_())
                {
                    this.finalBeam.update();
                    if (passed_time % 10 == 0)
                    {
                        this.level.m_5594_(null, this.tnt.m_20183_(), SoundEvents.f_11874_, SoundSource.BLOCKS, 8F, (float) 0.75666666D);
                        this.finalBeam.setBeamColor(new Vector3f(0F, this.random_src.nextFloat(100F, 175F), this.random_src.nextFloat(230F, 256F)));
                    }
                }
            }
        }
    }

    private final Random random_src = new Random();
    /**
     * Maps each angled beam to its spawn tick minus 75; HashMap iteration gives no fixed update
     * order.
     */
    private final Map<BeamEntity, Integer> beams = new HashMap<>();
    private BeamEntity finalBeam;
}
