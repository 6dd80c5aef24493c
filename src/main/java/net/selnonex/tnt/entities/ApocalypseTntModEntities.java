/*
 * Declares the mod's entity types and one block entity type in two DeferredRegisters keyed by
 * TNTCreator.MODID, and supplies attribute sets for the five MONSTER types. Each RegistryObject
 * holds a supplier that builds its type only when its register fires, so a holder's get() is valid
 * only after that registration. onAttributeCreation runs on the mod event bus and pairs each
 * monster type with the attribute builder from its own class.
 */
package net.selnonex.tnt.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ApocalypseTntModEntities {
	/**
	 * Must stay above every field that registers through it: static fields are set in textual
	 * order, and a register call on a field that is still null would throw.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITY_REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, TNTCreator.MODID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, TNTCreator.MODID);
	/**
	 * The TNT chest's own type, so that a saved TNT chest is loaded back as one and not as a
	 * vanilla chest.
	 */
	public static final RegistryObject<BlockEntityType<TNTChestEntity>> TNT_CHEST = BLOCK_ENTITY_REGISTRY.register("tnt_chest",
			() -> BlockEntityType.Builder.<TNTChestEntity>m_155273_(TNTChestEntity::new).m_58966_(null));
	/**
	 * Declared as EntityType<?> through a helper rather than a typed register, which is why the
	 * renderer class has to cast these two to a raw EntityType.
	 */
	public static final RegistryObject<EntityType<?>> DEATH_RAY = registerDeathRay("death_ray");
	public static final RegistryObject<EntityType<?>> ATOM_PARTICLE_ENTITY = registerAtomElectron("particle_atom_entity");

	/**
	 * Builds a DeathRayEntity type with velocity updates on and a tracking range of 64; m_20712_
	 * gets the same name the type is registered under.
	 */
	public static RegistryObject<EntityType<?>> registerDeathRay(String registryName) {
		return ENTITY_REGISTRY.register(registryName,
			() -> EntityType.Builder.<DeathRayEntity>m_20704_(((type, world) -> new DeathRayEntity(type, world)), MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).m_20719_().m_20717_(1)
				.m_20712_(registryName));
	}

	/**
	 * Each builder passes its own pair of floats to m_20699_ and an integer to m_20702_; ATOMOS
	 * passes 32 where the other monsters pass 8.
	 */
	public static final RegistryObject<EntityType<BlazeKingNucleus>> NUCLEUS = ENTITY_REGISTRY.register("blaze_king_nucleus", () -> EntityType.Builder.<BlazeKingNucleus>m_20704_(BlazeKingNucleus::new, MobCategory.MONSTER)
		.m_20719_().m_20699_(1.5F, 3.6F).m_20702_(8).m_20712_("blaze_king_nucleus"));
	public static final RegistryObject<EntityType<CreeperKingProtonos>> PROTONOS = ENTITY_REGISTRY.register("creeper_king_protonos", () -> EntityType.Builder.<CreeperKingProtonos>m_20704_(CreeperKingProtonos::new, MobCategory.MONSTER)
		.m_20719_().m_20699_(1.2F, 3.4F).m_20702_(8).m_20712_("creeper_king_protonos"));
	public static final RegistryObject<EntityType<EndermanKingElectronos>> ELECTRONOS = ENTITY_REGISTRY.register("enderman_king_electronos", () -> EntityType.Builder.<EndermanKingElectronos>m_20704_(EndermanKingElectronos::new, MobCategory.MONSTER)
		.m_20719_().m_20699_(0.90000004F, 4.3500004F).m_20702_(8).m_20712_("enderman_king_electronos"));
	/**
	 * Only ATOMOS and WITHER_LACKEYS pass Blocks.f_50070_ to m_20714_.
	 */
	public static final RegistryObject<EntityType<WitherKingAtomos>> ATOMOS = ENTITY_REGISTRY.register("wither_king_atomos",
			() -> EntityType.Builder.<WitherKingAtomos>m_20704_(WitherKingAtomos::new, MobCategory.MONSTER).m_20719_().m_20714_(Blocks.f_50070_).m_20699_(1.3499999F, 5.25F).m_20702_(32).m_20712_("wither_king_atomos"));
	public static final RegistryObject<EntityType<AtomosSkull>> ATOMOS_SKULLS = ENTITY_REGISTRY.register("atomos_skull", () -> EntityType.Builder.<AtomosSkull>m_20704_(AtomosSkull::new, MobCategory.MISC).m_20699_(0.46875F, 0.46875F).m_20702_(4).m_20717_(10).m_20712_("atomos_skull"));
	public static final RegistryObject<EntityType<WitherSkeletonLackey>> WITHER_LACKEYS = ENTITY_REGISTRY.register("wither_skeleton_lackey", () -> EntityType.Builder.<WitherSkeletonLackey>m_20704_(WitherSkeletonLackey::new, MobCategory.MONSTER)
		.m_20719_().m_20714_(Blocks.f_50070_).m_20699_(0.7F, 2.4F).m_20702_(8).m_20712_("wither_skeleton_lackey"));

	/**
	 * BEAM_ENTITY passes 0 by 0 to m_20699_, 500 to m_20702_ and Integer.MAX_VALUE to m_20717_,
	 * the largest of these values in this class.
	 */
	public static final RegistryObject<EntityType<BeamEntity>> BEAM_ENTITY = ENTITY_REGISTRY.register("beam_entity",
			() -> EntityType.Builder.<BeamEntity>m_20704_(BeamEntity::new, MobCategory.MISC).m_20719_().m_20698_().m_20699_(0, 0).m_20702_(500).m_20717_(Integer.MAX_VALUE).m_20712_("beam_entity"));

	public static final RegistryObject<EntityType<LightningCrystal>> LIGHTNING_CRYSTAL = ENTITY_REGISTRY.register("lightning_crystal",
			() -> EntityType.Builder.<LightningCrystal>m_20704_(LightningCrystal::new, MobCategory.MISC).m_20719_().m_20698_().m_20699_(2f, 2f).m_20702_(16).m_20717_(Integer.MAX_VALUE).m_20712_("lightning_crystal"));

	public static final RegistryObject<EntityType<SpecialFallingBlock>> FALLING_BLOCK = ENTITY_REGISTRY.register("special_falling_block",
			() -> EntityType.Builder.<SpecialFallingBlock>m_20704_(SpecialFallingBlock::new, MobCategory.MISC).m_20719_().m_20698_().m_20699_(0.98f, 0.98f).m_20702_(10).m_20717_(20).m_20712_("special_falling_block"));

	public static RegistryObject<EntityType<?>> registerAtomElectron(String registryName) {
		// This has the same setup as registerDeathRay, but builds AtomElectronEntity with a tracking range
		// of 800 instead of 64.
		return ENTITY_REGISTRY.register(registryName,
				() -> EntityType.Builder.<AtomElectronEntity>m_20704_(((type, world) -> new AtomElectronEntity(type, world)), MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(800).m_20719_().m_20717_(1)
						.m_20712_(registryName));
	}

	public static final RegistryObject<EntityType<TNTArrow>> TNTARROW = ENTITY_REGISTRY.register("tnt_arrow",
			() -> EntityType.Builder.<TNTArrow>m_20704_(TNTArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("tnt_arrow"));

	@SubscribeEvent
	public static void onAttributeCreation(EntityAttributeCreationEvent event) {
		// Each put calls the holder's get(), so this handler depends on the entity register having
		// been filled before the event fires.
		event.put(NUCLEUS.get(), BlazeKingNucleus.m_32238_().m_22265_());
		event.put(PROTONOS.get(), CreeperKingProtonos.createAttributes().m_22265_());
		event.put(ELECTRONOS.get(), EndermanKingElectronos.m_32541_().m_22265_());
		event.put(ATOMOS.get(), WitherKingAtomos.createAttributes().m_22265_());
		event.put(WITHER_LACKEYS.get(), WitherSkeletonLackey.m_32166_().m_22265_());
	}
}
