package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** A server of the host stand-in with the mod loaded, one flat overworld and a player "Dev" joined. */
abstract class WorldTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void startWorld() {
        ModLoader.load(Dist.CLIENT);
        server = MinecraftServer.start(world);
        level = server.m_129783_();
        player = new ServerPlayer(level, "Dev");
        level.addPlayer(player);
        player.m_6021_(0.5, 64, 0.5);
    }

    @AfterAll
    static void stopWorld() {
        server.stop();
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.m_5705_(() -> true);
    }

    /** Loads the chunks of the square around x, z on the server (and so on the client). */
    static void loadAround(int x, int z, int radius) {
        for (int cx = (x - radius) >> 4; cx <= (x + radius) >> 4; cx++)
            for (int cz = (z - radius) >> 4; cz <= (z + radius) >> 4; cz++) level.m_6325_(cx, cz);
    }

    /** A primed TNT of that kind at the position, its fuse running, as a TNT block primes it. */
    @SuppressWarnings("unchecked")
    static CustomPrimedTNT.PrimedEntity prime(String kind, double x, double y, double z) {
        var type = (EntityType<CustomPrimedTNT.PrimedEntity>) RegisterList.CustomEntityRegistry.types.get(kind).get();
        CustomPrimedTNT.PrimedEntity tnt = type.m_20615_(level);
        tnt.m_6034_(x, y, z);
        level.m_7967_(tnt);
        return tnt;
    }

    /** The player stands at x, y, z looking straight down and uses one item of that kind; returns what it threw. */
    static Entity throwDown(String item, double x, double y, double z) {
        player.m_6021_(x, y, z);
        player.m_146926_(90);
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("apocalypse_tnt", item)));
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, stack);
        return spawnedBy(() -> stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND)).stream().findFirst().orElse(null);
    }

    /** The entities that came into the level while the action ran. */
    static List<Entity> spawnedBy(Runnable action) {
        java.util.Set<Entity> before = new java.util.HashSet<>();
        level.m_8583_().forEach(before::add);
        action.run();
        List<Entity> out = new java.util.ArrayList<>();
        for (Entity e : level.m_8583_()) if (!before.contains(e)) out.add(e);
        return out;
    }

    /** A zombie put into the level at x, y, z. */
    static Zombie zombie(double x, double y, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(x, y, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /** Each of times[1..last] comes min..max ticks after the one before it. */
    static void assertGaps(List<Integer> times, int last, int min, int max, String what) {
        for (int i = 1; i <= last; i++) {
            int gap = times.get(i) - times.get(i - 1);
            assertTrue(gap >= min && gap <= max, what + " at " + times);
        }
    }

    static void tickUntilGone(Entity entity, int maxTicks) {
        for (int i = 0; i < maxTicks && !entity.m_213877_(); i++) tick(1);
    }

    static BlockState at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z));
    }

    static BlockState clientAt(int x, int y, int z) {
        return Minecraft.m_91087_().f_91073_.m_8055_(new BlockPos(x, y, z));
    }
}
