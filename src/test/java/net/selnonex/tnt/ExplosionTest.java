/*
 * Sets off each explosion kind, mostly by priming its TNT far from the other tests, ticking until
 * it is gone, and then sampling block states on the server through at() and on the client copy
 * through clientAt(). Further tests queue a shape for unloaded chunks, write it out and read it
 * back through the Forge level Save and Load events, and carve it when the chunks load. Others
 * send the clear packets straight to the client and check its blocks and light. The static
 * ChunkLoader queues are shared state, so the tests that read them clear them first.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import net.selnonex.tnt.lib.main.AdvancedUnloadedObject;
import net.selnonex.tnt.lib.main.ChunkLoader;
import net.minecraftforge.network.PacketDistributor;
import net.selnonex.tnt.lib.main.network.PacketHandler;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearEllipsoidPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearSpherePack;
import net.selnonex.tnt.lib.main.network.client.ClearMarkedChunkPack;
import net.selnonex.tnt.lib.main.network.client.ClearSectionListPack;
import net.selnonex.tnt.lib.main.network.client.SimpleClearEntireChunkPack;
import net.selnonex.tnt.lib.main.network.client.SimpleClearEntireLoaded;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import org.junit.jupiter.api.Test;

/** J11-J23: each explosion type set off by a primed TNT of its kind, on the server and its client copy. */
class ExplosionTest extends WorldTest {
    /**
     * The checks use assertSame, so expected states must be these exact instances.
     */
    static final BlockState AIR = ExplosionHandler.AirState, STONE = Blocks.f_50069_.m_49966_();

    /** Primes the kind at x, y, z with the chunks around loaded, and ticks until it has gone off. */
    static void blast(String kind, int x, int y, int z, int reach) {
        // The chunks within reach must be loaded, or the blast would be queued rather than carved
        // at once.
        loadAround(x, z, reach);
        // At most 400 ticks are allowed for the fuse to run out and the entity to go.
        tickUntilGone(prime(kind, x + 0.5, y, z + 0.5), 400);
    }

    /** The client's copy matches the server's on a grid over the cube around x, y, z. */
    static void assertClientMirrors(int x, int y, int z, int reach) {
        // Every third block from -reach to reach is sampled on each axis; with reach 56 that is
        // -56, -53, ..., 55, and heights outside -64..319 are skipped.
        for (int dx = -reach; dx <= reach; dx += 3)
            for (int dy = -reach; dy <= reach; dy += 3)
                for (int dz = -reach; dz <= reach; dz += 3)
                    if (y + dy >= -64 && y + dy < 320)
                        assertSame(at(x + dx, y + dy, z + dz), clientAt(x + dx, y + dy, z + dz), (x + dx) + " " + (y + dy) + " " + (z + dz));
    }

    @Test
    void sphereClearsItsBallOnServerAndClient() {
        // The radius lies between 48 and 53: 48 east is air and 53 east is stone. On the diagonal,
        // 33,33 is about 46.7 from the centre and is air, while 37,37 is about 52.3 and is stone.
        blast("sphere_tnt", 300, 0, 300, 60);
        assertSame(AIR, at(300, 0, 300));
        assertSame(AIR, at(348, 0, 300));
        assertSame(STONE, at(353, 0, 300));
        assertSame(AIR, at(300, -48, 300));
        assertSame(STONE, at(300, -53, 300));
        assertSame(AIR, at(333, 33, 300));
        assertSame(STONE, at(337, 37, 300));
        assertClientMirrors(300, 0, 300, 56);
    }

    @Test
    void coneNarrowsFromItsTopToItsApexBelow() {
        // At y 50 the radius lies between 45 and 55, at y 0 between 20 and 30, and at y -45 even 3
        // blocks off is stone.
        blast("cone_tnt", -300, 50, 300, 60);
        assertSame(AIR, at(-300 + 45, 50, 300));
        assertSame(STONE, at(-300 + 55, 50, 300));
        assertSame(AIR, at(-300 + 20, 0, 300));
        assertSame(STONE, at(-300 + 30, 0, 300));
        assertSame(STONE, at(-300 + 3, -45, 300));
        assertClientMirrors(-300, 10, 300, 52);
    }

