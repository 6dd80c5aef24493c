/*
 * Registers all of the mod's items in one deferred item registry, adds a BlockItem for each of the
 * two block entries, and defines how a dispenser fires the TNT arrow. Each block item takes its id
 * from the block's id, so block and item share one name. postInit, when called with the
 * load-complete event, queues the dispenser setup through enqueueWork.
 */
package net.selnonex.tnt.init;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.entities.TNTArrow;
import net.selnonex.tnt.item.AtomSlicer;
import net.selnonex.tnt.item.AutoBow;
import net.selnonex.tnt.item.EyeOfAnnihilation;
import net.selnonex.tnt.item.FlamingSword;
import net.selnonex.tnt.item.GiganticBlade;
import net.selnonex.tnt.item.InstantIgniter;
import net.selnonex.tnt.item.LaserPointer;
import net.selnonex.tnt.item.MeteoriteWand;
import net.selnonex.tnt.item.PoisonDagger;
import net.selnonex.tnt.item.RPG;
import net.selnonex.tnt.item.TNTArrowItem;
import net.selnonex.tnt.item.TNTConfigurator;
import net.selnonex.tnt.item.TNTRemote;
import net.selnonex.tnt.item.TNTWand;
import net.selnonex.tnt.item.TeleportRodItem;
import net.selnonex.tnt.item.TimeDevice;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ApocalypseTntModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS,
			"apocalypse_tnt");
	/**
	 * These suppliers call get() on the block entries, which works because Forge fires block
	 * registration before item registration.
	 */
	public static final RegistryObject<Item> ERROR_BLOCK_ITEM = block(ApocalypseTntModBlocks.ERROR_BLOCK);
	public static final RegistryObject<Item> NUCLEAR_WASTE_ITEM = block(ApocalypseTntModBlocks.NUCLEAR_WASTE);

	// item
	public static final RegistryObject<Item> TELEPORT_ROD = REGISTRY.register("teleport_rod",
			() -> new TeleportRodItem());
	public static final RegistryObject<Item> INSTANT_IGNITER = REGISTRY.register("instant_igniter",
			() -> new InstantIgniter());
	public static final RegistryObject<Item> TNT_CONFIGURATOR = REGISTRY.register("tnt_configurator",
			() -> new TNTConfigurator());
	public static final RegistryObject<Item> TNT_WAND = REGISTRY.register("tnt_wand", () -> new TNTWand());
	public static final RegistryObject<Item> METEORITE_WAND = REGISTRY.register("meteorite_wand",
			() -> new MeteoriteWand());
	/**
	 * Unlike the other entries, TNTArrowItem receives its properties from here, as a fresh default
	 * Item.Properties.
	 */
	public static final RegistryObject<Item> TNT_ARROW = REGISTRY.register("tnt_arrow",
			() -> new TNTArrowItem(new Item.Properties()));
	public static final RegistryObject<Item> TNT_REMOTE = REGISTRY.register("tnt_remote", () -> new TNTRemote());
	/**
	 * The field name TIME_WAND differs from its id time_device: Java code uses the field, while
	 * the game uses the id.
	 */
	public static final RegistryObject<Item> TIME_WAND = REGISTRY.register("time_device", () -> new TimeDevice());
	public static final RegistryObject<Item> EYE_OF_ANNIHILATION = REGISTRY.register("eye_of_annihilation",
			() -> new EyeOfAnnihilation());
	public static final RegistryObject<Item> ATOM_SLICER = REGISTRY.register("atom_slicer", () -> new AtomSlicer());
	public static final RegistryObject<Item> POISON_DAGGER = REGISTRY.register("poison_dagger",
			() -> new PoisonDagger());
	public static final RegistryObject<Item> GIGANTIC_BLADE = REGISTRY.register("gigantic_blade",
			() -> new GiganticBlade());
	public static final RegistryObject<Item> FLAMING_SWORD = REGISTRY.register("flaming_sword",
			() -> new FlamingSword());
	public static final RegistryObject<Item> AUTO_BOW = REGISTRY.register("auto_bow",
			() -> new AutoBow());
	public static final RegistryObject<Item> LASER_POINTER = REGISTRY.register("laser_pointer",
			() -> new LaserPointer());
	public static final RegistryObject<Item> RPG = REGISTRY.register("rpg",
			() -> new RPG());

	/**
	 * Registers a BlockItem under the value of m_135815_ on the block's id. The block itself is
	 * looked up only inside the supplier, not when this method runs.
	 */
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
	}

	/**
	 * The work runs on the main thread after the event rather than on the loading thread, and
	 * TNT_ARROW.get() is safe by then because item registration has finished.
	 */
	public static void postInit(FMLLoadCompleteEvent event) {
		event.enqueueWork(() -> DispenserBlock.m_52672_(TNT_ARROW.get(), new AbstractProjectileDispenseBehavior() {
			@Override
			protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
				// Each dispense builds a new TNTArrow from the position's three coordinate
				// getters; the stack argument is never read.
				AbstractArrow arrow = new TNTArrow(level, position.m_7096_(), position.m_7098_(),
						position.m_7094_());
				// Without this line, the arrow keeps whatever f_36705_ value the TNTArrow
				// constructor gives it.
				arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
				return arrow;
			}
		}));

	}
}
