package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.monster.Zombie;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.Test;

/** J20: apocalypse_tnt empties the world it is set off in (its own server, as it leaves nothing). */
class RemoveAllTest extends WorldTest {
    @Test
    void apocalypseEmptiesLoadedChunksThenEachChunkLoadedLaterOnceAndKillsEntities() {
        loadAround(100, 100, 20);
        Zombie zombie = zombie(110.5, 64, 100.5);
        var tnt = prime("apocalypse_tnt", 100.5, 64, 100.5);
        // while its fuse burns it sends its particle effect every third tick
        var particles = net.minecraft.client.Minecraft.m_91087_().f_91061_.getParticles();
        particles.clear();
        tick(3);
        assertFalse(particles.isEmpty());
        tickUntilGone(tnt, 300);

        assertSame(ExplosionHandler.AirState, at(100, 40, 100));
        assertSame(ExplosionHandler.AirState, at(100, -64, 100));
        assertSame(ExplosionHandler.AirState, at(0, 63, 0));
        assertSame(ExplosionHandler.AirState, clientAt(100, 40, 100));
        assertFalse(zombie.m_6084_());

        // a chunk loaded afterwards is emptied once; what is built there later stays
        assertSame(ExplosionHandler.AirState, at(2000, 40, 2000));
        level.m_7731_(new net.minecraft.core.BlockPos(2000, 40, 2000), ExplosionTest.STONE, 3);
        level.m_7726_().unload(2000 >> 4, 2000 >> 4);
        assertSame(ExplosionTest.STONE, at(2000, 40, 2000));

        // set off without an entity, it hurts and kills as well and empties the loaded chunks again
        Zombie late = zombie(2000.5, 64, 2000.5);
        var apocalypse = IgnitionTest.block("apocalypse_tnt");
        CustomPrimedTNT.PrimedEntity.real_explode(RegisterList.registryID.indexOf(apocalypse), RegisterList.registry.get(apocalypse), 2000.5, 64, 2000.5, level);
        assertFalse(late.m_6084_());
        assertSame(ExplosionHandler.AirState, at(2000, 40, 2000));
    }
}