    @Test
    void cylinderClearsItsHeightAroundTheCentre() {
        // The top lies between 20 and 30 above the centre and the bottom between 25 and 30 below
        // it; the radius lies between 48 and 53.
        blast("cylinder_tnt", 300, 0, -300, 60);
        assertSame(AIR, at(300 + 48, 20, -300));
        assertSame(AIR, at(300, -25, -300 + 40));
        assertSame(STONE, at(300 + 48, 30, -300));
        assertSame(STONE, at(300 + 53, 0, -300));
        assertSame(STONE, at(300, -30, -300));
        assertClientMirrors(300, 0, -300, 55);
    }

    @Test
    void chunkVaporizerEmptiesTheChunkColumnItStandsInAndHurtsOnlyWhatIsInIt() {
        // on the first column of chunk -19 (x -304..-289): that column goes whole, bedrock too, and no other
        loadAround(-304, -295, 40);
        // Both -303.5 and -294.5 fall in chunk -19, so the TNT stands in chunk -19,-19, which
        // spans -304..-289 on both axes.
        CustomPrimedTNT.PrimedEntity tnt = prime("chunk_vaporizer", -303.5, 60, -294.5);
        while (tnt.m_32100_() > 2) tick(1);
        // The inside zombie at -290.5 is still in chunk -19, while x -304.5 is in chunk -20.
        Zombie inside = zombie(-290.5, 64, -290.5), outside = zombie(-304.5, 64, -267.5);
        tickUntilGone(tnt, 10);
        assertSame(AIR, at(-304, 40, -304));
        assertSame(AIR, at(-289, -64, -289));
        // -305 and -288 are the blocks just past either edge of the emptied column.
        assertSame(STONE, at(-305, 40, -300));
        assertSame(STONE, at(-288, 40, -300));
        // A reach of 20 around -296 runs from -316 to -276, across both chunk edges.
        assertClientMirrors(-296, 0, -296, 20);
        assertTrue(inside.m_21223_() < inside.m_21233_());
        assertEquals(outside.m_21233_(), outside.m_21223_());
        // on local 3, 12 of chunk 125, 125 (2000..2015)
        blast("chunk_vaporizer", 2003, 60, 2012, 40);
        assertSame(AIR, at(2000, 40, 2000));
        assertSame(AIR, at(2015, 40, 2015));
        // Each position lies one block past one side of chunk 125,125.
        for (int[] beside : new int[][] {{1999, 2005}, {2016, 2005}, {2005, 1999}, {2005, 2016}})
            assertSame(STONE, at(beside[0], 40, beside[1]));
    }

    @Test
    void aBlockSetOffAtNegativeCoordinatesBlastsCentredOnItself() {
        // The block is placed at x -3300, so the blast centre is on the negative side of the
        // world.
        BlockPos pos = IgnitionTest.place(IgnitionTest.block("sphere_tnt"), -3300, 0);
        loadAround(-3300, 0, 60);
        IgnitionTest.useOn(new ItemStack(IgnitionTest.item("instant_igniter")), pos);
        // radius 50 around -3300, 64, 0: 48 east and 10 down is inside, 49 west and 10 down is not
        assertSame(AIR, at(-3252, 54, 0));
        // Worked: 48 east and 10 down is about 49.0 from the centre and inside, while 49 west and
        // 10 down is about 50.01 and outside.
        assertSame(STONE, at(-3349, 54, 0));
    }

    @Test
    void woolTntTurnsTheBlocksOfItsBoxIntoWool() {
        // The block at the centre must be neither stone nor air, and 50 blocks above lies outside
        // the box.
        blast("wool_tnt", 600, 50, 600, 80);
        assertNotSame(STONE, at(600, 50, 600));
        assertNotSame(AIR, at(600, 50, 600));
        assertSame(AIR, at(600, 100, 600));
        assertSame(at(600, 50, 600), clientAt(600, 50, 600));
    }

