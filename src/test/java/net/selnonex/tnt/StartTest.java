/*
 * Loads the mod once for the client side before any test, then checks what loading left in the
 * shared registries. This covers blocks, items, entities, menus, particles, creative tabs and the
 * boss attribute sets. It also covers the TNT lookup lists, dispenser behaviours, item tooltips
 * and the queue of delayed server work. tab and tooltip build a creative tab's item set and an
 * item's tooltip lines for comparison. The last test starts its own server in a temporary folder
 * and stops it when done.
 */
package net.selnonex.tnt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.main.tnts.CustomDynamiteItem;
import net.selnonex.tnt.lib.main.tnts.CustomLandmine;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.lib.main.tnts.TNTBlockCreator.TntModRegistry;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Test;

/** J1-J3: the mod loaded by the host stand-in's loader, as the game loads it. */
class StartTest {
    /**
     * Runs once for the class, so every test below sees the same loaded registries.
     */
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("apocalypse_tnt", path);
    }

    @Test
    void loadFillsEveryRegisterAndTheTntLookups() {
        assertInstanceOf(ExplosiveBlock.class, ForgeRegistries.BLOCKS.getValue(id("nuke")));
        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("error_block")));
        assertInstanceOf(CustomDynamiteItem.class, ForgeRegistries.ITEMS.getValue(id("regular_dynamite")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("teleport_rod")));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id("wither_king_atomos")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("number_input")));
        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(id("vortex_orb")));
        // Exactly two creative tabs are registered.
        assertEquals(2, TntModRegistry.TAB_REGISTRY.getEntries().size());
        // attributes of the bosses were created
        assertTrue(DefaultAttributes.m_22297_(ApocalypseTntModEntities.ATOMOS.get()).baseValues().containsKey(Attributes.f_22276_));
        // each king its own: Electronos has 750 health, not Protonos' set
        assertEquals(750, DefaultAttributes.m_22297_(ApocalypseTntModEntities.ELECTRONOS.get()).baseValues().get(Attributes.f_22276_));
        // load complete filled the lookups, one entry per TNT block and landmine, in the same order
        assertTrue(RegisterList.registryID_names.contains("nuke"));
        // The ID list and the name list must have equal length, and the primed entity's blocks
        // list must equal the ID list in content and order.
        assertEquals(RegisterList.registryID.size(), RegisterList.registryID_names.size());
        assertEquals(RegisterList.registryID, CustomPrimedTNT.PrimedEntity.blocks);
        // and the dispenser behaviours: TNT arrow and every dynamite
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(ApocalypseTntModItems.TNT_ARROW.get()));
        // Every dynamite item must have a dispenser behaviour.
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.keySet().containsAll(RegisterList.registry_dynamites_Items));
    }

    private static Set<Item> tab(String name) {
        // Finds the tab whose registry id path equals the name; orElseThrow fails the test if none
        // does.
        CreativeModeTab tab = TntModRegistry.TAB_REGISTRY.getEntries().stream()
                .filter(entry -> entry.getId().m_135815_().equals(name)).findFirst().orElseThrow().get();
        // Builds the tab's contents as a set of items, so duplicate stacks collapse.
        return tab.buildContents().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
    }

    @Test
    void creativeTabsListTheTntBlocksAndTheMiscItems() {
        Set<Item> tnt = tab("1apocalypse");
        Set<Item> misc = tab("2misc");
        for (RegistryObject<?> entry : TntModRegistry.BLOCK_REGISTRY.getEntries()) {
            if (entry.get() instanceof ExplosiveBlock block) {
                // A TNT block is in the 1apocalypse tab exactly when its getTab() returns that
                // name; both checks must agree.
                assertEquals(block.getTab().equals("1apocalypse"), tnt.contains(block.m_5456_()), entry.getId().toString());
            } else if (entry.get() instanceof CustomLandmine landmine) {
                // Every landmine must be in the misc tab.
                assertTrue(misc.contains(landmine.m_5456_()), entry.getId().toString());
            }
        }
        assertTrue(misc.containsAll(RegisterList.registry_dynamites_Items));
        assertTrue(misc.contains(ApocalypseTntModItems.RPG.get()));
        assertTrue(misc.contains(ApocalypseTntModItems.TNT_WAND.get()));
        // The RPG must not show up in the TNT tab.
        assertFalse(tnt.contains(ApocalypseTntModItems.RPG.get()));
    }

    private static List<String> tooltip(String item) {
        List<Component> lines = new ArrayList<>();
        Item it = ForgeRegistries.ITEMS.getValue(id(item));
        // Fills the list with a null level and the NORMAL flag.
        it.m_7373_(new ItemStack(it), null, lines, TooltipFlag.NORMAL);
        // Lines are compared as strings, so a translatable line shows up as its key, as the
        // expected values below show.
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowDescriptionLinesThenTheRarity() {
        // Description lines come first and the rarity last; nuke and tnt_wand have only a rarity
        // line, and fast_vanilla has only its description.
        assertEquals(List.of("apocalypse_tnt.invert_tnt_description", "§l§dEPIC"), tooltip("invert_tnt"));
        assertEquals(List.of("§l§6LEGENDARY"), tooltip("nuke"));
        assertEquals(List.of("apocalypse_tnt.fast_vanilla_description"), tooltip("fast_vanilla"));
        assertTrue(tooltip("regular_dynamite").contains("§l§7COMMON"));
        assertEquals(List.of("§l§bRARE"), tooltip("tnt_wand"));
    }

    @Test
    void queuedServerWorkRunsAfterItsTicksAndKeepsWorkQueuedMeanwhile(@TempDir Path world) {
        MinecraftServer server = MinecraftServer.start(world);
        List<String> ran = new ArrayList<>();
        // Queues work for 2 ticks whose body queues more work for 1 tick.
        ApocalypseTntMod.queueServerWork(2, () -> {
            ran.add("first");
            ApocalypseTntMod.queueServerWork(1, () -> ran.add("second"));
        });
        server.m_5705_(() -> true);
        // After one m_5705_ call nothing has run yet.
        assertEquals(List.of(), ran);
        server.m_5705_(() -> true);
        // The second call runs the 2-tick work, which queues the nested work; that work doesn't
        // run in the same pass.
        assertEquals(List.of("first"), ran);
        server.m_5705_(() -> true);
        // The third call runs the nested work.
        assertEquals(List.of("first", "second"), ran);
        server.stop();
    }
}
