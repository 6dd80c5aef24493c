package net.selnonex.tnt.lib.main.tnts;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.Util;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.lib.TNTCreator;

/**
 * The heart of the programm. Here are the Data-Holder of TNT, Dynamite and their Tabs
 * The method "register()" will create a new TNT
 * The method "register_dynamite()" will create a new Dynamite
 *
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TNTBlockCreator {

    /**
     * Holds the deferred registers and the register helpers. Blocks, items, entities and tabs are
     * collected here and handed to the game by init.
     */
    public static final class TntModRegistry {

        /**
         * All Registered Custom TNT Blocks
         */
        public static final DeferredRegister<Block> BLOCK_REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, TNTCreator.MODID);

        /**
         * All Registered Custom TNT Items
         */
        public static final DeferredRegister<Item> ITEM_REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, TNTCreator.MODID);

        /**
         * All Registered EntityTypes
         */
        public static final DeferredRegister<EntityType<?>> ENTITY_REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, TNTCreator.MODID);

        /**
         * Registers a dynamite projectile type under registryName. The factory captures the name,
         * so every projectile it spawns carries that name. The method returns whatever
         * types_dynamite.put yields, not the RegistryObject just created.
         */
        public static RegistryObject<EntityType<?>> registerDyn(String registryName) {
            return RegisterList.CustomEntityRegistry.types_dynamite.put(registryName, ENTITY_REGISTRY.register(registryName,
                    () -> EntityType.Builder
                            .<CustomDynamiteProjectile>m_20704_((entityType, world) -> new CustomDynamiteProjectile(entityType, world, registryName), MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20719_()
                            .m_20699_(0.25F, 0.25F)
                            .m_20712_(registryName)));
        }

        /**
         * All Creative-Tabs
         */
        public static final DeferredRegister<CreativeModeTab> TAB_REGISTRY = DeferredRegister.create(Registries.f_279569_, TNTCreator.MODID);


        /**
         * Each extra string becomes one literal tooltip line, kept in order. With no strings, the
         * block gets no tooltip lines.
         */
        public static RegistryObject<Block> register(String name, RegisterList.RawExplosionSettings settings, String tab_name, String... strings) {
            List<Component> tags = new ArrayList<>();

            for(String s : strings) {
                tags.add(Component.m_237113_(s));
            }
            return register(name, tags, settings, tab_name);
        }

        /**
         * RARITY.NULL adds no tooltip line. Any other rarity adds its value as the only line.
         */
        public static RegistryObject<Block> register(String name, TNTCreator.RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
            List<Component> tags = new ArrayList<>();

            if(tag != TNTCreator.RARITY.NULL) {
                tags.add(Component.m_237113_(tag.getValue()));
            }
            return register(name, tags, settings, tab_name);
        }

        /**
         * The supplier builds the block lazily when the block registry fires, so settings and tags
         * are read then, not at this call.
         */
        public static RegistryObject<Block> register(String name, List<Component> tags, RegisterList.RawExplosionSettings settings, String tab_name) {
            RegistryObject<Block> block = BLOCK_REGISTRY.register(name, () -> new ExplosiveBlock(name, tags, settings, tab_name));

            // The item reuses the block's path, so block and item share one id. Its supplier calls
            // block.get(), which only resolves once blocks are registered.
            if(settings.hasItem()) {
                ITEM_REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
            }
            // The name is recorded at call time, before the block object exists.
            RegisterList.CustomEntityRegistry.temp_name_list.add(name);
            return block;
        }

        /**
         * Same flow as register, but it builds a pressure-plate landmine with
         * Sensitivity.EVERYTHING.
         */
        public static RegistryObject<Block> register_landmine(String name, TNTCreator.RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
            List<Component> tags = new ArrayList<>();

            if(tag != TNTCreator.RARITY.NULL) {
                tags.add(Component.m_237113_(tag.getValue()));
            }
            RegistryObject<Block> block = BLOCK_REGISTRY.register(name, () ->
                    new CustomLandmine(PressurePlateBlock.Sensitivity.EVERYTHING,
                            BlockBehaviour.Properties.m_284310_().m_280606_().m_280658_(NoteBlockInstrument.BASS).m_60910_().m_60978_(0.5F).m_278183_().m_278166_(PushReaction.DESTROY),
                            BlockSetType.f_271479_, tags, tab_name, settings));

            if(settings.hasItem()) {
                ITEM_REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
            }
            RegisterList.CustomEntityRegistry.temp_name_list.add(name);
            return block;
        }

        /**
         * Counts dynamite registrations; its value at each call becomes that item's id.
         */
        private static int dynamites_total = 0;
        public static RegistryObject<Item> register_dynamite(String name, TNTCreator.RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
            // The id is read before the increment, and the settings are appended to
            // registry_dynamites in the same call. So the id equals the index of these settings
            // there: the first dynamite gets 0 and the third gets 2. postInit depends on this to
            // find the settings.
            int id = dynamites_total;
            RegistryObject<Item> item = ITEM_REGISTRY.register(name, () -> new CustomDynamiteItem(new Item.Properties(), tag.getValue(), id, tab_name, settings.getTntName()));
            dynamites_total++;

            RegisterList.registry_dynamites.add(settings);
            RegisterList.CustomEntityRegistry.temp_name_list_dynamite.add(name);
            return item;
        }

        /**
         * Creates a "Icon+Name" represented TabTab
         *
         * @see TabSettings
         */
        public static final ArrayList<TabSettings<? extends ItemLike>> tabs = new ArrayList<>();

        /**
         * Saves the data for {@link TntModRegistry} Tab-Register */
        public static class TabSettings<T extends ItemLike> {
            /**
             * Exactly one of icon and block_icon is set, depending on the constructor used; the
             * other stays null.
             */
            private final String register_name;
            private final String display_name;
            private final RegistryObject<T> icon;
            private final T block_icon;
            private final boolean search_bar;
            private final ArrayList<RegistryObject<Item>> extra_items;

            /**
             * Creates a TabSetting-Object
             * <p>
             *
             * @param register_name  = The name that the Tab will "have" by the Game to distinct between other mod Tabs
             * @param display_name  = The display name of the Tab. It is optimized for a {@link net.minecraft.locale.Language} JSON-File.
             * @param icon          = the RegistryObject that should be the icon-block of the tab
             * @param search_bar    = define if the Tab should have a search_bar
             */
            public TabSettings(String register_name, String display_name,
                               RegistryObject<T> icon,
                               boolean search_bar) {
                // Starts with an empty, mutable extra-item list.
                this(register_name, display_name, icon, search_bar, new ArrayList<>());
            }

            /**
             * Creates a TabSetting-Object
             * <p>
             *
             * @param register_name  = The name that the Tab will "have" by the Game to distinct between other mod Tabs
             * @param display_name  = The display name of the Tab. It is optimized for a {@link net.minecraft.locale.Language} JSON-File.
             * @param icon          = the item or block that should be the icon of the tab
             * @param search_bar    = define if the Tab should have a search_bar
             */
            public TabSettings(String register_name, String display_name,
                               T icon,
                               boolean search_bar) {
                this(register_name, display_name, icon, search_bar, new ArrayList<>());
            }

            /**
             * Creates a TabSetting-Object
             *
             * @param register_name  = The name that the Tab will "have" by the Game to distinct between other mod Tabs
             * @param display_name  = The display name of the Tab. It is optimized for a {@link net.minecraft.locale.Language} JSON-File.
             * @param icon          = the RegistryObject that should be the icon-block of the tab
             * @param search_bar    = define if the Tab should have a search_bar
             * @param extraItems    = Add some items to the tab
             */
            public TabSettings(String register_name, String display_name,
                               RegistryObject<T> icon,
                               boolean search_bar,
                               ArrayList<RegistryObject<Item>> extraItems) {
                this.register_name = register_name;
                this.display_name = display_name;
                this.icon = icon;
                this.block_icon = null;
                this.search_bar = search_bar;
                // The list is kept by reference, so items added to it later still appear in the
                // tab.
                this.extra_items = extraItems;
            }

            /**
             * Creates a TabSetting-Object
             *
             * @param register_name  = The name that the Tab will "have" by the Game to distinct between other mod Tabs
             * @param display_name  = The display name of the Tab. It is optimized for a {@link net.minecraft.locale.Language} JSON-File.
             * @param icon          = the item or block that should be the icon of the tab
             * @param search_bar    = define if the Tab should have a search_bar
             * @param extraItems    = Add some items to the tab
             */
            public TabSettings(String register_name, String display_name,
                               T icon,
                               boolean search_bar,
                               ArrayList<RegistryObject<Item>> extraItems) {
                this.register_name = register_name;
                this.display_name = display_name;
                this.block_icon = icon;
                this.icon = null;
                this.search_bar = search_bar;
                this.extra_items = extraItems;
            }

            public ArrayList<RegistryObject<Item>> getExtraItems() {
                return extra_items;
            }

            /**
             * A direct icon wins. Otherwise the RegistryObject is resolved here, which fails if it
             * is not registered yet.
             */
            public T getBlock() {
                if(this.block_icon != null) {
                    return this.block_icon;
                }
                return this.icon.get();
            }
        }

        /**
         * Method for create each mod TNT Tab on the given name and add_info
         */
        public static void init(IEventBus bus) {
            // Builds one creative tab per entry in tabs, then hands all deferred registers to the
            // bus.
            TNTCreator.init(bus);

            //create a Tab for every registered TabSettings
            for(TabSettings<?> tab : tabs) {
                // The display-items callback runs when the tab contents are built, so it sees
                // every entry registered by then, not only those present during init.
                CreativeModeTab.Builder tabBuilder = CreativeModeTab.builder()
                        .m_257941_(Component.m_237115_(tab.display_name))
                        .m_257737_(() -> new ItemStack(tab.getBlock()))
                        .m_257501_((parameters, tabData) -> {
                            //Add TNT-Blocks and Landmines
                            for(RegistryObject<Block> entry : BLOCK_REGISTRY.getEntries()) {
                                if(entry.get() instanceof ExplosiveBlock block) {
                                    // An entry joins this tab when its tab string equals either
                                    // the tab's register name or its display name.
                                    if(Objects.equals(block.getTab(), tab.register_name) || Objects.equals(block.getTab(), tab.display_name)) {
                                        tabData.m_246326_(entry.get().m_5456_());
                                    }
                                } else if(entry.get() instanceof CustomLandmine landmine) {
                                    if(Objects.equals(landmine.getTab(), tab.register_name) || Objects.equals(landmine.getTab(), tab.display_name)) {
                                        tabData.m_246326_(entry.get().m_5456_());
                                    }
                                }
                            }
                            //Add Dynamite-Items
                            for(RegistryObject<Item> entry : ITEM_REGISTRY.getEntries()) {
                                if(entry.get() instanceof CustomDynamiteItem item) {
                                    if(Objects.equals(item.getTab(), tab.register_name) || Objects.equals(item.getTab(), tab.display_name)) {
                                        tabData.m_246326_(entry.get().m_5456_());
                                    }
                                }
                            }
                            //Add Extra-Items
                            for(RegistryObject<Item> item : tab.getExtraItems()) {
                                tabData.m_246326_(item.get());
                            }
                        });
                if(tab.search_bar) {
                    tabBuilder.withSearchBar();
                }
                // The builder is captured and only built when the tab registry fires.
                TAB_REGISTRY.register(tab.register_name, () -> tabBuilder.m_257652_());
            }
            // Pending tab settings are used up here. A TabSettings added to tabs after init is
            // never registered.
            tabs.clear();

            //Sending all the TNT-objects to the game
            BLOCK_REGISTRY.register(bus);
            ITEM_REGISTRY.register(bus);
            TAB_REGISTRY.register(bus);
            ENTITY_REGISTRY.register(bus);
            // postInit runs once loading is complete, after every registry is filled.
            bus.addListener(TntModRegistry::postInit);
            RegisterList.CustomEntityRegistry.init(bus);
        }

        /**
         * Fills the RegisterList lookups from every registered explosive block, landmine and
         * dynamite item, and gives each dynamite a dispenser behaviour. The work is queued with
         * enqueueWork, so it runs on the main thread.
         */
        public static void postInit(FMLLoadCompleteEvent event) {
            event.enqueueWork(() -> {
                for(RegistryObject<Block> entry : BLOCK_REGISTRY.getEntries()) {
                    if(entry.get() instanceof ExplosiveBlock block) {
                        RegisterList.register(block, block.settings);
                        // Keyed by tnt name, so of two entries with the same name only the later
                        // one is kept here.
                        RegisterList.registry_names.put(block.settings.getTntName(), block.settings);
                        RegisterList.registryID_names.add(block.settings.getTntName());
                    } else if(entry.get() instanceof CustomLandmine landmine) {
                        RegisterList.register(landmine, landmine.settings);
                        RegisterList.registry_names.put(landmine.settings.getTntName(), landmine.settings);
                        RegisterList.registryID_names.add(landmine.settings.getTntName());
                    }
                }
                //Register Dynamite-Items and their dispenser behaviour
                for(RegistryObject<Item> entry : ITEM_REGISTRY.getEntries()) {
                    if(entry.get() instanceof CustomDynamiteItem dynamite) {
                        RegisterList.registry_dynamites_Items.add(dynamite);
                        // Finds the settings by the id assigned in register_dynamite, which is
                        // their index in registry_dynamites.
                        RegisterList.RawExplosionSettings settings = RegisterList.registry_dynamites.get(dynamite.getExplosionID());
                        if(settings.getCraterBlock() != null) RegisterList.blockStateCraterID.add(settings.getCraterBlock());
                        RegisterList.registryID_names_dynamite.add(settings.getTntName());
                        // The dispensed projectile spawns at the dispense position with the
                        // dynamite's tnt name and receives the dispensed stack.
                        DispenserBlock.m_52672_(entry.get(), new AbstractProjectileDispenseBehavior() {
                            protected Projectile m_6895_(Level pLevel, Position pPosition, ItemStack pStack) {
                                return Util.m_137469_(new CustomDynamiteProjectile(
                                        pLevel,
                                        pPosition.m_7096_(), pPosition.m_7098_(), pPosition.m_7094_(),
                                        settings.getTntName()
                                ), (entity) -> {
                                    entity.m_37446_(pStack);
                                });
                            }
                        });
                    }
                }
            });
        }
    }


}