    @Test
    void shapeReachingUnloadedChunksIsQueuedSavedReadBackAndCarvedOnLoad() {
        // The queue is emptied so that its last entry belongs to this blast.
        ChunkLoader.unprocessedAdvancedChunkList.clear();
        // Only chunk 62,62 is loaded; chunk 65,62, which holds x 1040, lies within the sphere's
        // reach but is left unloaded.
        level.m_6325_(1000 >> 4, 1000 >> 4);
        tickUntilGone(prime("sphere_tnt", 1000.5, 0, 1000.5), 400);
        assertNull(level.m_7726_().m_7131_(1040 >> 4, 1000 >> 4));
        List<AdvancedUnloadedObject> queued = ChunkLoader.unprocessedAdvancedChunkList.get("overworld");
        // The part of the shape that falls in the unloaded chunk was queued under the overworld
        // key.
        assertTrue(queued.get(queued.size() - 1).cPosList.containsCoord(1040 >> 4, 1000 >> 4));

        MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
        // The Save event writes the queue to overworld_adv.dat under the world's
        // affected_chunks_apocalypse_tnt folder.
        assertTrue(Files.exists(world.resolve("affected_chunks_apocalypse_tnt").resolve("overworld_adv.dat")));
        // Clearing the queue before the Load event shows that the entries come back from the file.
        ChunkLoader.unprocessedAdvancedChunkList.clear();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        assertFalse(ChunkLoader.unprocessedAdvancedChunkList.get("overworld").isEmpty());

        // Loading the chunk is what carves the queued shape into it.
        level.m_6325_(1040 >> 4, 1000 >> 4);
        assertSame(AIR, at(1040, 0, 1000));
        assertSame(AIR, at(1040, 20, 1010));
        // At 55 blocks east the block is past the radius and stays stone.
        assertSame(STONE, at(1055, 0, 1000));
        // carved once: a block put back stays after the chunk loads again
        level.m_7731_(new BlockPos(1040, 0, 1000), STONE, 3);
        // Unloading the chunk and loading it again tests that the queued entry was used up, not
        // kept.
        level.m_7726_().unload(1040 >> 4, 1000 >> 4);
        level.m_6325_(1040 >> 4, 1000 >> 4);
        assertSame(STONE, at(1040, 0, 1000));
        // once every queued chunk is carved, the saved file holds no shape any more
        loadAround(1000, 1000, 70);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
        ChunkLoader.unprocessedAdvancedChunkList.clear();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        assertTrue(ChunkLoader.unprocessedAdvancedChunkList.get("overworld").isEmpty());
    }

    @Test
    void aQueuedSphereWithAFrustumLosesItsTopNotItsSide() {
        // radius 40 with frustumUp 20, every chunk unloaded: queued, then carved as the chunks load
        ExplosionHandler.regularSphere(level, -4000, 0, -4000, 40, true, 0, 0, null, false, 0,
                net.minecraft.world.phys.Vec3.f_82478_, false, 20, 0, "", null);
        // Loading the chunks carves the shape, since none were loaded when it was queued.
        loadAround(-4000, -4000, 40);
        // The frustum cuts the top at 20 above the centre, at y 20, while 39 east at the centre's
        // height is still inside the radius of 40.
        assertSame(AIR, at(-4000, 20, -4000));
        assertSame(STONE, at(-4000, 21, -4000));
        assertSame(AIR, at(-3961, 0, -4000));
    }

