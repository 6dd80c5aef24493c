/*
 * Runs client checks against the same test world. Every entity type in the mod's namespace must
 * render, the three mod particles must come from their providers, take their sprites and expire,
 * and each ParticleDrawer effect id must put particles in the engine once its packet is sent. The
 * boss music and the prism sound must appear in the sound manager's playing list, follow their
 * source and leave it. An entity counts as drawn if it writes vertices or makes a new block or
 * item renderer call, so drawing through either of those is enough. The sound tests read the
 * playing list they fetched before ticking, so that list must be a live view.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.network.BossMusicSoundInstance;
import net.selnonex.tnt.network.PacketHandlerIntern;
import net.selnonex.tnt.network.PrismSoundInstance;
import net.selnonex.tnt.network.ParticleDrawer;
import net.selnonex.tnt.other.BlackHoleParticle;
import net.selnonex.tnt.other.ParticleRegistry;
import net.selnonex.tnt.other.TornadoParticle;
import net.selnonex.tnt.other.VortexOrbParticle;
import org.junit.jupiter.api.Test;

/** J48-J50: the client draws every entity of the mod, makes and ticks its particles, and plays the boss music and prism sound. */
class ClientTest extends WorldTest {
    @Test
    void everyEntityTypeOfTheModGetsARendererThatDrawsIt() {
        Minecraft mc = Minecraft.m_91087_();
        List<String> notDrawn = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            // Only this mod's namespace is checked; types from the game itself are skipped.
            if (!id.toString().startsWith("apocalypse_tnt:")) continue;
            Entity entity = type.m_20615_(level);
            assertNotNull(entity, id.toString());
            entity.m_6034_(0.5, 64, 0.5);
            MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
            // Call counts are taken before rendering, so any growth afterwards belongs to this
            // entity alone.
            int blocks = mc.getBlockRenderer().getCalls().size(), items = mc.getItemRenderer().getCalls().size();
            assertTrue(mc.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0, 1, new PoseStack(), buffers, 15728880), id.toString());
            // Flagged only if nothing at all was drawn: no vertices recorded and no new block or
            // item render call.
            if (buffers.vertexCount() == 0 && mc.getBlockRenderer().getCalls().size() == blocks
                    && mc.getItemRenderer().getCalls().size() == items) notDrawn.add(id.toString());
        }
        // Comparing with an empty list makes a failure name every entity that drew nothing, not
        // just the first.
        assertEquals(List.of(), notDrawn);
    }

    @Test
    void theModParticlesAreMadeByTheirProvidersAndTickAway() {
        var engine = Minecraft.m_91087_().f_91061_;
        Particle vortex = engine.m_107370_(ParticleRegistry.VORTEX_ORB_PARTICLE.get(), 0.5, 70, 0.5, 0, 0, 0);
        Particle hole = engine.m_107370_(ParticleRegistry.BLACK_HOLE_PARTICLE.get(), 0.5, 70, 0.5, 0, 0, 0);
        Particle tornado = engine.m_107370_(ParticleRegistry.TORNADO_PARTICLE.get(), 0.5, 70, 0.5, 0, 0, 0);
        assertInstanceOf(VortexOrbParticle.class, vortex);
        assertInstanceOf(BlackHoleParticle.class, hole);
        assertInstanceOf(TornadoParticle.class, tornado);
        // each takes its sprite from its particle description
        assertEquals("apocalypse_tnt:vortex_orb", ((net.minecraft.client.particle.TextureSheetParticle) vortex).getSprite().name().toString());
        assertEquals("apocalypse_tnt:black_hole", ((net.minecraft.client.particle.TextureSheetParticle) hole).getSprite().name().toString());
        assertEquals("apocalypse_tnt:tornado_particle", ((net.minecraft.client.particle.TextureSheetParticle) tornado).getSprite().name().toString());
        // The particles are added to the engine by hand so its ticks age them.
        for (Particle p : List.of(vortex, hole, tornado)) engine.add(p);
        // Box taken before the first tick so the next check can see the particle move.
        AABB holeBox = hole.m_107277_();
        engine.tick();
        // the black hole particle starts off its centre and swirls in
        assertNotEquals(holeBox.f_82288_, hole.m_107277_().f_82288_);
        // After 400 more ticks none of the three may remain, so each lifetime must end within that
        // span.
        for (int i = 0; i < 400; i++) engine.tick();
        assertFalse(engine.getParticles().contains(vortex));
        assertFalse(engine.getParticles().contains(hole));
        assertFalse(engine.getParticles().contains(tornado));
    }

    @Test
    void everyParticleDrawerEffectDrawsOnTheClientWhenItsPacketArrives() {
        var engine = Minecraft.m_91087_().f_91061_;
        // Each id listed is sent once; ids 15, 18 and 19 are not in the list.
        for (int id : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 20, 21, 22, 23}) {
            // Cleared before each effect so the check that follows sees only that effect's
            // particles.
            engine.getParticles().clear();
            // effect 23 draws around the primed tornado TNT whose id it carries
            double radius = id == 23 ? prime("tornado_tnt", 0.5, 70, 0.5).m_19879_() : 5;
            // Sent through the mod's channel to every client; the test client must then hold at
            // least one particle.
            PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), new ParticleDrawer(0.5, 70, 0.5, id, radius));
            assertFalse(engine.getParticles().isEmpty(), "effect " + id);
        }
    }

    @Test
    void bossMusicStartsWhenTheBossIsSummonedFollowsItAndStopsWhenItDies() {
        loadAround(6000, 0, 32);
        LivingEntity boss = ApocalypseTntModEntities.PROTONOS.get().m_20615_(level);
        boss.m_6034_(6000.5, 64, 0.5);
        level.m_7967_(boss);
        // Fetched once before ticking; the checks below rely on it changing as sounds start and
        // stop.
        List<SoundInstance> playing = Minecraft.m_91087_().m_91106_().getPlaying();
        tick(100);
        // Fails the test if no boss music instance is playing 100 ticks after the spawn.
        BossMusicSoundInstance music = (BossMusicSoundInstance) playing.stream().filter(BossMusicSoundInstance.class::isInstance).findFirst().orElseThrow();
        assertSame(SoundEvents.f_12144_, music.getSound());
        // Moves the boss 10 blocks east so the next tick shows whether the music's position
        // follows.
        boss.m_6021_(6010.5, 64, 0.5);
        tick(1);
        // the boss may take a step in that tick
        assertTrue(music.getX() > 6009, "music at " + music.getX());
        boss.m_6074_();
        tick(1);
        // One tick after the boss dies its music must be gone from the playing list.
        assertFalse(playing.contains(music));
    }

    @Test
    void bossMusicPlaysAgainWhenTheBossComesBackAfterTheSoundsWereStopped() {
        // At 6408, 408 blocks from the previous test's boss, with its own loaded area.
        loadAround(6408, 0, 48);
        LivingEntity boss = ApocalypseTntModEntities.PROTONOS.get().m_20615_(level);
        boss.m_6034_(6408.5, 64, 8.5);
        level.m_7967_(boss);
        List<SoundInstance> playing = Minecraft.m_91087_().m_91106_().getPlaying();
        tick(100);
        assertTrue(playing.stream().anyMatch(BossMusicSoundInstance.class::isInstance));
        // the sounds are stopped (as /stopsound does), then the boss leaves with its chunk and comes back
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, SoundSource.RECORDS));
        // Chunk coordinates by shifting out the low four bits: x 6408 >> 4 gives 400 and z 8 >> 4
        // gives 0.
        int cx = boss.m_20183_().m_123341_() >> 4, cz = boss.m_20183_().m_123343_() >> 4;
        level.m_7726_().unload(cx, cz);
        tick(1);
        // The chunk is unloaded for one tick and then loaded again, so the boss leaves and returns
        // with it.
        level.m_6325_(cx, cz);
        tick(2);
        assertTrue(playing.stream().anyMatch(BossMusicSoundInstance.class::isInstance));
        // Ends as the previous test does: the boss is killed and ticked once.
        boss.m_6074_();
        tick(1);
    }

    @Test
    void thePrismSoundPlaysOnTheClientOnceThePrismIsBuiltAndStopsWithIt() {
        int x = 8000;
        loadAround(x, 0, 120);
        CustomPrimedTNT.PrimedEntity tnt = prime("first_prism", x + 0.5, 64, 0.5);
        List<SoundInstance> playing = Minecraft.m_91087_().m_91106_().getPlaying();
        tick(78);
        // No prism sound at 78 ticks but one by 80, so it starts in that window as the prism
        // finishes building.
        assertFalse(playing.stream().anyMatch(PrismSoundInstance.class::isInstance));
        tick(2);
        PrismSoundInstance sound = (PrismSoundInstance) playing.stream().filter(PrismSoundInstance.class::isInstance).findFirst().orElseThrow();
        // The sound is placed within one block of the TNT's height.
        assertEquals(tnt.m_20186_(), sound.getY(), 1.0);
        tnt.m_146870_();
        tick(2);
        // Two ticks after the TNT is ended with m_146870_ the sound must be gone from the playing
        // list.
        assertFalse(playing.contains(sound));
    }
}
