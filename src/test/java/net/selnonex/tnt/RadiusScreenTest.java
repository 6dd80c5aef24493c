/*
 * Uses sphere_tnt to open the number-input screen, types into its radius box and presses its first
 * button. The tests then check the static ExplosiveBlock.radius this sets, and the radius that TNT
 * primed afterwards takes from it. Because radius is static, noOverride sets it back to 0 after
 * each test, so later tests don't inherit it.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.selnonex.tnt.client.gui.NumberInputScreen;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;
import net.selnonex.tnt.world.inventory.NumberInputMenu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J9: the radius screen opened on sphere_tnt sets the radius that TNT primed afterwards takes. */
class RadiusScreenTest extends WorldTest {
    static Block block(String name) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("apocalypse_tnt", name));
    }

    /** Uses sphere_tnt with an empty hand, types the text into the screen's box and presses its button. */
    static void enterRadius(String text) {
        BlockPos pos = new BlockPos(800, 64, 800);
        loadAround(800, 800, 30);
        level.m_7731_(pos, block("sphere_tnt").m_49966_(), 3);
        // Stands the player two blocks south of the block before using it.
        player.m_6021_(800.5, 64, 802.5);
        block("sphere_tnt").m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(800.5, 64.5, 800.5), Direction.UP, pos, false));
        var screen = Minecraft.m_91087_().screen;
        assertInstanceOf(NumberInputScreen.class, screen);
        ((EditBox) NumberInputMenu.guistate.get("text:radius")).m_94164_(text);
        // Presses the first Button among the screen's children; orElseThrow fails the test if
        // there is none.
        screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    @AfterEach
    void noOverride() {
        ExplosiveBlock.radius = 0;
    }

    @Test
    void theTypedRadiusIsTakenByAFastTntPrimedAfterwards() {
        enterRadius("12");
        assertEquals(12, ExplosiveBlock.radius);
        BlockPos pos = new BlockPos(820, 64, 800);
        // A fast_vanilla block 20 blocks east, lit through onCaughtFire so it primes with the
        // radius now set.
        level.m_7731_(pos, block("fast_vanilla").m_49966_(), 3);
        ((ExplosiveBlock) block("fast_vanilla")).onCaughtFire(level.m_8055_(pos), level, pos, Direction.UP, player);
        // Takes the first primed TNT inside a 10-block box around that spot.
        CustomPrimedTNT.PrimedEntity tnt = (CustomPrimedTNT.PrimedEntity) level.m_6249_(null,
                new net.minecraft.world.phys.AABB(815, 60, 795, 825, 70, 805), e -> e instanceof CustomPrimedTNT.PrimedEntity).get(0);
        assertEquals(12, tnt.getRadius());
        tickUntilGone(tnt, 200);
        // a plain fast TNT (radius 4) breaks about two hundred blocks: this one breaks several times that
        int broken = 0;
        // Counts air in a 29 × 16 × 29 box around the TNT, 13456 blocks below the surface.
        for (int x = 806; x <= 834; x++)
            for (int y = 48; y <= 63; y++)
                for (int z = 786; z <= 814; z++) if (at(x, y, z) == ExplosionTest.AIR) broken++;
        assertTrue(broken > 450, "broken " + broken);
    }

    @Test
    void blankOrNonNumericEntriesChangeNothingAndBelowOneMeansNone() {
        ExplosiveBlock.radius = 7;
        enterRadius("");
        // A blank entry keeps the earlier 7, and so does a non-numeric one.
        assertEquals(7, ExplosiveBlock.radius);
        enterRadius("ten");
        assertEquals(7, ExplosiveBlock.radius);
        enterRadius("-3");
        // A number below one resets the radius to 0.
        assertEquals(0, ExplosiveBlock.radius);
    }
}