    @Test
    void fastVanillaCratersChainsTntAndHurtsAndPushesEntities() {
        loadAround(-600, -600, 20);
        Block fastVanilla = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("apocalypse_tnt", "fast_vanilla"));
        // A second fast_vanilla block, two blocks east, to check chaining.
        level.m_7731_(new BlockPos(-598, 64, -600), fastVanilla.m_49966_(), 3);
        CustomPrimedTNT.PrimedEntity tnt = prime("fast_vanilla", -599.5, 64, -599.5);
        while (tnt.m_32100_() > 2) tick(1);
        // The zombie is 3 blocks west of the TNT, so a push away from it has a negative x
        // velocity.
        Zombie zombie = zombie(-602.5, 64, -599.5);
        float health = zombie.m_21223_();
        tickUntilGone(tnt, 10);
        assertSame(AIR, at(-600, 63, -600));
        assertSame(AIR, at(-600, 62, -600));
        // The crater is shallow: 9 blocks below the TNT the ground is still there.
        assertNotSame(AIR, at(-600, 55, -600));
        // the TNT block nearby was primed by the blast, not left as a block
        assertNotSame(fastVanilla, at(-598, 64, -600).m_60734_());
        // The chained block shows up as a primed entity somewhere in the box.
        assertFalse(level.m_6249_(null, new AABB(-610, 50, -610, -590, 80, -590), e -> e instanceof CustomPrimedTNT.PrimedEntity).isEmpty());
        assertTrue(zombie.m_21223_() < health || zombie.m_213877_());
        assertTrue(zombie.m_20184_().f_82479_ < 0);
        assertSame(at(-600, 63, -600), clientAt(-600, 63, -600));
    }

    @Test
    void fastVanillaSetOffWithoutAnEntityBlastsThroughCaveAirAsThroughAir() {
        // a cave of cave air (radius 5.5) in the stone: a blast of radius 4 blows the stone around it
        // only if the cave air costs its rays nothing, as air does
        loadAround(6000, 6000, 20);
        // Fills a ball with dx²+dy²+dz² no more than 30, a radius of about 5.48.
        for (int dx = -5; dx <= 5; dx++)
            for (int dy = -5; dy <= 5; dy++)
                for (int dz = -5; dz <= 5; dz++)
                    if (dx * dx + dy * dy + dz * dz <= 30) level.m_7731_(new BlockPos(6000 + dx, 10 + dy, 6000 + dz), Blocks.f_50627_.m_49966_(), 2);
        Block fastVanilla = IgnitionTest.block("fast_vanilla");
        // Calls the explosion directly by the kind's registry index, with no primed entity.
        CustomPrimedTNT.PrimedEntity.real_explode(RegisterList.registryID.indexOf(fastVanilla), RegisterList.registry.get(fastVanilla), 6000.5, 10.5, 6000.5, level);
        int blasted = 0;
        // Counts blocks of air outside the cave ball within 8 blocks on each axis, which the blast
        // must have opened.
        for (int dx = -8; dx <= 8; dx++)
            for (int dy = -8; dy <= 8; dy++)
                for (int dz = -8; dz <= 8; dz++)
                    if (dx * dx + dy * dy + dz * dz > 30 && at(6000 + dx, 10 + dy, 6000 + dz) == AIR) blasted++;
        assertTrue(blasted > 50, "stone blasted around the cave: " + blasted);
    }

    @Test
    void nukeEllipsoidLeavesNuclearWasteOnItsRim() {
        loadAround(0, 3000, 40);
        CustomPrimedTNT.PrimedEntity nuke = prime("nuke", 0.5, 120, 3000.5);
        nuke.m_20242_(true);
        nuke.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        tickUntilGone(nuke, 400);
        // the ellipsoid's half height is 175: its bottom is near y -55, above the bedrock
        assertSame(AIR, at(0, -40, 3000));
        assertSame(STONE, at(0, -58, 3000));
        // Scans for nuclear waste in x -16..15 and y -57..-50 at z 3000, near the bottom rim.
        int waste = 0;
        for (int x = -16; x < 16; x++)
            for (int y = -57; y <= -50; y++)
                if (at(x, y, 3000).m_60734_() == ApocalypseTntModBlocks.NUCLEAR_WASTE.get()) waste++;
        assertTrue(waste > 0);
        assertClientMirrors(0, -50, 3000, 12);
    }

    @Test
    void randomTntTakesTheSettingsOfARegisteredKind() {
        CustomPrimedTNT.PrimedEntity tnt = prime("random_tnt", 5000.5, 64, 5000.5);
        RegisterList.RawExplosionSettings settings = tnt.getSettings();
        // The drawn settings are the very registry entry of the block at the chosen explosion id.
        assertSame(RegisterList.registry.get(CustomPrimedTNT.PrimedEntity.blocks.get(tnt.getExplosionID())), settings);
        // Removes the entity so that it never goes off.
        tnt.m_146870_();
        // it never draws itself: that would leave a preset with no blast (one kind in some sixty, so 2000 draw it)
        var type = RegisterList.CustomEntityRegistry.types.get("random_tnt").get();
        // Each new entity draws its settings again, and none of the 2000 may carry the RANDOM
        // type.
        for (int i = 0; i < 2000; i++)
            assertNotSame(RegisterList.ExplosionType.RANDOM, ((CustomPrimedTNT.PrimedEntity) type.m_20615_(level)).getSettings().getExplosionType());
    }

    @Test
    void theClearPacksEmptyOnlyTheClientCopy() {
        // -2000 lies in chunk -125, as the marker below uses.
        loadAround(-2000, -2000, 40);
        // one marked section: chunk -125, -125, section index 6 (y 32..47)
        long marker = (-125L & 0x3FFFFF) << 42 | (-125L & 0x3FFFFF) << 20 | 6;
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClearSectionListPack(new java.util.TreeSet<>(List.of(marker))));
        assertSame(AIR, clientAt(-2000, 40, -2000));
        assertSame(STONE, clientAt(-2000, 50, -2000));
        // The packet acts on the client copy only, and the server block is still stone.
        assertSame(STONE, at(-2000, 40, -2000));
        // a marked chunk: every section of it
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClearMarkedChunkPack(new java.util.TreeSet<>(List.of(net.selnonex.tnt.lib.main.FastChunkPosList.asLong(-124, -125)))));
        assertSame(AIR, clientAt(-1980, 50, -2000));
        assertSame(STONE, clientAt(-1960, 50, -2000));
        // every loaded chunk within the render distance of the local player
        player.m_6021_(-2000.5, 64, -2000.5);
        net.minecraft.client.Minecraft.m_91087_().f_91074_.m_6021_(-2000.5, 64, -2000.5);
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SimpleClearEntireLoaded());
        // Now chunk -123 is emptied on the client too, while the server keeps its stone.
        assertSame(AIR, clientAt(-1960, 50, -2000));
        assertSame(STONE, at(-1960, 50, -2000));
    }

    @Test
    void packsThatEmptyWholeSectionsSetTheirLightWithOrWithoutALayerStored() {
        loadAround(-2600, 2700, 110);
        var light = net.minecraft.client.Minecraft.m_91087_().f_91073_.m_7726_().m_7827_();
        // The client's sky and block light engines, read after each packet.
        var sky = (LightEngine<?, ?>) light.m_75814_(LightLayer.SKY);
        var block = (LightEngine<?, ?>) light.m_75814_(LightLayer.BLOCK);
        // y 32..47 lies in the ground, where the client's sky light is 0
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AdvancedClearSpherePack(-2600, 40, 2600, 20, true, 0, null, false, 0, 0, 0));
        // Once the section is emptied its sky light reads the full 15 rather than the 0 it had in
        // the ground.
        assertEquals(15, sky.lightAt(new BlockPos(-2600, 40, 2600)));
        // sections whose layer the client does not hold yet
        sky.f_283849_.f_75731_.f_75518_.remove(SectionPos.m_123209_(-163, 2, 168));
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AdvancedClearEllipsoidPack(-2600, 40, 2696, 20, 40, true, 0, null, false, 0, 0, 0));
        assertEquals(15, sky.lightAt(new BlockPos(-2600, 40, 2696)));
        // Likewise section -163, 2, 174 holds -2600, 40, 2790, and this time its block light layer
        // is removed.
        block.f_283849_.f_75731_.f_75518_.remove(SectionPos.m_123209_(-163, 2, 174));
        // The buffer carries the ints 2, -163 and 174; the last two match chunk -163, 174.
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SimpleClearEntireChunkPack(Unpooled.buffer().writeInt(2).writeInt(-163).writeInt(174), false));
        assertSame(AIR, clientAt(-2600, 40, 2790));
        // The emptied section's block light reads 15 even though its layer was missing before the
        // packet.
        assertEquals(15, block.lightAt(new BlockPos(-2600, 40, 2790)));
    }
}
