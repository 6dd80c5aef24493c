/*
 * Registers the mod's TNT blocks, dynamite items, landmines and both creative tabs, and holds the
 * behaviour behind each CustomExplosionType. init builds one ExplosionSettings per entry, stamps
 * the entry name into it and hands it to TNTBlockCreator.TntModRegistry. For a primed entity,
 * pre_effects sets up motion, gravity and extra data, and tick_effects runs once per call from the
 * remaining fuse. custom_explosion performs the detonation effect at block coordinates, and
 * custom_render tells the client renderer whether the default model is still drawn. Shared state
 * is the static random_src, the fast_vanilla block used for child TNT, and each entity's extra
 * data, which later calls cast back.
 */
package net.selnonex.tnt.lib;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.VibrationParticleOption;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.gameevent.BlockPositionSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.ApocalypseTntMod;
import net.selnonex.tnt.armor.RefinedObsidianArmor;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.entities.AtomElectronEntity;
import net.selnonex.tnt.entities.BlazeKingNucleus;
import net.selnonex.tnt.entities.CreeperKingProtonos;
import net.selnonex.tnt.entities.DeathRayEntity;
import net.selnonex.tnt.entities.EndermanKingElectronos;
import net.selnonex.tnt.entities.MeteoriteEntity;
import net.selnonex.tnt.entities.WitherKingAtomos;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastMutableBlockPos;
import net.selnonex.tnt.lib.main.FasterExplosion;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.PrimedRenderer;
import net.selnonex.tnt.lib.main.tnts.RegisterList;
import net.selnonex.tnt.lib.main.tnts.TNTBlockCreator;
import net.selnonex.tnt.network.PacketHandlerIntern;
import net.selnonex.tnt.network.ParticleDrawer;
import net.selnonex.tnt.network.PrismSoundClientPack;
import net.selnonex.tnt.network.SetFallingEntityGravity;
import net.selnonex.tnt.other.ApocalypseTowerBuilder;
import net.selnonex.tnt.other.AtomosSummonBuilder;
import net.selnonex.tnt.other.BlockFilterLists;
import net.selnonex.tnt.other.PrismBuilder;
import net.selnonex.tnt.other.Raycast;
import net.selnonex.tnt.other.SolarOrbitBuilder;
import net.selnonex.tnt.other.TesseractBuilder;
import net.selnonex.tnt.other.UniverseSplitter;
import net.selnonex.tnt.other.VolcanoBuilder;
import net.selnonex.tnt.world.inventory.NumberInputMenu;

import org.joml.Matrix4f;

/**
 * Every member is static, so the class is used without instances. One CustomExplosionType value
 * ties together its settings in init, its pre_effects setup, its per-call tick_effects work, its
 * detonation in custom_explosion and its client rendering in custom_render.
 */
public final class TNTCreator {

	/**
	 * fast_vanilla is assigned in init. ERUPT, SHOWER, CHAIN_REACTION, SPIRAL and HELLEVATOR read
	 * it later to find the settings and entity type of their child TNT. If one of those runs
	 * before init, the field is still null and the .get() call throws.
	 */
	public static RegistryObject<Block> test_tnt, fast_vanilla;
	/**
	 * Handle to the magma block, which has no item, explodes on falling and uses a custom
	 * renderer. It is kept public so that code outside init can reach the registered block.
	 */
	public static RegistryObject<Block> volcano_magma;

	/**
	 * Order matters only where a returned registry object is reused. apocalypse_tnt and dynamite
	 * become the icons of the two tabs, so their register calls must stay above register_tab.
	 * Entries called with just a tab id go through the overload that takes a RARITY value. Entries
	 * with extra strings go through the varargs overload, which turns those strings into tooltip
	 * components and appends the rarity line.
	 */
	public static void init(IEventBus bus) {
		// RARITY.NULL stops the varargs overload from appending a rarity line. Radius 4 on
		// VANILLA_FAST is the small blast every spawned child TNT of the other entries inherits,
		// because those cases copy this block's settings and fuse.
		fast_vanilla = register("fast_vanilla", RARITY.NULL,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST).radius(4),
				"", "apocalypse_tnt.fast_vanilla_description"
		);
		// The VANILLA_FAST base does the blast and the FIRE custom type only adds effects.
		// tick_effects emits one particle per call above the block, and custom_explosion
		// broadcasts ParticleDrawer id 8 at the block centre.
		register("fire_tnt", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.customType(CustomExplosionType.FIRE)
						.radius(6).vanillaFire(true).fuse(55),
				"1apocalypse"
		);
		// cantInstaExplode is set because ORE's pre_effects pushes the entity upward by 0.8 and
		// tick_effects throws drops on even fuse values. Both need the full 40-value fuse to play
		// out before custom_explosion drops six falling ore blocks.
		register("ore_tnt", RARITY.COMMON,
				new RegisterList.ExplosionSettings().radius(5)
						.damage(2).customType(CustomExplosionType.ORE)
						.fuse(40).blockSoundType(SoundType.f_56742_)
						.cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.ore_tnt_description"
		);
		// No radius or fuse is set, so the defaults of ExplosionSettings apply. ERUPT's work
		// happens in custom_explosion, which scatters 50 copies of fast_vanilla around the block.
		register("eruption_tnt", RARITY.COMMON,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.ERUPT),
				"1apocalypse"
		);
		// With fuse 125, tick_effects first spends fuse values 125 down to 100 rising at 0.3 with
		// a particle spiral. Below 100 it hovers and sprays child TNT. The final explosion sound
		// volume is 0 because custom_explosion then only adds a power-5 blast.
		register("spiral_tnt", RARITY.COMMON,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.SPIRAL).fuse(125)
						.explosionSoundVolume(0f).cantInstaExplode(),
				"1apocalypse"
		);
		// GRAVITY's custom_explosion gives an effect to living entities within 20 blocks and hands
		// a radius-6 cube to moveBlocksCube, which lifts those blocks, holds them, then flings
		// them outward.
		register("gravity_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.GRAVITY).fuse(60)
						.explosionSound(SoundEvents.f_11860_).blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// ZOMBIE's custom_explosion forces hard difficulty and night time, tries 100 surface spawn
		// points within 50 blocks, and adds a Giant at the centre.
		register("zombie_apocalypse_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.ZOMBIE)
						.fuse(100).explosionSound(SoundEvents.f_11860_)
						.primedSound(SoundEvents.f_12598_),
				"1apocalypse"
		);
		// The short fuse of 35 suits the 160-value fuse written into each of the 75 creepers that
		// custom_explosion spawns above the block.
		register("creeper_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.CREEPER).fuse(35)
						.explosionSound(SoundEvents.f_11837_),
				"1apocalypse", "apocalypse_tnt.creeper_tnt_description"
		);
		// The collision shape runs from 0 to 16 on every axis, the full block. The same value is
		// used for the other full-block shaped charges below.
		register("sphere_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.SPHERE).radius(50)
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16)),
				"1apocalypse"
		);
		register("cone_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CONE).radius(50).height(100)
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16)),
				"1apocalypse"
		);
		// Height 50 is passed next to radius 50, so this cylinder is as tall as its radius. The
		// cone above uses height 100, twice its radius.
		register("cylinder_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CYLINDER).radius(50).height(50)
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16)),
				"1apocalypse"
		);
		// DARKNESS has no tick or pre_effects case. Its whole effect is in custom_explosion: night
		// time plus one blindness instance applied to every player of the level.
		register("darkness_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.DARKNESS)
						.fuse(70).explosionSound(SoundEvents.f_11739_)
						.blockSoundType(SoundType.f_222473_),
				"1apocalypse"
		);
		// Fuse 300 gives TORNADO 250 values of roaming, because its tick logic and custom_render
		// both switch behaviour once more than 50 values have elapsed since priming.
		register("tornado_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.TORNADO)
						.fuse(300).hasCustomRenderer().explosionSound(SoundEvents.f_271165_)
						.cantInstaExplode(),
				"1apocalypse"
		);
		// SHOWER reuses fields for its own meaning. blockDifference 100 is the number of child
		// TNT. craterBlockChance 120 becomes their fuse through an int cast. height 50 is added to
		// the blast y to get the spawn layer. radius 50 and width 50 bound the horizontal spread
		// on each side.
		register("tnt_shower", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.SHOWER)
						.radius(50).height(50).blockDifference(100).craterBlockChance(120).fuse(25),
				"1apocalypse"
		);
		// Radius 6 is the power of every blast RAGE sets off in tick_effects. The fuse of 170
		// matches the literal 170 excluded in RAGE's timing condition, so no blast fires on the
		// first fuse value.
		register("rage_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.customType(CustomExplosionType.RAGE)
						.fuse(170).radius(6).cantInstaExplode(),
				"1apocalypse"
		);
		// The Meteorite entity receives this entry's index in RegisterList.registryID_names. The
		// crater settings and damage are presumably read back through that index when it lands;
		// only the index passing is visible here.
		register("meteorite_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.METEORITE)
						.fuse(30).radius(80).craterBlock(Blocks.f_50083_.m_49966_())
						.craterBlockChance(0.1f).damage(9).blockDifference(1).knockback(1.0, 1.0, 1.0)
						.damage(50f).height(45).explosionSound(SoundEvents.f_11931_)
						.blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// Radius 9 with vanilla fire is the blast of each of the 50 meteors that METEORITE_SHOWER
		// spawns. Their settings are again found through the index of this entry's name.
		register("meteorite_shower_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.METEORITE_SHOWER)
						.fuse(30).radius(9).vanillaFire(true).explosionSound(SoundEvents.f_11931_)
						.blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// REPLACE_CUBIC with a block filter swaps blocks inside a 150 by 35 region for filter
		// targets instead of removing them. The same pattern is used by the frozen, petrification,
		// invert and summon entries.
		register("wool_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.radius(150).height(35).fuse(44).explosionSound(SoundEvents.f_12642_)
						.explosionSoundPitch(1f).explosionSoundVolume(20f)
						.blockFilter(BlockFilterLists.wool_ify).blockSoundType(SoundType.f_56745_),
				"1apocalypse", "apocalypse_tnt.wool_tnt_description"
		);
		// Radius 40 feeds updateVacuum, which shrinks it by 40/30 per elapsed fuse value after the
		// first 40. It reaches zero 70 values after priming, which is fuse 30 here, where the
		// final sphere is carved.
		register("implosion_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.IMPLOSION)
						.fuse(100).radius(40).blockSoundType(SoundType.f_56718_)
						.explosionSoundVolume(10f).explosionSound(SoundEvents.f_215771_)
						.cantInstaExplode(),
				"1apocalypse"
		);
		// The fuse of 2000 is not a real countdown. HELLEVATOR's tick keeps writing the current
		// fuse back and only writes 1 on reaching a blast-proof block or the lowest y.
		register("hellevator_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.HELLEVATOR)
						.primedSound(SoundEvents.f_11874_)
						.fuse(2000).blockSoundType(SoundType.f_56720_).cantInstaExplode(),
				"1apocalypse"
		);
		// Radius 45 is the ring size SHOCKWAVE reaches when its fuse hits zero. The rings start at
		// fuse 40, so the first 80 fuse values are plain waiting.
		register("shockwave_tnt", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.SHOCKWAVE)
						.fuse(120).radius(45).blockSoundType(SoundType.f_56718_)
						.cantInstaExplode(),
				"1apocalypse"
		);
		// keepBedrock(false) lets the 2000-high column also clear bedrock. CHUNK_VAPO's tick marks
		// the chunk-aligned corner with ParticleDrawer id 10 on every fifth fuse value.
		register("chunk_vaporizer", RARITY.RARE,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.CHUNK_VAPO)
						.fuse(100).length(16).width(16)
						.height(2000).damage(16)
						.blockSoundType(SoundType.f_222469_).keepBedrock(false),
				"1apocalypse", "apocalypse_tnt.chunk_vaporizer_description"
		);
		// This entry uses the constructor that takes a CustomExplosionType directly. RAYCAST's
		// custom_explosion builds a Raycast with radius 100 and must call castRay before
		// finalizeRay.
		register("3d_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(CustomExplosionType.RAYCAST).radius(100)
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16))
						.explosionSoundVolume(4f),
				"1apocalypse"
		);
		// Radius 450 and height 75 drive the block replacement. FROZEN_OVER's custom_explosion
		// also freezes entities, but only inside a box of half those sizes plus 2, so 227 blocks
		// horizontally and 39 vertically by integer division.
		register("frozen_over", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.FROZEN_OVER)
						.radius(450).height(75).blockFilter(BlockFilterLists.frozen_over)
						.blockSoundType(SoundType.f_154681_),
				"1apocalypse", "apocalypse_tnt.frozen_over_description"
		);
		// Radius 20 drives the grid in CHAIN_REACTION's custom_explosion, which places 684 copies
		// of fast_vanilla three blocks apart before its own power-8 blast.
		register("chain_reaction_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.CHAIN_REACTION)
						.fuse(80).radius(20).explosionSound(SoundEvents.f_11930_),
				"1apocalypse"
		);
		// ELLIPSOID with radius 50 and height 200 gives the tall crater. The custom renderer
		// squashes the model horizontally over the last 40 fuse values.
		register("squishy_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.ELLIPSOID)
						.customType(CustomExplosionType.SQUISHY)
						.radius(50).height(200).blockDifference(2)
						.knockback(1.0, 1.0, 1.0).damage(33).blockSoundType(SoundType.f_154654_)
						.explosionSound(SoundEvents.f_144051_).hasCustomRenderer(),
				"1apocalypse"
		);
		register("petrification_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.radius(200).height(50).blockFilter(BlockFilterLists.obsidian)
						.blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// KNOCKBACK is the base type, while the real work happens in BLACKHOLE's tick. Over fuse
		// values 600 down to 0 the pull radius grows to 40 and shells of blocks are peeled toward
		// the centre every 20 values.
		register("black_hole_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.KNOCKBACK)
						.customType(CustomExplosionType.BLACKHOLE)
						.radius(40).fuse(630).blockDifference(1)
						.primedSound(SoundEvents.f_12286_).cantInstaExplode(),
				"1apocalypse"
		);
		// SINKHOLE's tick grows a cylinder of height 500 every 20 fuse values, radius 75 × (1 −
		// fuse / 240). At fuse 120 that is 37.
		register("sinkhole_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.SINKHOLE)
						.fuse(240).radius(75).height(500).blockDifference(1).damage(10)
						.primedSound(SoundEvents.f_215781_)
						.blockSoundType(SoundType.f_56742_).cantInstaExplode(),
				"1apocalypse"
		);
		// Width 70 is what EARTHQUAKE's tick grows in steps. Every 20 fuse values below 400 it
		// carves a cuboid 200 long, 125 high, with width 70 × (400 − fuse) / 400.
		register("earthquake_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(CustomExplosionType.EARTHQUAKE)
						.length(200).width(70).height(125).fuse(420)
						.blockDifference(2).damage(5).primedSound(SoundEvents.f_215780_)
						.primedSoundVolume(12).blockSoundType(SoundType.f_56742_).cantInstaExplode(),
				"1apocalypse"
		);
		// The custom renderer toggles a full-screen invert post effect on the client for six of
		// every ten fuse values, until the last ten.
		register("invert_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.INVERT)
						.radius(300).height(150).blockFilter(BlockFilterLists.invert)
						.fuse(125).blockSoundType(SoundType.f_56724_).hasCustomRenderer(),
				"1apocalypse", "apocalypse_tnt.invert_tnt_description"
		);
		// THUNDERLORD's tick strikes up to three lightning bolts with blasts per call within 100
		// blocks while the entity rises at 0.3. The radius-3 vanilla blast at the end is small
		// next to those.
		register("thunderlord_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(3).vanillaFire(true).fuse(150).customType(CustomExplosionType.THUNDERLORD)
						.blockSoundType(SoundType.f_56742_).cantInstaExplode(),
				"1apocalypse"
		);
		// offset(0, -30, 0) moves the double cone down 30 blocks from the block. Here the
		// collision shape is given as six ints, a half-height inner box from 4 to 12 horizontally.
		register("atom_splitter", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.DUAL_CONE)
						.customType(CustomExplosionType.ATOM_SPLITTER)
						.radius(300).height(75).offset(0, -30, 0).fuse(150).blockDifference(2).damage(100)
						.collisionShape(4, 0, 4, 12, 8, 12).primedSound(SoundEvents.f_12287_)
						.explosionSound(SoundEvents.f_215781_)
						.blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// FLATTEN's custom_explosion ignores height and computes its own from the block's y up to
		// the top bound. Radius 100 and width 100 set the horizontal extent.
		register("flattening_tnt", RARITY.EPIC,
				new RegisterList.ExplosionSettings(CustomExplosionType.FLATTEN)
						.radius(100).width(100).explosionSound(SoundEvents.f_12639_)
						.hasCustomRenderer().damage(70),
				"1apocalypse", "apocalypse_tnt.flattening_tnt_description"
		);
		// With fuse 20, HELLFIRE's pre_effects schedules (20 + 100) / 5 = 24 particle bursts at
		// delays 0 to 115 in steps of 5. They run past detonation, where custom_explosion
		// schedules 150 random blasts and a delayed ellipsoid of radius 25 and height 666.
		register("hellfire_tnt", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.HELLFIRE)
						.fuse(20).radius(25).height(666).blockDifference(6)
						.craterBlock(Blocks.f_50083_.m_49966_()).damage(30)
						.craterBlockChance(0.8f).knockback(1.0, 5.0, 1.0)
						.primedSound(SoundEvents.f_11868_).blockSoundType(SoundType.f_56720_)
						.cantInstaExplode(),
				"1apocalypse"
		);
		// The primed entity rises at 0.7 without gravity in pre_effects. The detonation spawns a
		// DeathRayEntity at the block position.
		register("annihilation_ray", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.DEATHRAY)
						.fuse(50).primedSound(SoundEvents.f_12556_).explosionSound(SoundEvents.f_11867_)
						.primedSoundVolume(30f).blockSoundType(SoundType.f_56742_).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.annihilation_ray_description"
		);
		// VOLCANO's builder is created in pre_effects. Its tick only starts at fuse 300, so the
		// first 100 of the 400 values pass with the entity held still.
		register("volcano_tnt", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.VOLCANO).fuse(400)
						.explosionSound(SoundEvents.f_271165_).cantInstaExplode()
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16)),
				"1apocalypse"
		);
		// hasItem(false) and the "no_tab" tab keep this out of player inventories. Its custom
		// renderer shares the pulse-then-grow drawing with PRISM over the last ten fuse values.
		volcano_magma = register("volcano_magma", RARITY.NULL,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.customType(CustomExplosionType.VOLCANO_MAGMA).radius(5).vanillaFire(true)
						.hasItem(false).explodeOnFall().explosionSound(SoundEvents.f_11930_)
						.explosionSoundRandomnessFactor(0.3f).explosionSoundPitch(0.6f)
						.explosionSoundVolume(4f).hasCustomRenderer(),
				"no_tab"
		);
		// The block filter pairs a set of six blocks with one replacement state, and
		// regularCuboidReplace applies it over radius 1000. Width and height stay unset, so
		// HONEARTH's custom_explosion falls back to the radius for both.
		register("hell_on_earth", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.HONEARTH)
						.fuse(25).primedSound(SoundEvents.f_11922_).explosionSound(SoundEvents.f_11701_)
						.primedSoundVolume(30f).explosionSoundVolume(80f).radius(1000)
						.blockFilter(new ExplosionHandler.BlockFilter(
								new HashSet<>(Set.of(Blocks.f_50016_, Blocks.f_50627_,
										Blocks.f_50752_, Blocks.f_50083_,
										Blocks.f_49991_, Blocks.f_50080_)), Blocks.f_50134_.m_49966_()))
						.blockSoundType(SoundType.f_56720_),
				"1apocalypse",
				"apocalypse_tnt.hell_on_earth_description"
		);
		// PRISM's timeline: pre_effects launches the entity upward at 1.4. At fuse 220 the server
		// creates the PrismBuilder and the client starts the music. From fuse 219 the builder is
		// ticked with 300 − 80 − fuse, which starts at 1.
		register("first_prism", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CONE)
						.customType(CustomExplosionType.PRISM)
						.fuse(300).blockDifference(3).damage(60)
						.radius(500).height(100).knockback(1.0, 0.0, 1.0)
						.blockSoundType(SoundType.f_154655_).explosionSound(SoundEvents.f_12001_)
						.explosionSoundVolume(12).cantInstaExplode().hasCustomRenderer()
						.collisionShape(Block.m_49796_(0, 0, 0, 16, 16, 16)),
				"1apocalypse", "apocalypse_tnt.first_prism_description"
		);
		// This craterBlock call takes a block registry object instead of a block state. The custom
		// NUKE effect only broadcasts ParticleDrawer id 1 after a delay of 10.
		register("nuke", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.ELLIPSOID)
						.radius(700).height(350).blockDifference(3).craterBlock(ApocalypseTntModBlocks.NUCLEAR_WASTE)
						.fuse(150).damage(250).knockback(2.0, 2.0, 2.0)
						.customType(CustomExplosionType.NUKE).primedSound(SoundEvents.f_12053_)
						.blockSoundType(SoundType.f_56742_),
				"1apocalypse"
		);
		// damage(Float.MAX_VALUE) makes any entity hit take the largest float damage. A crater
		// chance of 1 fills every crater position with the chosen block.
		register("doom_hole", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CONE)
						.customType(CustomExplosionType.DOOM_HOLE)
						.fuse(77).radius(400).height(150).blockDifference(8).damage(Float.MAX_VALUE)
						.craterBlock(Blocks.f_220855_.m_49966_())
						.craterBlockChance(1f).explosionSound(SoundEvents.f_215780_)
						.blockSoundType(SoundType.f_222473_),
				"1apocalypse"
		);
		// ERROR's tick jitters the entity around the anchor stored in pre_effects, with an
		// amplitude growing from 0 to 4 as the 240-value fuse runs down.
		register("error_tnt", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings(CustomExplosionType.ERROR)
						.primedSound(SoundEvents.f_11851_)
						.explosionSound(SoundEvents.f_11900_)
						.blockSoundType(SoundType.f_279557_).fuse(240),
				"1apocalypse", "apocalypse_tnt.error_tnt_description"
		);
		register("random_tnt", RARITY.LEGENDARY,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.RANDOM)
						.primedSound(SoundEvents.f_12513_).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.random_tnt_description"
		);
		// UNIVERSE_SPLITTER broadcasts its drawer id 11 only while the fuse is between 540 and 60,
		// and ticks its builder with the values elapsed since 610.
		register("universe_splitting_rays", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.UNIVERSE_SPLITTER)
						.fuse(610).damage(200).radius(800).height(512).knockback(2.8, -2.2, -2.0)
						.blockSoundType(SoundType.f_56716_).explosionSound(SoundEvents.f_12404_)
						.explosionSoundVolume(12).cantInstaExplode()
						.blockFilter(BlockFilterLists.ray_mist),
				"1apocalypse", "apocalypse_tnt.universe_split_description"
		);
		// The entity rises at 0.75 until fuse 400. There TESSERACT's tick creates the builder,
		// which from fuse 399 is ticked with elapsed values starting at 101.
		register("tesseract_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CUBE)
						.customType(CustomExplosionType.TESSERACT)
						.fuse(500).blockDifference(3).damage(800).radius(5000).width(5000)
						.height(1000).knockback(2.0, 2.0, 2.0).blockSoundType(SoundType.f_154660_)
						.explosionSound(SoundEvents.f_12052_)
						.explosionSoundVolume(12).cantInstaExplode(),
				"1apocalypse"
		);
		// The ApocalypseTowerBuilder is attached in pre_effects and ticked on every call with
		// elapsed fuse values. If the extra data is lost, the tick discards the entity.
		register("apocalypse_tower", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.ELLIPSOID)
						.customType(CustomExplosionType.APOCALYPSE_TOWER)
						.fuse(1000).blockDifference(4).craterBlock(Blocks.f_50134_.m_49966_())
						.damage(666).radius(6666).height(300).knockback(2.0, 2.0, 2.0)
						.blockSoundType(SoundType.f_56762_).explosionSound(SoundEvents.f_12557_)
						.explosionSoundVolume(12).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.apocalypse_tower_description"
		);
		register("elliptical_eradication", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.ELLIPSOID)
						.customType(CustomExplosionType.ELLIPTICALE)
						.fuse(77).radius(2000).height(150).blockDifference(4).damage(Float.MAX_VALUE)
						.knockback(1.0, 1.0, 1.0)
						.explosionSound(SoundEvents.f_11878_)
						.blockSoundType(SoundType.f_56727_),
				"1apocalypse", "(4k blocks wide)"
		);
		// CORE_COLLAPSE has no explicit height. Its custom_explosion centres the ellipsoid at the
		// level's lowest y and derives the height as 1.5 × m_141928_(), truncated to int.
		register("core_collapse", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.CORE_COLLAPSE)
						.fuse(100).radius(5000).blockDifference(4).damage(Float.MAX_VALUE)
						.knockback(1.0, -7.0, 1.0)
						.explosionSound(SoundEvents.f_12288_).blockSoundType(FIRE_SOUND_TYPE),
				"1apocalypse", "apocalypse_tnt.core_collapse_description", "(10k blocks wide)"
		);
		// The block-wide note is passed as one of the tooltip strings, so it goes through the same
		// Component conversion as the translation keys before it.
		register("solar_flare", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.SPHERE)
						.customType(CustomExplosionType.SOLAR_FLARE)
						.fuse(77).radius(5000).blockDifference(1)
						.craterBlock(Blocks.f_50083_.m_49966_())
						.damage(Float.MAX_VALUE).knockback(5.0, 1.0, 5.0)
						.explosionSound(SoundEvents.f_11874_)
						.blockSoundType(FIRE_SOUND_TYPE),
				"1apocalypse", "(10k blocks wide)"
		);
		// keepBedrock(false) lets the cube remove bedrock. The custom renderer draws a growing fan
		// of beams that fade out over the last fifth of the 160-value fuse.
		register("dimensional_collapse", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CUBE)
						.customType(CustomExplosionType.DIMENSIONAL_COLLAPSE)
						.fuse(160).radius(20000).keepBedrock(false).blockDifference(4)
						.craterBlock(Blocks.f_50080_.m_49966_())
						.damage(Float.MAX_VALUE).primedSound(SoundEvents.f_11867_)
						.primedSoundVolume(10f).explosionSoundVolume(10f)
						.explosionSound(SoundEvents.f_11881_).hasCustomRenderer()
						.blockSoundType(SoundType.f_56744_),
				"1apocalypse", "(20k blocks wide)"
		);
		// ORBIT_EFFECT rises at 0.8 from fuse 560 to 500. There its tick attaches a
		// SolarOrbitBuilder and ticks it with 560 − fuse − 60, which is 0 on creation.
		register("starburst_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CYLINDER)
						.customType(CustomExplosionType.ORBIT_EFFECT)
						.fuse(560).radius(5000).height(10000).blockDifference(2)
						.damage(Float.MAX_VALUE).craterBlock(Blocks.f_50141_.m_49966_())
						.explosionSound(SoundEvents.f_215771_)
						.blockSoundType(SoundType.f_56743_).explosionSoundVolume(30f).cantInstaExplode(),
				"1apocalypse"
		);
		// The four summon entries share settings apart from sounds. The block filter turns a 200
		// by 100 region into the filter's target, and custom_explosion forces hard difficulty
		// before spawning the boss five blocks up.
		register("summon_creeper_king_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.SUMMON_CREEPER_KING)
						.radius(200).height(100).fuse(115).knockback(1.0, 1.0, 1.0)
						.blockFilter(BlockFilterLists.obsidian).primedSound(SoundEvents.f_11837_)
						.explosionSound(SoundEvents.f_11999_).explosionSoundVolume(30f)
						.blockSoundType(BOSS_SUMMON_SOUND_TYPE).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.summon_creeper_king_tnt_description"
		);
		register("summon_blaze_king_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.SUMMON_BLAZE_KING)
						.radius(200).height(100).fuse(115).knockback(1.0, 1.0, 1.0)
						.blockFilter(BlockFilterLists.obsidian).primedSound(SoundEvents.f_12513_)
						.explosionSound(SoundEvents.f_11999_).explosionSoundVolume(30f)
						.blockSoundType(BOSS_SUMMON_SOUND_TYPE).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.summon_blaze_king_tnt_description"
		);
		register("summon_enderman_king_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REPLACE_CUBIC)
						.customType(CustomExplosionType.SUMMON_ENDERMAN_KING)
						.radius(200).height(100).fuse(115).knockback(1.0, 1.0, 1.0)
						.blockFilter(BlockFilterLists.obsidian).primedSound(SoundEvents.f_11851_)
						.primedSoundVolume(10).explosionSound(SoundEvents.f_11999_)
						.explosionSoundVolume(30f)
						.blockSoundType(BOSS_SUMMON_SOUND_TYPE).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.summon_enderman_king_tnt_description"
		);
		// fuse is called twice and the later value, 440, is the one built. The SUMMON_WITHER_KING
		// tick times every step of the summoning as offsets from this fuse.
		register("summon_wither_king_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings().customType(CustomExplosionType.SUMMON_WITHER_KING)
						.radius(380).height(150).fuse(115).knockback(1.0, 1.0, 1.0)
						.blockFilter(BlockFilterLists.obsidian).fuse(440)
						.primedSound(SoundEvents.f_12554_).primedSoundVolume(10f)
						.explosionSound(SoundEvents.f_11999_).explosionSoundVolume(30f)
						.blockSoundType(BOSS_SUMMON_SOUND_TYPE).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.summon_wither_king_tnt_description",
				"apocalypse_tnt.summon_wither_king_tnt_description_2"
		);
		// The returned registry object is kept because it becomes the icon of the first tab in
		// register_tab below.
		RegistryObject<Block> apocalypse_tnt = register("apocalypse_tnt", RARITY.APOCALYPTIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.REMOVE_ALL)
						.customType(CustomExplosionType.APOCALYPSE)
						.damage(Float.MAX_VALUE).fuse(160).primedSound(SoundEvents.f_11894_)
						.explosionSound(SoundEvents.f_11891_)
						.explosionSoundPitch(1f).explosionSoundRandomnessFactor(0f)
						.blockSoundType(SoundType.f_56721_).cantInstaExplode(),
				"1apocalypse", "apocalypse_tnt.apocalypse_tnt_description", "(∞ radius)"
		);
		// register_dynamite returns an item, unlike the block overloads. This one becomes the icon
		// of the misc tab.
		RegistryObject<Item> dynamite = register_dynamite("regular_dynamite", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST).radius(4),
				"2misc"
		);
		register_dynamite("molotov", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(5).vanillaFire(true).explosionSound(SoundEvents.f_12436_),
				"2misc"
		);
		register_dynamite("cubic_dynamite", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.CUBE)
						.radius(10).knockback(1.0,1.0,1.0).damage(15),
				"2misc"
		);
		register_dynamite("round_dynamite", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.SPHERE)
						.radius(5).knockback(1.0,1.0,1.0).damage(15),
				"2misc"
		);
		register_dynamite("cone_dynamite", RARITY.COMMON,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.DUAL_CONE)
						.radius(10).height(20).knockback(1.0,1.0,1.0).damage(15),
				"2misc"
		);
		// entitySize scales the thrown entity to 2 on each axis while the blast stays VANILLA_FAST
		// with radius 10.
		register_dynamite("big_dynamite", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(10).entitySize(2f, 2f, 2f),
				"2misc"
		);
		register_dynamite("knockback_dynamite", RARITY.RARE,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.KNOCKBACK)
						.radius(25).knockback(1.25,1.25,1.25),
				"2misc"
		);
		// The collision shape runs from 2 to 14 horizontally and 0 to 5 vertically, a thin plate
		// in the middle of the block. The other two landmines keep the default shape.
		register_landmine("landmine", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(6).vanillaFire(true).explosionSoundPitch(0.7f)
						.collisionShape(Block.m_49796_(2, 0, 2, 14, 5, 14)),
				"2misc"
		);
		register_landmine("hidden_landmine", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(4),
				"2misc"
		);
		register_landmine("rigged_stone_pressure_plate", RARITY.EPIC,
				new RegisterList.ExplosionSettings(RegisterList.ExplosionType.VANILLA_FAST)
						.radius(5),
				"2misc"
		);
		// Extra items listed after the tab's own registered entries. Only the misc tab receives
		// such a list.
		ArrayList<RegistryObject<Item>> itemsInTab = new ArrayList<>();
		itemsInTab.add(ApocalypseTntModItems.TELEPORT_ROD);
		itemsInTab.add(ApocalypseTntModItems.INSTANT_IGNITER);
		itemsInTab.add(ApocalypseTntModItems.NUCLEAR_WASTE_ITEM);
		itemsInTab.add(ApocalypseTntModItems.TIME_WAND);
		itemsInTab.add(ApocalypseTntModItems.EYE_OF_ANNIHILATION);
		itemsInTab.add(ApocalypseTntModItems.TNT_ARROW);
		itemsInTab.add(ApocalypseTntModItems.TNT_REMOTE);
		itemsInTab.add(ApocalypseTntModItems.TNT_WAND);
		itemsInTab.add(ApocalypseTntModItems.METEORITE_WAND);
		itemsInTab.add(ApocalypseTntModItems.ATOM_SLICER);
		itemsInTab.add(ApocalypseTntModItems.POISON_DAGGER);
		itemsInTab.add(ApocalypseTntModItems.GIGANTIC_BLADE);
		itemsInTab.add(ApocalypseTntModItems.FLAMING_SWORD);
		itemsInTab.add(ApocalypseTntModItems.AUTO_BOW);
		itemsInTab.add(ApocalypseTntModItems.LASER_POINTER);
		itemsInTab.add(ApocalypseTntModItems.RPG);
		itemsInTab.add(RefinedObsidianArmor.HELMET);
		itemsInTab.add(RefinedObsidianArmor.CHESTPLATE);
		itemsInTab.add(RefinedObsidianArmor.LEGGINGS);
		itemsInTab.add(RefinedObsidianArmor.BOOTS);
		// The tab id must match the string given to the register calls above, "1apocalypse", for
		// entries to land in this tab.
		register_tab(new TNTBlockCreator.TntModRegistry.TabSettings<>("1apocalypse", "Apocalypse TNT", apocalypse_tnt, false));
		register_tab(new TNTBlockCreator.TntModRegistry.TabSettings<>("2misc", "Apocalypse Misc", dynamite, false, itemsInTab));
	}

	/**
	 * Each value carries the tooltip line appended by the varargs register overload. NULL carries
	 * null and is skipped there.
	 */
	public static enum RARITY {
		NULL(null), COMMON("§l§7COMMON"), RARE("§l§bRARE"), EPIC("§l§dEPIC"),
		LEGENDARY("§l§6LEGENDARY"), APOCALYPTIC("§l§4APOCALYPTIC");
		private final String value;
		private RARITY(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
		/**
		 * Matches with Objects.equals, so fromString(null) returns NULL because its value is null.
		 * A string equal to no value, such as one missing the formatting prefix, returns null.
		 */
		public static RARITY fromString(String str) {
			for (RARITY rar : RARITY.values()) {
				if (Objects.equals(rar.getValue(), str)) {
					return rar;
				}
			}
			return null;
		}
	}
	/**
	 * Keys for the switches in custom_explosion, pre_effects, tick_effects and custom_render. A
	 * value with no case in a switch just falls through that switch with no effect.
	 */
	public static enum CustomExplosionType {
		TEST, ERUPT, HELLFIRE, SPIRAL, SHOWER, CHAIN_REACTION, METEORITE_SHOWER,
		RAGE, HELLEVATOR, FIRE, SHOCKWAVE, INVISIBLE, CHUNK_VAPO, METEORITE,
		SINKHOLE, CORE_COLLAPSE, SOLAR_FLARE, ATOM_SPLITTER, NUKE, FLATTEN,
		DOOM_HOLE, ELLIPTICALE, DIMENSIONAL_COLLAPSE, SQUISHY, GRAVITY, DEATHRAY,
		CREEPER, THUNDERLORD, INVERT, FROZEN_OVER, BLACKHOLE, EARTHQUAKE, RAYCAST,
		ERROR, IMPLOSION, APOCALYPSE_TOWER, ORBIT_EFFECT, VOLCANO, VOLCANO_MAGMA,
		TORNADO, TESSERACT, PRISM, UNIVERSE_SPLITTER, APOCALYPSE, ORE, ZOMBIE,
		DARKNESS, HONEARTH, SUMMON_BLAZE_KING, SUMMON_CREEPER_KING, SUMMON_ENDERMAN_KING,
		SUMMON_WITHER_KING, TEST2
	}
	/**
	 * Holds the INSTANT_IGNITER reference read when this class initialises. A later reassignment
	 * of that field would not be seen here.
	 */
	public static RegistryObject<Item> INSTANT_FLINT_AND_STEEL = ApocalypseTntModItems.INSTANT_IGNITER;
	/**
	 * One shared Random for all effects, including lambdas scheduled with queueServerWork. The
	 * two-argument nextInt and nextDouble exclude the upper bound, so nextInt(-125, 125) yields
	 * -125 to 124.
	 */
	private static final Random random_src = new Random();
	/**
	 * Runs only on a ServerLevel and does nothing on the client. tnt may be null, which is why
	 * owner copies are guarded. x, y and z are block coordinates, so several cases add 0.5 to
	 * reach a block centre.
	 */
	public static final void custom_explosion(CustomExplosionType id, RegisterList.RawExplosionSettings settings,
											  int x, int y, int z, Level level, @Nullable CustomPrimedTNT.PrimedEntity tnt) {
		if (level instanceof ServerLevel serverLevel) {
			// minSec is the section offset the fast block helpers take. As getRealHeight shows,
			// array index + minSec gives a section's y.
			int minSec = serverLevel.m_151560_();
			switch (id) {
				case TEST: {
					long lastTime = System.nanoTime();
					System.out.println((System.nanoTime() - lastTime) + " ns for TEST");
				} break;
				// Width and height fall back to the radius when they are 0, the same fallback
				// HONEARTH uses. The elapsed nanoseconds are printed to standard output.
				case TEST2: {
					long lastTime2 = System.nanoTime();
					ExplosionHandler.regularCuboidReplace(serverLevel, x, y, z,
							settings.getRadius(), settings.getWidth() != 0 ? settings.getWidth() : settings.getRadius(),
							settings.getHeight() != 0 ? settings.getHeight() : settings.getRadius(),
							settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(),
							settings.getBlockFilter(), settings.deathMessage(), tnt);
					System.out.println((System.nanoTime() - lastTime2) + " ns for TEST2");
				} break;
				case ERUPT: {
					// Two-step lookup. The block gives its raw settings, and the settings' tnt
					// name keys the entity type map. If fast_vanilla were registered without an
					// entity type, .get() on the missing map entry would throw.
					RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(fast_vanilla.get());
					EntityType<?> tntType = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
					// Fifty children spawn within ±2 blocks horizontally and 1 to 2 blocks above.
					// Their fuses are fast_vanilla's fuse minus 0 to 19, so they go off over a
					// spread of up to 20 values instead of all at once.
					for (int i = 0; i < 50; ++i) {
						CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) tntType.m_20615_(level);
						primedtnt.setup(fast_vanilla.get());
						if (tnt != null)
							primedtnt.setOwner(tnt.m_19749_());
						primedtnt.m_6034_(x + random_src.nextDouble(-2d, 2d), y + random_src.nextDouble(1d, 2d), z + random_src.nextDouble(-2d, 2d));
						primedtnt.m_32085_(tnt_settings.getFuseTime() - random_src.nextInt(0, 20));
						level.m_7967_(primedtnt);
					}
					// The knockback pulse is centred two blocks below the blast with radius 5 and
					// a (1, 1.5, 1) vector, so nearby entities are thrown mostly upward along with
					// the children.
					ExplosionHandler.knockbackTNT(serverLevel, x, y - 2, z, 5, 0,
						new Vec3(1, 1.5, 1), false, null, tnt);
				} break;
				case FIRE: {
					PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(x + 0.5, y + 0.5, z + 0.5, 8));
				} break;
				case HELLFIRE: {
					// Delay i / 2 with integer division puts two blasts on each delay from 0 to
					// 74. Each picks a random spot up to 125 blocks away horizontally and 3
					// vertically, with power 8 to 12. The random values are drawn when the lambda
					// runs, not when it is queued.
					for (int i = 0; i < 150; ++i) {
						ApocalypseTntMod.queueServerWork(i / 2, () ->
								FasterExplosion.level_explode(serverLevel, tnt, x + random_src.nextInt(-125, 125),
									y + random_src.nextInt(-3, 3), z + random_src.nextInt(-125, 125),
									random_src.nextFloat(8f, 12f), true));
					}
					// Scheduled at delay 100, after the last of the random blasts.
					ApocalypseTntMod.queueServerWork(100, () -> {
						level.m_6263_(null, x, y, z, SoundEvents.f_12563_, SoundSource.BLOCKS, 30f, 1f);
						ExplosionHandler.regularEllipsoid(serverLevel, x, y, z,
							settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(),
							settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(),
							settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(),
							settings.isFixedKnockback(), settings.getFrustumUp(), settings.getFrustumDown(),
							settings.deathMessage(), tnt);
						// Five columns, the centre and its four diagonal neighbours, each get
						// soulSoil at the lowest y and soulF on top of it. The calls run after the
						// ellipsoid, so the crater cannot remove them.
						int lowest = serverLevel.m_141937_();
						BlockState soulSoil = Blocks.f_50136_.m_49966_();
						BlockState soulF = Blocks.f_50084_.m_49966_();
						serverLevel.m_7731_(new BlockPos(x, lowest, z), soulSoil, 3);
						serverLevel.m_7731_(new BlockPos(x, lowest + 1, z), soulF, 3);
						serverLevel.m_7731_(new BlockPos(x + 1, lowest, z + 1), soulSoil, 3);
						serverLevel.m_7731_(new BlockPos(x + 1, lowest + 1, z + 1), soulF, 3);
						serverLevel.m_7731_(new BlockPos(x - 1, lowest, z - 1), soulSoil, 3);
						serverLevel.m_7731_(new BlockPos(x - 1, lowest + 1, z - 1), soulF, 3);
						serverLevel.m_7731_(new BlockPos(x - 1, lowest, z + 1), soulSoil, 3);
						serverLevel.m_7731_(new BlockPos(x - 1, lowest + 1, z + 1), soulF, 3);
						serverLevel.m_7731_(new BlockPos(x + 1, lowest, z - 1), soulSoil, 3);
						serverLevel.m_7731_(new BlockPos(x + 1, lowest + 1, z - 1), soulF, 3);
					});
				} break;
				case SPIRAL: {
					FasterExplosion.level_explode(serverLevel, tnt, x, y, z, 5f, false);
				} break;
				// With the tnt_shower entry: x spreads ±50, z spreads ±50, and 100 children spawn
				// with fuse (int) 120f = 120.
				case SHOWER: {
					RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(fast_vanilla.get());
					EntityType<?> tntType = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
					int width = settings.getRadius();
					int depth = settings.getWidth() > 0 ? settings.getWidth() : settings.getRadius();
					// The spawn layer is computed once for the whole shower, y + height plus -10
					// to 9, clamped between m_141937_() and m_151558_(). For a blast at y 70 with
					// height 50, every child spawns at one y between 110 and 129.
					int height = Math.max(level.m_141937_(), Math.min(random_src.nextInt(-10, 10) + y + settings.getHeight(), level.m_151558_()));
					int number = settings.getBlockDifference();
					int fuse_time = (int)settings.getCraterBlockChance();
					for (int i = 0; i < number; ++i){
						CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) tntType.m_20615_(level);
						primedtnt.setup(fast_vanilla.get());
						if (tnt != null)
							primedtnt.setOwner(tnt.m_19749_());
						primedtnt.m_6034_(x + random_src.nextDouble(-width, width), height, z + random_src.nextDouble(-depth, depth));
						primedtnt.m_32085_(fuse_time);
						// Each child gets its own radius from 0 to 7. A 0 is possible, so some
						// children may do little or nothing.
						primedtnt.setRadius(random_src.nextInt(8));
						level.m_7967_(primedtnt);
					}
				} break;
				case GRAVITY: {
					// The box reaches 20 blocks in each direction. The effect, 100 duration and
					// amplifier 1, is given only to living entities that pass m_6084_().
					AABB bounds = new AABB(x - 20, y - 20, z - 20, x + 20, y + 20, z + 20);
					List<Entity> entity_list = serverLevel.m_6249_(null, bounds, (candidate) -> true);
					for (Entity entity : entity_list) {
						if (entity instanceof LivingEntity living && entity.m_6084_()) {
							living.m_147207_(new MobEffectInstance(MobEffects.f_19620_, 100, 1, false, true), null);
						}
					}
					moveBlocksCube(serverLevel, x, y, z, 6);
				} break;
				case CHAIN_REACTION: {
					BlockState fastVanillaState = fast_vanilla.get().m_49966_();
					int[] signs = {-1, 1};
					// For radius 20, i runs 1..19 and j 1..i−1, and each (i, j) pair is placed in
					// four sign quadrants, giving 4 × (0 + 1 + … + 18) = 684 blocks. They sit at x
					// ± 3i, z ± 3j, one block above the blast, and only where j < i, so each
					// quadrant fills a triangle and not a full square.
					for (int i = 1; i < settings.getRadius(); ++i) {
						for (int j = 1; j < i; ++j) {
							for (int sx : signs) {
								for (int sy : signs) {
									ExplosionHandler.setBlockFastPosition(serverLevel,
										new BlockPos(x + i * 3 * sx, y + 1, z + j * 3 * sy), minSec, fastVanillaState, null);
								}
							}
						}
					}
					FasterExplosion.level_explode(serverLevel, tnt, x, y, z, 8f, false);
				} break;
				case METEORITE: {
					// The constructor receives the blast point and (0, -5, 0). The position is
					// then moved 75 blocks above, so the meteorite spawns high over the target.
					MeteoriteEntity meteorite = new MeteoriteEntity(level, x, y, z, 0, -5, 0,
						RegisterList.registryID_names.indexOf(settings.getTntName()));
					meteorite.m_6034_(x, y + 75, z);
					if (tnt != null)
						meteorite.m_5602_(tnt.m_19749_());
					level.m_7967_(meteorite);
				} break;
				case METEORITE_SHOWER: {
					// Fifty meteors spawn within ±50 blocks horizontally and 25 to 200 blocks
					// above, each with a downward value from -7 to -4 as the fifth constructor
					// argument.
					for (int i = 0; i < 50; ++i) {
						MeteoriteEntity meteor = new MeteoriteEntity(level, x + random_src.nextDouble(-50d, 50d), y + random_src.nextDouble(25d, 200d),
								z + random_src.nextDouble(-50d, 50d), 0, random_src.nextDouble(-7d, -4d), 0,
								RegisterList.registryID_names.indexOf(settings.getTntName()));
						if (tnt != null)
							meteor.m_5602_(tnt.m_19749_());
						level.m_7967_(meteor);
					}
				} break;
				case DEATHRAY: {
					// No owner is set here, unlike the meteorites. The primed entity is not passed
					// on.
					DeathRayEntity deathray = new DeathRayEntity(level, x, y, z);
					level.m_7967_(deathray);
				} break;
				case ZOMBIE: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					serverLevel.m_8615_(18000L); //make the time night to spawn zombies
					// The two mutable positions are reused across all 100 attempts instead of
					// allocating two positions per attempt.
					FastMutableBlockPos pos = new FastMutableBlockPos(), belowPos = new FastMutableBlockPos();
					// Up to 100 attempts within ±50 blocks. An attempt only spawns if the surface
					// position passes m_46859_ and the block below passes m_60838_, so fewer
					// zombies appear over water or uneven ground.
					for (int i = 0; i < 100; ++i) {
						int rand_x = x + random_src.nextInt(-50, 50);
						int rand_z = z + random_src.nextInt(-50, 50);
						int y_up = serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, rand_x, rand_z);
						pos.set(rand_x, y_up, rand_z);
						belowPos.set(rand_x, y_up - 1, rand_z);
						if (serverLevel.m_46859_(pos) && serverLevel.m_8055_(belowPos).m_60838_(serverLevel, belowPos)) {
							Zombie zombie = new Zombie(serverLevel);
							zombie.m_7678_(pos.m_123341_() + 0.5d, pos.m_123342_(), pos.m_123343_() + 0.5d, random_src.nextFloat() * 360, 0);
							serverLevel.m_7967_(zombie);
						}
					}
					Giant giant = new Giant(EntityType.f_20454_, serverLevel);
					giant.m_7678_(x + 0.5d, y, z + 0.5d, random_src.nextFloat() * 360, 0);
					serverLevel.m_7967_(giant);
				} break;
				case CREEPER: {
					// One tag is built and loaded into all 75 creepers. Its fuse of 160 and
					// ignited flag give every creeper the same countdown.
					CompoundTag tag = new CompoundTag();
					tag.m_128344_("Invulnerable", (byte) 1);
					tag.m_128379_("powered", true);
					tag.m_128350_("Health", 10000f);
					tag.m_128376_("Fuse", (short) 160);
					tag.m_128344_("ExplosionRadius", (byte) 4);
					tag.m_128379_("ignited", true);
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					for (int i = 0; i < 75; ++i) {
						Creeper creeper = new Creeper(EntityType.f_20558_, serverLevel);
						creeper.m_7678_(x + random_src.nextDouble(-50d, 50d) + 0.5d, y + random_src.nextDouble(50d, 100d), z + random_src.nextDouble(-50d, 50d) + 0.5d, random_src.nextFloat() * 360, 0);
						creeper.m_7378_(tag);
						// The attribute may be missing, so the base value is only set to 1000 when
						// m_21051_ returns one. m_21153_ is called either way.
						AttributeInstance maxHp = creeper.m_21051_(Attributes.f_22276_);
						if (maxHp != null)
							maxHp.m_22100_(1000);
						creeper.m_21153_(1000);
						creeper.m_20331_(true);
						serverLevel.m_7967_(creeper);
					}
				} break;
				case CORE_COLLAPSE: {
					// Centred at the level's lowest y with the 5000 radius. The height is the
					// truncated 1.5 × m_141928_(), so the ellipsoid reaches upward from the bottom
					// of the world.
					ExplosionHandler.regularEllipsoid(serverLevel, x, serverLevel.m_141937_(), z,
						settings.getRadius(), (int)(serverLevel.m_141928_() * 1.5),
						settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(),
						settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(),
						settings.getKnockback(), settings.isFixedKnockback(), settings.getFrustumUp(),
						settings.getFrustumDown(), settings.deathMessage(), tnt);
				} break;
				case DARKNESS: {
					serverLevel.m_8615_(18000L); //night time
					// A single effect instance with duration -1 and amplifier 255, given to every
					// ServerPlayer that m_6907_() returns for this level.
					MobEffectInstance infiniBlindness = new MobEffectInstance(MobEffects.f_19610_, -1, 255, false, true);
					for (ServerPlayer player : serverLevel.m_6907_()) {
						player.m_7292_(infiniBlindness);
					}
				} break;
				case HONEARTH: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					serverLevel.m_8615_(18000L); //make the time night to spawn such mobs
					// Width and height are 0 for hell_on_earth, so both fall back to the radius of
					// 1000.
					ExplosionHandler.regularCuboidReplace(serverLevel, x, y, z,
						settings.getRadius(), settings.getWidth() != 0 ? settings.getWidth() : settings.getRadius(),
						settings.getHeight() != 0 ? settings.getHeight() : settings.getRadius(),
						settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(),
						settings.getBlockFilter(), settings.deathMessage(), tnt);
					// Forty attempts within ±200 blocks. Lightning and a blast of power 4 to 12
					// only happen where the surface position passes m_46859_ and the block below
					// passes m_60838_.
					for (int i = 0; i < 40; ++i) {
						int rand_x = x + random_src.nextInt(-200, 200);
						int rand_z = z + random_src.nextInt(-200, 200);
						int y_up = serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, rand_x, rand_z);
						FastMutableBlockPos spawnPos = new FastMutableBlockPos();
						spawnPos.set(rand_x, y_up, rand_z);
						if (serverLevel.m_46859_(spawnPos) && serverLevel.m_8055_(spawnPos.m_7495_()).m_60838_(serverLevel, spawnPos.m_7495_())) {
							//spawn lightning bolt and explode at its place
							LightningBolt bolt = new LightningBolt(EntityType.f_20465_, serverLevel);
							bolt.m_7678_(spawnPos.m_123341_() + 0.5d, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5d, random_src.nextFloat() * 360, 0);
							serverLevel.m_7967_(bolt);
							FasterExplosion.level_explode(serverLevel, tnt,
								rand_x, y_up, rand_z, random_src.nextFloat(4f, 12f), true);
						}
					}
					// Spawn pool picked with equal chance. The FlyingMob check below applies to
					// whichever of these types extend it.
					EntityType<?>[] entities = {
							EntityType.f_20453_, EntityType.f_20551_, EntityType.f_20509_,
							EntityType.f_20497_, EntityType.f_20511_, EntityType.f_20512_
					};
					// 150 creatures within ±50 blocks. Flying ones spawn 20 to 40 above the
					// surface and the others on it, at the block centre with a random yaw.
					for (int i = 0; i < 150; ++i) {
						int rand_x = x + random_src.nextInt(-50, 50);
						int rand_z = z + random_src.nextInt(-50, 50);
						int y_up = serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, rand_x, rand_z);
						Entity nether_creature = entities[random_src.nextInt(entities.length)].m_20615_(serverLevel);
						nether_creature.m_7678_(rand_x + 0.5d, nether_creature instanceof FlyingMob ? y_up + random_src.nextDouble(20, 40) : y_up,
							rand_z + 0.5d, random_src.nextFloat() * 360, 0);
						serverLevel.m_7967_(nether_creature);
					}
				} break;
				case ORE: {
					// Six ore blocks. Nine in ten picks come from the first three entries of
					// ore_tnt_blocks and one in ten from indices 3 to 5. They spawn 4 to 9 blocks
					// above, within −2 to 2 blocks horizontally.
					for (int i = 0; i < 6; ++i) {
						BlockState fallingOre = ore_tnt_blocks[random_src.nextFloat() < 0.9f ? random_src.nextInt(3) : random_src.nextInt(3, ore_tnt_blocks.length)];
						FallingBlockEntity entity = FallingBlockEntity.m_201971_(serverLevel, new BlockPos(
							x + random_src.nextInt(-2, 3), y + random_src.nextInt(4, 10),
							z + random_src.nextInt(-2, 3)), fallingOre);
						double dx = entity.m_20185_() - x;
						double dz = entity.m_20189_() - z;
						// The horizontal distance is floored at 0.1 so the division stays finite
						// for a block that spawns on the centre column. For dx = 2, dz = 0 the
						// push is 0.4 along x plus a random part of up to 0.4 per axis from the
						// level's random source.
						double dist = Math.sqrt(dx * dx + dz * dz);
						if (dist < 0.1)
							dist = 0.1;
						double velX = (dx / dist) * 0.4 + serverLevel.f_46441_.m_188500_() * 0.4;
						double velZ = (dz / dist) * 0.4 + serverLevel.f_46441_.m_188500_() * 0.4;
						entity.m_20334_(velX, 0.1, velZ);
						// The server alone changed the velocity, so the packet is needed for
						// clients to see the throw.
						syncMovement(entity, serverLevel);
					}
				} break;
				case NUKE: {
					ApocalypseTntMod.queueServerWork(10, () -> {
						PacketHandlerIntern.CHANNEL.send(
								PacketDistributor.ALL.noArg(),
								new ParticleDrawer(x, y, z, 1));
					});
				} break;
				case FROZEN_OVER: {
					// Half the radius and half the height plus 2 blocks, with integer division.
					// Radius 450 and height 75 give 227 and 39.
					AABB freeze_bounds = new AABB(x - settings.getRadius() / 2 - 2, y - settings.getHeight() / 2 - 2,
							z - settings.getRadius() / 2 - 2, x + settings.getRadius() / 2 + 2,
							y + settings.getHeight() / 2 + 2, z + settings.getRadius() / 2 + 2);
					List<Entity> to_freeze = serverLevel.m_6249_(null, freeze_bounds, (candidate) -> true);
					for (Entity entity : to_freeze) {
						// Only entities passing m_142079_ are changed. Each one gets
						// m_146924_(true), and m_146917_ receives the value of m_146891_().
						if (entity.m_142079_()) {
							entity.m_146924_(true);
							entity.m_146917_(entity.m_146891_());
						}
					}
				} break;
				case FLATTEN: {
					// >> 1 << 1 clears the lowest bit, rounding the distance to the top bound down
					// to an even number. A distance of 255 becomes 254.
					int tBh = (serverLevel.m_151558_() - y) >> 1 << 1;
					int tBhHalf = tBh / 2 + ((tBh & 1) == 1 ? 1 : 0);
					// The cuboid is centred tBhHalf above y with height tBh, so it spans from the
					// block's y up toward the top bound.
					ExplosionHandler.regularCuboid(serverLevel, x, y + tBhHalf, z,
						settings.getRadius(), settings.getWidth(), tBh, settings.getKeepBedrock(),
						settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(),
						settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(),
						settings.getCraterBlockChance(), settings.deathMessage(), tnt);
				} break;
				case CHUNK_VAPO: {
					// Radius, width and height come straight from the settings, with no fallback
					// when a value is 0.
					ExplosionHandler.chunkwiseCuboid(serverLevel, x, y, z,
						settings.getRadius(), settings.getWidth(), settings.getHeight(), settings.getKeepBedrock(),
						settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(),
						settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(),
						settings.getCraterBlockChance(), settings.deathMessage(), tnt);
				} break;
				case SUMMON_BLAZE_KING: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					BlazeKingNucleus nucleus = new BlazeKingNucleus(ApocalypseTntModEntities.NUCLEUS.get(), serverLevel);
					// The boss is placed five blocks above the blast position. The three other
					// summon cases follow the same pattern.
					nucleus.m_6027_(x, y + 5, z);
					serverLevel.m_7967_(nucleus);
				} break;
				case SUMMON_CREEPER_KING: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					CreeperKingProtonos protonos = new CreeperKingProtonos(ApocalypseTntModEntities.PROTONOS.get(), serverLevel);
					protonos.m_6027_(x, y + 5, z);
					serverLevel.m_7967_(protonos);
				} break;
				case SUMMON_ENDERMAN_KING: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					EndermanKingElectronos electronos = new EndermanKingElectronos(ApocalypseTntModEntities.ELECTRONOS.get(), serverLevel);
					electronos.m_6027_(x, y + 5, z);
					serverLevel.m_7967_(electronos);
				} break;
				case SUMMON_WITHER_KING: {
					serverLevel.m_7654_().m_129827_(Difficulty.HARD, true);
					WitherKingAtomos atomos = new WitherKingAtomos(ApocalypseTntModEntities.ATOMOS.get(), serverLevel);
					atomos.m_6027_(x, y + 5, z);
					serverLevel.m_7967_(atomos);
				} break;
				case ERROR: {
					// getRealHeight returns the y of the topmost non-air block at or below y. The
					// error block replaces the block one below that y.
					serverLevel.m_7731_(BlockPos.m_274561_(x, getRealHeight(serverLevel, y, x, z) - 1, z), ApocalypseTntModBlocks.ERROR_BLOCK.get().m_49966_(), 3);
				} break;
				case RAYCAST: {
					// Radius, then 0, then a step of 1.25f. castRay must run before finalizeRay.
					Raycast ray = new Raycast(serverLevel, x, y, z,
						settings.getRadius(), 0, 1.25f);
					ray.castRay();
					ray.finalizeRay();
				} break;
			}
		}
	}
	/**
	 * Server-side setup, keyed by the settings' custom type. Every case except HELLFIRE
	 * dereferences tnt directly, so callers must pass a non-null entity. HELLFIRE checks for null
	 * inside each scheduled lambda, because those run later.
	 */
	public static final void pre_effects(Level level, CustomPrimedTNT.PrimedEntity tnt, RegisterList.RawExplosionSettings settings) {
		if (level instanceof ServerLevel serverLevel) {
			CustomExplosionType type = settings.getCustom();
			if (type == null)
				return;
			switch (type) {
				case HELLFIRE: {
					// For hellfire_tnt's fuse of 20: (20 + 100) / 5 = 24 bursts at delays 0, 5, …,
					// 115. Each lambda reads the entity's position when it runs, so the particles
					// follow it.
					int rounds = (settings.getFuseTime() + 100) / 5;
					for (int i = 0; i < rounds; ++i) {
						ApocalypseTntMod.queueServerWork(i * 5, () -> {
							if (tnt != null) {
								PacketHandlerIntern.CHANNEL.send(
										PacketDistributor.ALL.noArg(),
										new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 6));
							}
						});
					}
				} break;
				case SPIRAL: {
					// Clears any motion before SPIRAL's tick takes over, which then lifts it at
					// 0.3 until fuse 100.
					tnt.m_20334_(0, 0, 0);
					syncMovement(tnt, serverLevel);
				} break;
				case DEATHRAY:{
					tnt.m_20334_(0, 0.7, 0);
					// With gravity turned off, the 0.7 upward velocity set just before is not
					// slowed by it.
					tnt.m_20242_(true);
					syncMovement(tnt, serverLevel);
				} break;
				case ZOMBIE: {
					PacketHandlerIntern.CHANNEL.send(
						PacketDistributor.ALL.noArg(),
						new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 6, tnt.m_20189_(), 13));
				} break;
				case CREEPER: {
					PacketHandlerIntern.CHANNEL.send(
						PacketDistributor.ALL.noArg(),
						new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 6, tnt.m_20189_(), 12));
				} break;
				case HONEARTH: {
					tnt.m_20334_(0, 1, 0);
					tnt.m_20242_(true);
					syncMovement(tnt, serverLevel);
				} break;
				case ORE: {
					// (0, 0.8, 0) goes to m_246865_ instead of replacing the velocity as the other
					// cases do.
					tnt.m_246865_(new Vec3(0, 0.8, 0));
					syncMovement(tnt, serverLevel);
				} break;
				case SUMMON_BLAZE_KING:
				case SUMMON_CREEPER_KING:
				case SUMMON_ENDERMAN_KING: {
					// The three king summons float up slowly at 0.05 per tick value without
					// gravity. The tick cases then add particles and sounds on top.
					tnt.m_20242_(true);
					tnt.m_20334_(0, 0.05, 0);
					syncMovement(tnt, serverLevel);
				} break;
				case SUMMON_WITHER_KING: {
					WitherKingAtomos.message(serverLevel, "apocalypse_tnt.atomos.lines.primed_tnt", tnt.m_20183_());
					tnt.m_20242_(true);
					tnt.m_20334_(0, 0.05, 0);
					// The position is unboxed to a Double, minus 1. SUMMON_WITHER_KING's tick
					// reads it back with an instanceof Double check at fuse 320. The
					// AtomosSummonBuilder only replaces it at fuse 255, so the read must stay
					// before that.
					tnt.f_19794_ = true;
					syncMovement(tnt, serverLevel);
					tnt.setExtraData(tnt.m_20186_() - 1);
				} break;
				case ERROR: {
					tnt.m_20242_(true);
					tnt.f_19794_ = true;
					tnt.m_20256_(Vec3.f_82478_);
					syncMovement(tnt, serverLevel);
					// Anchor for ERROR's tick, which jitters the entity around this fixed point
					// instead of around its moving position.
					tnt.setExtraData(new FastMutableBlockPos(tnt.m_20182_()));
				} break;
				// RAGE's tick casts this back to BlockPos and uses it as the centre of its random
				// teleports, so the blasts stay around the starting spot.
				case RAGE: tnt.setExtraData(tnt.m_20183_()); break;
				case EARTHQUAKE:
				case BLACKHOLE:
				case SINKHOLE: {
					tnt.m_20242_(true);
					tnt.m_20256_(Vec3.f_82478_);
					syncMovement(tnt, serverLevel);
				} break;
				case ORBIT_EFFECT : {
					tnt.m_20242_(true);
					tnt.m_20334_(0, 0.8, 0);
					syncMovement(tnt, serverLevel);
				} break;
				case ATOM_SPLITTER : {
					// Eight electron entities are tied to the primed TNT, each with 1.5f and a
					// random value from 0.2 to 0.5.
					for (int i = 0; i < 8; ++i) {
						AtomElectronEntity atom = new AtomElectronEntity(level, tnt, 1.5f, random_src.nextFloat(0.2f, 0.5f));
						level.m_7967_(atom);
					}
				} break;
				case THUNDERLORD: {
					tnt.m_20334_(0, 0.3, 0);
					tnt.m_20242_(true);
					syncMovement(tnt, serverLevel);
				} break;
				case APOCALYPSE_TOWER : {
					tnt.m_20242_(true);
					tnt.m_20256_(Vec3.f_82478_);
					syncMovement(tnt, serverLevel);
					// The builder receives the entity. The tick casts extra data back to this type
					// and discards the entity if it is null. The next two cases follow the same
					// pattern.
					tnt.setExtraData(new ApocalypseTowerBuilder(serverLevel, tnt));
				} break;
				case UNIVERSE_SPLITTER : {
					tnt.m_20242_(true);
					tnt.m_20256_(Vec3.f_82478_);
					syncMovement(tnt, serverLevel);
					tnt.setExtraData(new UniverseSplitter(serverLevel, tnt));
				} break;
				case VOLCANO : {
					tnt.m_20242_(true);
					tnt.m_20256_(Vec3.f_82478_);
					syncMovement(tnt, serverLevel);
					tnt.setExtraData(new VolcanoBuilder(serverLevel, tnt));
				} break;
				case TESSERACT : {
					tnt.m_20242_(true);
					tnt.m_20334_(0, 0.75, 0);
					syncMovement(tnt, serverLevel);
				} break;
				case DIMENSIONAL_COLLAPSE: {
					tnt.m_20242_(true);
					tnt.m_20334_(0, 0.1, 0);
					syncMovement(tnt, serverLevel);
				} break;
				case PRISM: {
					tnt.m_20242_(true);
					tnt.m_20334_(0, 1.4, 0);
					// 180 is passed to m_146926_ before the upward launch at 1.4, with no gravity.
					tnt.m_146926_(180f);
					syncMovement(tnt, serverLevel);
				} break;
			}
		}
	}

	/**
	 * Sends the entity's current velocity in a motion packet to the players the chunk source lists
	 * for its chunk position. Callers invoke it right after changing velocity on the server.
	 */
	public static void syncMovement(Entity tnt, ServerLevel serverLevel) {
		Packet<?> motionpacket = new ClientboundSetEntityMotionPacket(tnt.m_19879_(), tnt.m_20184_());
		serverLevel.m_7726_().f_8325_.m_183262_(tnt.m_146902_(), false).forEach(
            player -> player.f_8906_.m_9829_(motionpacket));
	}
	public static void moveBlocksCube(ServerLevel serverLevel, double centerX, double centerY, double centerZ, int radius) {
		// The y range is shrunk by 2 at each end. Radius 6 at integer centres scans 13 x values, 9
		// y values and 13 z values, 1521 positions. floor and ceil have no effect on integer
		// centres.
		int minX = (int) Math.floor(centerX - radius);
		int maxX = (int) Math.ceil (centerX + radius);
		int minY = (int) Math.floor(centerY - radius + 2);
		int maxY = (int) Math.ceil (centerY + radius - 2);
		int minZ = (int) Math.floor(centerZ - radius);
		int maxZ = (int) Math.ceil (centerZ + radius);
		List<FallingBlockEntity> entities = new ArrayList<>();
		int minSec = serverLevel.m_151560_();
		//turn every non-air block in the cube into a falling block entity
		for (int x = minX; x <= maxX; ++x) {
			// Layers are scanned from the top down.
			for (int y = maxY; y >= minY; --y) {
				for (int z = minZ; z <= maxZ; ++z){
					BlockState state = ExplosionHandler.getBlockFastNOPOS(serverLevel, x, y, z, minSec);
					if (!state.m_60795_()) {
						BlockPos pos = new BlockPos(x, y, z);
						FallingBlockEntity entity = FallingBlockEntity.m_201971_(serverLevel, pos, state);
						//reset velocity and stop the entity being affected by gravity
						entity.m_20334_(0, 0, 0);
						entity.m_20242_(true);
						// Tells clients that gravity is off for this entity, the same change made
						// with m_20242_(true) on the server.
						SetFallingEntityGravity.createAndSend(entity, serverLevel);
						entities.add(entity);
					}
				}
			}
		}

		// Three stages run on the captured list: at delay 5 lift at 0.2, at 70 stop, at 100 turn
		// gravity back on and throw outward. Entities already removed, checked with m_213877_, or
		// failing m_6084_ are skipped.
		ApocalypseTntMod.queueServerWork(5, () -> {
			for (FallingBlockEntity fallingEntity : entities) {
				if (fallingEntity == null || fallingEntity.m_213877_())
					continue;
				if (fallingEntity.m_6084_()) {
					fallingEntity.m_20334_(0, 0.2, 0);
					fallingEntity.m_20242_(true);
					SetFallingEntityGravity.createAndSend(fallingEntity, serverLevel);
				}
			}
		});
		ApocalypseTntMod.queueServerWork(70, () -> {
			for (FallingBlockEntity fallingEntity : entities) {
				if (fallingEntity == null || fallingEntity.m_213877_())
					continue;
				if (fallingEntity.m_6084_()) {
					fallingEntity.m_20256_(Vec3.f_82478_);
					syncMovement(fallingEntity, serverLevel);
				}
			}
		});
		ApocalypseTntMod.queueServerWork(100, () -> {
			for (FallingBlockEntity fallingEntity : entities) {
				if (fallingEntity == null || fallingEntity.m_213877_())
					continue;
				if (fallingEntity.m_6084_()) {
					fallingEntity.m_20242_(false);
					double dx = fallingEntity.m_20185_() - centerX;
					double dz = fallingEntity.m_20189_() - centerZ;
					// Same outward throw as ORE. The horizontal distance is floored at 0.1, so a
					// block straight above the centre still gets a finite direction.
					double dist = Math.sqrt(dx * dx + dz * dz);
					if (dist < 0.1)
						dist = 0.1;
					double velX = (dx / dist) * 0.4 + serverLevel.f_46441_.m_188500_() * 0.4;
					double velZ = (dz / dist) * 0.4 + serverLevel.f_46441_.m_188500_() * 0.4;
					fallingEntity.m_20334_(velX, 0.1, velZ);
					syncMovement(fallingEntity, serverLevel);
				}
			}
		});
	}
	/**
	 * sin 60°, about 0.866. The three base vertices sit at angles 120° apart on a circle of radius
	 * width.
	 */
	private static final float HALF_SQRT_3 = (float)(Math.sqrt(3) / 2);
	/**
	 * Called with the remaining fuse from m_32100_. Where the fuse is written back with m_32085_,
	 * RAGE and HELLEVATOR keep the value read at the start of the call. HELLEVATOR writes 1 to end
	 * the sequence. On the client only PRISM does anything.
	 */
	public static void tick_effects(Level level, CustomPrimedTNT.PrimedEntity tnt, RegisterList.RawExplosionSettings settings) {
		CustomExplosionType type = settings.getCustom();
		if (type == null)
			return;
		if (level instanceof ServerLevel serverLevel) {
			int fuse = tnt.m_32100_();
			int minSec = serverLevel.m_151560_();
			switch (type) {
				case ERUPT: {
					serverLevel.m_8767_(ParticleTypes.f_123744_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0d, 0d, 0d, 0.1d);
				} break;
				case FIRE: {
					serverLevel.m_8767_(ParticleTypes.f_175834_, tnt.m_20185_(), tnt.m_20186_() + 0.95d, tnt.m_20189_(), 1, 0d, 0d, 0d, 0d);
				} break;
				case HELLFIRE: {
					serverLevel.m_8767_(ParticleTypes.f_123745_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 20, 0d, 0.1d, 0d, 0.01d);
				} break;
				case SPIRAL: {
					// Below fuse 100 the entity hovers, spins and fires children. At 100 or more
					// it rises and draws a particle spiral.
					if (fuse < 100) {
						tnt.m_20242_(true);
						// != compares references, so this is true until the velocity has been set
						// to that exact constant. After the first reset the packet is no longer
						// resent. The same check appears in several cases below.
						if (tnt.m_20184_() != Vec3.f_82478_) {
							tnt.m_20256_(Vec3.f_82478_);
							syncMovement(tnt, serverLevel);
						}
						// Yaw grows by 19 to 22 per call, turning the firing direction.
						tnt.m_146922_(tnt.m_146908_() + random_src.nextFloat(19f, 22f));
						// Three calls in four, on average, launch a fast_vanilla child along the
						// look direction. The upward part is 1.5 × the direction's y plus a random
						// 0 to 0.5, and its fuse is shortened by 0 to 9.
						if (random_src.nextFloat() < 0.75) {
							RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(fast_vanilla.get());
							EntityType<?> tntType = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
							CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) tntType.m_20615_(level);
							primedtnt.setup(fast_vanilla.get());
							primedtnt.setOwner(tnt.m_19749_());
							Vec3 direction = tnt.m_20154_();
							primedtnt.m_7678_(tnt.m_20185_() + direction.f_82479_, tnt.m_20186_() + tnt.m_20192_() + direction.f_82480_, tnt.m_20189_() + direction.f_82481_, 0, 0);
							primedtnt.m_20334_(direction.f_82479_ * random_src.nextFloat(0.25f, 1.5f), (direction.f_82480_ * 1.5f) + random_src.nextFloat(0.5f), direction.f_82481_ * random_src.nextFloat(0.25f, 1.5f));
							primedtnt.m_32085_(tnt_settings.getFuseTime() - random_src.nextInt(10));
							level.m_7967_(primedtnt);
						}
					}
					else {
						// Exact double comparison. Once the upward velocity is 0.3 the packet is
						// not resent.
						if (tnt.m_20184_().f_82480_ != 0.3) {
							tnt.m_20334_(0, 0.3, 0);
							syncMovement(tnt, serverLevel);
						}
						// The angle persists between calls as a boxed Float in extra data,
						// starting at 0.
						float angle = (float)(tnt.getExtraData() != null ? tnt.getExtraData() : 0f);
						// Ten particles per call step the angle by 0.25, 2.5 radians in total. The
						// orbit radius grows from 0.5 to 1.4 as each particle drops up to 0.9
						// blocks.
						for (int i = 0; i < 10; ++i) {
							float bounce = i / 10f;
							angle += 0.25f;
							float offsetX = (float)Math.cos(angle) * (0.5f + bounce);
							float offsetZ = (float)Math.sin(angle) * (0.5f + bounce);
							serverLevel.m_8767_(ParticleTypes.f_123748_, tnt.m_20185_() + offsetX, tnt.m_20186_() - bounce, tnt.m_20189_() + offsetZ, 1, 0d, 0d, 0d, 0d);
						}
						tnt.setExtraData(angle);
					}
				} break;
				case GRAVITY: {
					serverLevel.m_8767_(ParticleTypes.f_123789_, tnt.m_20185_() + random_src.nextFloat() - 0.5, tnt.m_20186_() + random_src.nextFloat() + 0.5, tnt.m_20189_() + random_src.nextFloat() - 0.5, 20, 0d, -0.75d, 0d, 0.01d);
				} break;
				case CORE_COLLAPSE: {
					// Drawer id 14 gets the fuse values elapsed since priming, so the client
					// effect can follow how far the countdown has come.
					PacketHandlerIntern.CHANNEL.send(
						PacketDistributor.ALL.noArg(),
						new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 0.5, tnt.m_20189_(), 14,
								settings.getFuseTime() - fuse));
				} break;
				case ORE: {
					// Yaw turns by 6 to 10 per call, so the even-fuse drops below fan out in a
					// circle.
					tnt.m_146922_(tnt.m_146908_() + random_src.nextFloat(6, 10));
					if (fuse % 2 == 0) {
						Vec3 direction = tnt.m_20154_();
						// On even fuse values a copy of one drop is thrown from in front of the
						// TNT. 70% come from the first three entries and 30% from indices 3 to 5.
						ItemEntity item = new ItemEntity(level, tnt.m_20185_() + direction.f_82479_, tnt.m_20186_() + tnt.m_20192_() + direction.f_82480_,
								tnt.m_20189_() + direction.f_82481_, ore_tnt_drops[random_src.nextFloat() < 0.7f ? random_src.nextInt(3) : random_src.nextInt(3, ore_tnt_drops.length)].m_41777_());
						item.m_20334_(direction.f_82479_ * random_src.nextFloat(0.1f, 0.5f), direction.f_82480_ + random_src.nextFloat(1f), direction.f_82481_ * random_src.nextFloat(0.1f, 0.5f));
						level.m_7967_(item);
					}
					serverLevel.m_8767_(ParticleTypes.f_123748_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 4, 0d, 0d, 0d, 1d);
				} break;
				case FROZEN_OVER: {
					serverLevel.m_8767_(ParticleTypes.f_175821_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 20, 0d, 0.1d, 0d, 0.01d);
				} break;
				case CHUNK_VAPO: {
					if (fuse % 5 == 0) {
						// & ~15 rounds the block x and z down to a multiple of 16: 37 becomes
						// 32, -5 becomes -16.
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20183_().m_123341_() & ~15, tnt.m_20186_(), tnt.m_20183_().m_123343_() & ~15, 10));
					}
				} break;
				case SUMMON_BLAZE_KING: {
					serverLevel.m_8767_(ParticleTypes.f_123792_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0d, 0d, 0d, 0.1d);
					serverLevel.m_8767_(ParticleTypes.f_123756_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0d, 0.1d, 0d, 0.8d);
					// Sound every 40 fuse values.
					if (fuse % 40 == 0) {
						level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_11701_, SoundSource.HOSTILE, 2f, 1f);
					}
				} break;
				case SUMMON_CREEPER_KING: {
					// The swing value goes to drawer id 16 on every call. It combines m_6080_
					// converted from degrees to radians with 0.25 × Mth.m_14089_ of f_19797_ ×
					// 0.6662.
					float swing = tnt.m_6080_() * ((float)Math.PI / 180F) + Mth.m_14089_(tnt.f_19797_ * 0.6662F) * 0.25F; ///get animation swing time

					PacketHandlerIntern.CHANNEL.send(
						PacketDistributor.ALL.noArg(),
						new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 16, swing));
					if (fuse % 40 == 0) {
						level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_11836_, SoundSource.HOSTILE, 2f, 1f);
					}
				} break;
				case SUMMON_ENDERMAN_KING: {
					float swing = tnt.m_6080_() * ((float)Math.PI / 180F) + Mth.m_14089_(tnt.f_19797_ * 0.6662F) * 0.25F; ///get animation swing time

					PacketHandlerIntern.CHANNEL.send(
						PacketDistributor.ALL.noArg(),
						new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 17, swing));
					serverLevel.m_8767_(ParticleTypes.f_123760_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0d, 0d, 0d, 0.1d);
					// Every 40 fuse values a sound plays at a random pitch from 0.8 to 1.2, along
					// with a vibration particle aimed at the entity's own block.
					if (fuse % 40 == 0) {
						level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 2f, random_src.nextFloat(0.8f, 1.2f));
						serverLevel.m_8767_(new VibrationParticleOption(new BlockPositionSource(tnt.m_20183_()), 80), tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 6, 0d, 0d, 0d, 0.4d);
					}
				} break;
				case SUMMON_WITHER_KING: {
					// Timeline for a fuse of 440. At 435, drawer 21 fires first. At 320 the column
					// is cleared. At 260 the first line is sent, and at 255 the builder is
					// created. From 240 the builder is ticked, starting at 0. At 120 the second
					// line is sent. At 85 motion stops, and at 80 the obsidian filter is applied.
					if (fuse == settings.getFuseTime() - 185) {
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 9, tnt.m_20189_(), 21));
						serverLevel.m_5594_(null, tnt.m_20183_(), SoundEvents.f_11757_, SoundSource.MASTER, 5f, 1f);
						tnt.setExtraData(new AtomosSummonBuilder(serverLevel, tnt));
					}
					if (fuse == settings.getFuseTime() - 320)
						WitherKingAtomos.message(serverLevel, "apocalypse_tnt.atomos.lines.summoning2", tnt.m_20183_(), 0.7f);
					// This check equals fuse 435 for a fuse of 440, just after priming.
					if (fuse == settings.getFuseTime() - 5)
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 20));
					serverLevel.m_8767_(ParticleTypes.f_123783_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 10, 0d, 0d, 0d, 0.1d);
					if (fuse == settings.getFuseTime() - 180) {
						WitherKingAtomos.message(serverLevel, "apocalypse_tnt.atomos.lines.summoning1", tnt.m_20183_());
						serverLevel.m_8767_(ParticleTypes.f_123744_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 20, 0d, 0d, 0d, 0.1d);
					}
					if (fuse == 80) {
						// The filter region is centred 40 blocks below the entity, with zero
						// damage and zero knockback.
						ExplosionHandler.regularCuboidReplace(serverLevel, (int)tnt.m_20185_(), (int)tnt.m_20186_() - 40, (int)tnt.m_20189_(),
							settings.getRadius(), settings.getWidth() != 0 ? settings.getWidth() : settings.getRadius(),
							settings.getHeight() != 0 ? settings.getHeight() : settings.getRadius(),
							0, Vec3.f_82478_, settings.isFixedKnockback(),
							settings.getBlockFilter(), settings.deathMessage(), tnt);
					}
					if (fuse == settings.getFuseTime() - 120) {
						// Reads the Double stored in pre_effects. If extra data holds something
						// else, the entity's y − 6 is used. The cuboid then spans tBh blocks up
						// from there to the top bound.
						int curY = tnt.getExtraData() instanceof Double ? ((Double)tnt.getExtraData()).intValue() : (int)tnt.m_20186_() - 6;
						int tBh = (serverLevel.m_151558_() - curY);
						ExplosionHandler.regularCuboid(serverLevel, (int)tnt.m_20185_(), curY + tBh / 2 + 1,
							(int)tnt.m_20189_(), settings.getRadius(), settings.getWidth() != 0 ? settings.getWidth() : settings.getRadius(),
							tBh, settings.getKeepBedrock(), 0, Vec3.f_82478_,
							settings.isFixedKnockback(), settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(),
							settings.getCraterBlockChance(), settings.deathMessage(), tnt);
					}
					// Below this point velocity is zeroed and synced on every call. Until then the
					// 0.05 rise is reapplied without a sync.
					if (fuse <= settings.getFuseTime() - 355) {
						tnt.m_20256_(Vec3.f_82478_);
						syncMovement(tnt, serverLevel);
					} else tnt.m_20334_(0, 0.05, 0);
					if (fuse <= settings.getFuseTime() - 200) {
						// A null builder past this point means it was never attached, so the
						// entity is discarded with m_146870_ and the method returns.
						if (tnt.getExtraData() == null) {
							tnt.m_146870_();
							return;
						}
						AtomosSummonBuilder summoner = (AtomosSummonBuilder)tnt.getExtraData();
						summoner.tick(settings.getFuseTime() - fuse - 200);
					}
				} break;
				case ERROR: {
					// Falls back to the current position if the pre_effects anchor is missing.
					FastMutableBlockPos fPos = tnt.getExtraData() != null ? (FastMutableBlockPos)tnt.getExtraData() : new FastMutableBlockPos(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_());
					// For a fuse of 240, the jitter amplitude is 0 at priming, 2 blocks at fuse
					// 120 and 4 near 0.
					double wigglePercent = 4 * (1 - (double)fuse / settings.getFuseTime());
					tnt.m_6021_(fPos.m_123341_() + random_src.nextDouble(-wigglePercent, wigglePercent), fPos.m_123342_() + random_src.nextDouble(-wigglePercent, wigglePercent),
						fPos.m_123343_() + random_src.nextDouble(-wigglePercent, wigglePercent));
					tnt.m_146926_(random_src.nextFloat(360));
					tnt.m_146922_(random_src.nextFloat(360));
					tnt.m_20256_(Vec3.f_82478_);
				} break;
				case RAGE: {
					// For a fuse of 170, blasts fire at fuse 160 to 120 every 10, 115 to 70 every
					// 5, 68 to 40 every 2, then on every call below 40. That is 5 + 10 + 15 before
					// the last stretch.
					if ((fuse >= 120 && fuse != 170 && fuse % 10 == 0) || (fuse < 120 && fuse >= 70 && fuse % 5 == 0) ||
							(fuse < 70 && fuse >= 40 && fuse % 2 == 0) || fuse < 40) {
						double x = (tnt.getExtraData() != null ? ((BlockPos)tnt.getExtraData()).m_123341_() : tnt.m_20185_()) + random_src.nextDouble(-50d, 50d);
						double y = (tnt.getExtraData() != null ? ((BlockPos)tnt.getExtraData()).m_123342_() : tnt.m_20186_()) + random_src.nextDouble(-8d, 8d);
						double z = (tnt.getExtraData() != null ? ((BlockPos)tnt.getExtraData()).m_123343_() : tnt.m_20189_()) + random_src.nextDouble(-50d, 50d);
						// The probe y is clamped into the level's range. If that block is air, y
						// snaps down to the topmost non-air block so the blast lands on the
						// ground.
						if (ExplosionHandler.getBlockFastNOPOS(serverLevel, (int)x, Math.max(Math.min((int)y, serverLevel.m_151558_()),
								serverLevel.m_141937_()), (int)z, minSec).m_60795_())
							y = getRealHeight(serverLevel, (int)y, (int)x, (int)z);
						tnt.m_6034_(x, y, z);
						// The entity is moved to the blast point with both m_6034_ and m_217006_
						// before the explosion at power radius.
						tnt.m_217006_(x, y, z);
						FasterExplosion.level_explode(serverLevel, tnt, x, y, z, settings.getRadius(), false);
					}
					tnt.m_32085_(fuse);
				} break;
				case EARTHQUAKE: {
					tnt.m_20256_(Vec3.f_82478_);
					serverLevel.m_8767_(ParticleTypes.f_123790_, tnt.m_20185_() + random_src.nextDouble(-0.75d, 0.75d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.75d, 0.75d), 20, -0.1d, -0.1d, -0.1d, 0.01d);
					// Width grows linearly. At fuse 200, 70 × 200 / 400 = 35. Each carve gets a
					// fresh knockback vector with x and z of up to 2 and random signs, marked
					// fixed.
					if (fuse < 400 && fuse % 20 == 0) {
						int partial_radius = (int)(settings.getWidth() * ((400d - fuse) / 400d));
						ExplosionHandler.regularCuboid(serverLevel, (int)tnt.m_20185_(), (int)tnt.m_20186_(),
							(int)tnt.m_20189_(), settings.getRadius(), partial_radius,
							settings.getHeight(), settings.getKeepBedrock(), settings.getDamage(),
							new Vec3(random_src.nextFloat() * 2 * (random_src.nextBoolean() ? 1 : -1), 0,
								random_src.nextFloat() * 2 * (random_src.nextBoolean() ? 1 : -1)), true,
							settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(),
							settings.getCraterBlockChance(), settings.deathMessage(), tnt);
					}
				} break;
				case BLACKHOLE: {
					tnt.m_20256_(Vec3.f_82478_);
					serverLevel.m_8767_(ParticleTypes.f_123783_, tnt.m_20185_() + random_src.nextDouble(-0.75d, 0.75d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.75d, 0.75d), 20, -0.1d, -0.2d, -0.1d, 0.01d);
					// Drawer 9 is sent on every second fuse value and drawer 22 on every tenth,
					// both with 1.25.
					if (fuse % 2 == 0) {
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 0.5d, tnt.m_20189_(), 9, 1.25));
					}
					if (fuse % 10 == 0) {
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 0.5d, tnt.m_20189_(), 22, 1.25));
					}
					if (fuse < 601) {
						if (fuse % 20 == 0) {
							// The shell radius grows as 40 × (600 − fuse) / 600, so at fuse 300 it
							// is 20. The y loop is clamped so that the y of the real block stays
							// between y_down and y_up.
							int partial_radius = (int)(settings.getRadius() * ((600d - fuse) / 600d));
							int y_down = Math.max((int)tnt.m_20186_() - partial_radius, level.m_141937_());
							int y_up = Math.min((int)tnt.m_20186_() + partial_radius, level.m_151558_());
							int rSquared = (partial_radius + 1) * (partial_radius + 1);
							for (int x = -partial_radius; x <= partial_radius; ++x) {
								for (int y = (int)tnt.m_20186_() - y_up; y <= (int)tnt.m_20186_() - y_down; ++y) {
									int xySquared = x * x + y * y;
									if (xySquared <= rSquared) {
										for (int z = -partial_radius; z <= partial_radius; ++z) {
											// About 35% of candidates are skipped at random,
											// thinning the peeled shell.
											if (random_src.nextFloat() > 0.65) {
												continue;
											}
											int distSquared = xySquared + z * z;
											// Exact integer equality keeps only offsets whose
											// squared length is exactly (partial + 1)². For
											// partial 4 that means offsets like (5, 0, 0) or (3,
											// 4, 0).
											if (distSquared == rSquared) {
												int rx = (int)tnt.m_20185_() - x;
												int ry = (int)tnt.m_20186_() - y;
												int rz = (int)tnt.m_20189_() - z;
												BlockState state = ExplosionHandler.getBlockFastNOPOS(serverLevel, rx, ry, rz, minSec);
												if (!state.m_60795_()) {
													FallingBlockEntity entity = FallingBlockEntity.m_201971_(serverLevel, new BlockPos(
														rx, ry, rz), state);
													// The block sits at the centre minus (x, y, z), so
													// the normalised (x, y, z) points back at the
													// centre. The block drifts inward at unit speed
													// without gravity.
													Vec3 distance = new Vec3(x, y, z);
													entity.f_31943_ = false;
													entity.m_20256_(distance.m_82541_());
													entity.m_20242_(true);
													entity.f_31942_ = 480;
												}
											}
										}
									}
								}
							}
							// After peeling, the sphere of radius partial − 1 is removed with zero
							// knockback, so the next shell is exposed for the following step.
							ExplosionHandler.regularSphere(serverLevel,
								(int) tnt.m_20185_(), (int) tnt.m_20186_(), (int) tnt.m_20189_(),
								partial_radius - 1, settings.getKeepBedrock(), settings.getBlockDifference(),
								settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(),
								settings.getCraterBlockChance(), Vec3.f_82478_,
								settings.isFixedKnockback(), settings.getFrustumUp(), settings.getFrustumDown(),
								settings.deathMessage(), tnt);
							level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_11992_, SoundSource.BLOCKS, 1F, 1F);
						}
						// The entity pull reaches 1.25 times further than the shell, and is
						// computed on every call instead of every 20.
						int partial_radius = (int)(settings.getRadius() * ((600d - fuse) / 600d) * 1.25);
						int rSquared = partial_radius * partial_radius;
						AABB bounds = new AABB(tnt.m_20185_() - partial_radius, tnt.m_20186_() - partial_radius, tnt.m_20189_() - partial_radius,
							tnt.m_20185_() + partial_radius, tnt.m_20186_() + partial_radius, tnt.m_20189_() + partial_radius);
						AABB inner_bounds = new AABB(tnt.m_20185_() - 3, tnt.m_20186_() - 3, tnt.m_20189_() - 3,
							tnt.m_20185_() + 3, tnt.m_20186_() + 3, tnt.m_20189_() + 3);
						List<Entity> entity_list = serverLevel.m_6249_(tnt, bounds, (ent) -> {
							// Entities touching the ±3 box around the centre are left out, so they
							// are not thrown back and forth through the middle. Players passing
							// m_5833_ or the f_35935_ ability flag are left out too.
							if (!ent.m_20191_().m_82381_(inner_bounds) && ent.m_20275_(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_()) <= rSquared) {
								if (ent instanceof Player player && (player.m_5833_() || player.m_150110_().f_35935_))
									return false;
								return true;
							}
							return false;
						});
						for (Entity entity : entity_list) {
							Vec3 distance = tnt.m_20182_().m_82546_(entity.m_20182_());
							// Velocity is set, not added, to a unit vector toward the entity. The
							// pull speed is 1 whatever the distance.
							entity.m_20256_(distance.m_82541_());
							syncMovement(entity, serverLevel);
						}
					}
				} break;
				case SINKHOLE: {
					if (fuse % 20 == 0){
						// At fuse 120 of 240 the radius is 75 × 0.5 = 37 after truncation.
						int partial_radius = (int)(settings.getRadius() * (1d - fuse / (double)settings.getFuseTime()));
						ExplosionHandler.regularCylinder(serverLevel, (int)tnt.m_20185_(), (int)tnt.m_20186_(),
							(int)tnt.m_20189_(), partial_radius, settings.getHeight(), settings.getKeepBedrock(),
							settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(),
							settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(),
							settings.deathMessage(), tnt);
						level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(),
							SoundEvents.f_12601_, SoundSource.BLOCKS, 30, 1);
					}
				} break;
				case ORBIT_EFFECT: {
					if (fuse <= 500) {
						// The builder is created at fuse 500 and immediately ticked with 560 − 500
						// − 60 = 0. Later calls discard the entity if the builder is missing.
						if (fuse == 500) {
							tnt.setExtraData(new SolarOrbitBuilder(serverLevel, tnt));
							tnt.m_20256_(Vec3.f_82478_);
							syncMovement(tnt, serverLevel);
						}
						else {
							if (tnt.getExtraData() == null) {
								tnt.m_146870_();
								return;
							}
						}
						if (tnt.m_20184_() != Vec3.f_82478_) {
							tnt.m_20256_(Vec3.f_82478_);
						}
						SolarOrbitBuilder solar = (SolarOrbitBuilder)tnt.getExtraData();
						solar.tick(settings.getFuseTime() - fuse - 60);
					}
				} break;
				case THUNDERLORD: {
					// The upward 0.3 is reapplied every call without a sync.
					tnt.m_20334_(0, 0.3, 0);
					tnt.m_146922_(tnt.m_146908_() + random_src.nextFloat(6, 10));
					for (int i = 0; i < 3; ++i) {
						int rand_x = (int)tnt.m_20185_() + random_src.nextInt(-100, 100);
						int rand_z = (int)tnt.m_20189_() + random_src.nextInt(-100, 100);
						// getRealHeight with the top bound gives the topmost non-air block of that
						// column. The strike point is one block above it.
						int y_up = getRealHeight(serverLevel, serverLevel.m_151558_(), rand_x, rand_z) + 1;
						BlockPos pos = new BlockPos(rand_x, y_up, rand_z);
						if (serverLevel.m_46859_(pos) && serverLevel.m_8055_(pos.m_7495_())
								.m_60838_(serverLevel, pos.m_7495_())) {
							//spawn lightning bolt and explode at its place
							LightningBolt bolt = new LightningBolt(EntityType.f_20465_, serverLevel);
							bolt.m_7678_(pos.m_123341_() + 0.5d, pos.m_123342_(), pos.m_123343_() + 0.5d, random_src.nextFloat() * 360, 0);
							serverLevel.m_7967_(bolt);
							FasterExplosion.level_explode(serverLevel, tnt,
								rand_x, y_up, rand_z, random_src.nextFloat(4f, 12f), true);
						}
					}
					serverLevel.m_8767_(ParticleTypes.f_175830_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0d, 0d, 0d, 0.1d);
				} break;
				case APOCALYPSE_TOWER: {
					if (tnt.getExtraData() == null) {
						tnt.m_146870_();
						return;
					}
					if (tnt.m_20184_() != Vec3.f_82478_) {
						tnt.m_20256_(Vec3.f_82478_);
					}
					ApocalypseTowerBuilder builder = (ApocalypseTowerBuilder)tnt.getExtraData();
					builder.tick(settings.getFuseTime() - fuse);
				} break;
				case UNIVERSE_SPLITTER: {
					if (tnt.getExtraData() == null) {
						tnt.m_146870_();
						return;
					}
					if (tnt.m_20184_() != Vec3.f_82478_) {
						tnt.m_20256_(Vec3.f_82478_);
						syncMovement(tnt, serverLevel);
					}
					// The drawer is sent only for fuse values 539 down to 61, with the elapsed
					// count.
					if (fuse > 60 && fuse < 540) {
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_() + 0.5d, tnt.m_20189_(), 11,
								settings.getFuseTime() - fuse));
					}
					UniverseSplitter splitter = (UniverseSplitter)tnt.getExtraData();
					splitter.tick(settings.getFuseTime() - fuse);
				} break;
				case VOLCANO: {
					if (tnt.getExtraData() == null) {
						tnt.m_146870_();
						return;
					}
					if (tnt.m_20184_() != Vec3.f_82478_)
						tnt.m_20256_(Vec3.f_82478_);
					// The builder only ticks from fuse 300, receiving 0 there and counting up.
					if (fuse <= 300) {
						VolcanoBuilder volcano = (VolcanoBuilder)tnt.getExtraData();
						volcano.tick(300 - fuse);
					}
				} break;
				case TESSERACT: {
					// Builder creation at fuse 400 stops the rise started in pre_effects. From 399
					// it is ticked with 500 − fuse, starting at 101.
					if (fuse == 400) {
						tnt.setExtraData(new TesseractBuilder(serverLevel, tnt));
						tnt.m_20256_(Vec3.f_82478_);
						syncMovement(tnt, serverLevel);
					}
					else if (fuse < 400) {
						if (tnt.getExtraData() == null) {
							tnt.m_146870_();
							return;
						}
						if (tnt.m_20184_() != Vec3.f_82478_)
							tnt.m_20256_(Vec3.f_82478_);
						TesseractBuilder tesseract = (TesseractBuilder)tnt.getExtraData();
						tesseract.tick(settings.getFuseTime() - fuse);
					}
				} break;
				case PRISM: {
					// The server creates the builder at 220, the same value at which the client
					// branch starts the music, so sound and construction begin together.
					if (fuse == 220) {
						tnt.setExtraData(new PrismBuilder(serverLevel, tnt));
						tnt.m_20256_(Vec3.f_82478_);
						syncMovement(tnt, serverLevel);
					}
					else if (fuse < 220) {
						if (tnt.getExtraData() == null) {
							tnt.m_146870_();
							return;
						}
						if (tnt.m_20184_() != Vec3.f_82478_)
							tnt.m_20256_(Vec3.f_82478_);
						PrismBuilder prism = (PrismBuilder)tnt.getExtraData();
						prism.tick(settings.getFuseTime() - 80 - fuse);
					}
				} break;
				case HELLEVATOR: {
					// Every tenth fuse value from 1980 down, twenty values after priming, a child
					// is fired along the look direction and a blast of power 4 to 7 goes off at
					// the entity.
					if (fuse % 10 == 0 && fuse <= 1980) {
						RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(fast_vanilla.get());
						EntityType<?> tntType = RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
						CustomPrimedTNT.PrimedEntity primedtnt = (CustomPrimedTNT.PrimedEntity) tntType.m_20615_(level);
						primedtnt.setup(fast_vanilla.get());
						primedtnt.setOwner(tnt.m_19749_());
						Vec3 direction = tnt.m_20154_();
						primedtnt.m_7678_(tnt.m_20185_() + direction.f_82479_, tnt.m_20186_() + tnt.m_20192_() + direction.f_82480_, tnt.m_20189_() + direction.f_82481_, 0, 0);
						primedtnt.m_20334_(direction.f_82479_ * random_src.nextFloat(0.25f, 1.5f), (direction.f_82480_ * 1.5f) + random_src.nextFloat(0.5f), direction.f_82481_ * random_src.nextFloat(0.25f, 1.5f));
						primedtnt.m_32085_(tnt_settings.getFuseTime() - random_src.nextInt(10));
						level.m_7967_(primedtnt);
						FasterExplosion.level_explode(serverLevel, tnt, tnt.m_20185_(),
								tnt.m_20186_(), tnt.m_20189_(), random_src.nextFloat(4f, 7f), false);
						BlockState downState = ExplosionHandler.getBlockFastNOPOS(serverLevel, (int)tnt.m_20185_(), (int)tnt.m_20186_() - 1, (int)tnt.m_20189_(), minSec);
						// Higher of the block's and the fluid's values from m_7325_ and m_76190_.
						// Above 1000 the descent ends by setting fuse 1.
						if (!downState.m_60795_() &&
								(Math.max(downState.m_60734_().m_7325_(), downState.m_60819_().m_76190_()) > 1000)) {
							//a blast-proof block below stops the descent: explode next time
							tnt.m_32085_(1);
						}
						else {
							tnt.m_32085_(fuse);
							// The yaw turns 90° after each blast, so successive children fly out
							// in four directions.
							tnt.m_146922_(tnt.m_146908_() + 90f);
						}
					} else {
						//if at the lowest possible y level, will make the tnt explode next time
						if (tnt.m_20186_() <= serverLevel.m_141937_() + 1)
							tnt.m_32085_(1);
						else tnt.m_32085_(fuse);
					}
				} break;
				case SHOCKWAVE: {
					if (fuse <= 40) {
						if (fuse == 40) {
							tnt.m_20242_(true);
							tnt.m_20256_(Vec3.f_82478_);
							tnt.f_19794_ = true;
							syncMovement(tnt, serverLevel);
						}
						else if (fuse % 3 != 0) {
							// Ring radius 45 × (1 − fuse / 40). At fuse 20, r = 22.5 and angleStep
							// 7 / r places blasts about 7 blocks apart along the arc, about 20 of
							// them, 2.25 blocks below the entity. At fuse 39, r = 1.125 gives two
							// blasts.
							double r = settings.getRadius() * (1 - fuse / 40d);
							double angleStep = 7 / r,
								   y_diff = r / 10;
							for (double currentAngle = 0; currentAngle < 2 * Math.PI; currentAngle += angleStep) {
								FasterExplosion.level_explode(serverLevel, tnt,
										tnt.m_20185_() + r * Math.cos(currentAngle), tnt.m_20186_() - y_diff, tnt.m_20189_() + r * Math.sin(currentAngle), random_src.nextFloat(3f, 5f), false);
							}
						}
					}
				} break;
				case APOCALYPSE: {
					if (fuse % 3 == 0) {
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 0));
					}
				} break;
				case ELLIPTICALE: {
					serverLevel.m_8767_(ParticleTypes.f_123765_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 5, 5, 5, -0.4d);
				} break;
				case DOOM_HOLE: {
					serverLevel.m_8767_(ParticleTypes.f_123765_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 5, 0, 0, 0, -0.4d);
				} break;
				case SOLAR_FLARE: {
					ParticleDrawer.sendParticlesForced(serverLevel, ParticleTypes.f_123756_, tnt.m_20185_() + random_src.nextDouble(-0.5d, 0.5d), tnt.m_20186_() + 0.8d, tnt.m_20189_() + random_src.nextDouble(-0.5d, 0.5d), 30, 2, 2, 2, 0.25d);
				} break;
				case INVERT : {
					serverLevel.m_8767_(ParticleTypes.f_123746_, tnt.m_20185_() + 0.5d, tnt.m_20186_() + 2d, tnt.m_20189_() + 0.5d, 20, (float)tnt.m_20185_() + random_src.nextFloat() - 0.5d, (float)tnt.m_20186_() - random_src.nextFloat() - 1.0F, (float)tnt.m_20189_() + random_src.nextFloat() - 0.5d, 0.01d);
				} break;
				case IMPLOSION: {
					int time_passed = settings.getFuseTime() - fuse;
					if (time_passed > 40) {
						// Both gravity and velocity are re-checked, so a single sync fixes either
						// one once 40 values have elapsed.
						if (!tnt.m_20068_() || tnt.m_20184_() != Vec3.f_82478_) {
							tnt.m_20242_(true);
							tnt.m_20256_(Vec3.f_82478_);
							syncMovement(tnt, serverLevel);
						}
					}
					updateVacuum(serverLevel, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), settings.getRadius(), time_passed, tnt);
					// updateVacuum calls m_146870_ when the vacuum collapses. This check right
					// after it plays the configured explosion sound at that moment.
					if (!tnt.m_6084_()) {
						level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(),
							settings.getExplosionSound(), SoundSource.BLOCKS, settings.getExplosionSoundVolume(),
							settings.getExplosionSoundPitch());
					}
				} break;
				case TORNADO: {
					if (settings.getFuseTime() - tnt.m_32100_() > 50) {
						// Heading from the horizontal velocity plus ±0.15 radians of drift.
						// atan2(0, 0) is 0, so a still tornado starts moving along +x. The
						// horizontal speed is reset to 0.25 while the vertical part is kept.
						double angle = Math.atan2(tnt.m_20184_().m_7094_(), tnt.m_20184_().m_7096_());
						angle += random_src.nextDouble(-0.15d, 0.15d);
						double speed = 0.25d;
						tnt.m_20256_(new Vec3(Math.cos(angle) * speed, tnt.m_20184_().m_7098_(), Math.sin(angle) * speed));
						syncMovement(tnt, serverLevel);
						if (fuse % 10 == 0) {
							// Every tenth fuse value, 10 to 14 random columns within −7 to 6
							// blocks are sampled. The top block of each is launched at 4 upward if
							// it passes m_280296_.
							int grab = random_src.nextInt(10, 15);
							for (int index = 0; index < grab; ++index) {
								int rand_x = (int) tnt.m_20185_() + random_src.nextInt(-7, 7);
								int rand_z = (int)tnt.m_20189_() + random_src.nextInt(-7, 7);
								int y_up = getRealHeight(serverLevel, serverLevel.m_151558_(), rand_x, rand_z);
								BlockState state = ExplosionHandler.getBlockFastNOPOS(serverLevel, rand_x, y_up, rand_z, minSec);
								if (state.m_280296_()) {
									FallingBlockEntity entity = FallingBlockEntity.m_201971_(serverLevel, new BlockPos(
										rand_x, y_up, rand_z), state);
									entity.m_20334_(0, 4, 0);
								}
							}
						}
						AABB bounds = new AABB(tnt.m_20185_() - 40, tnt.m_20186_() - 6, tnt.m_20189_() - 40,
							tnt.m_20185_() + 40, tnt.m_20186_() + 22, tnt.m_20189_() + 40);
						List<Entity> entity_list = serverLevel.m_6249_(tnt, bounds, (candidate) -> {
							if (candidate instanceof Player player && (player.m_5833_() || player.m_150110_().f_35935_))
								return false;
							return true;
						});
						for (Entity entity : entity_list) {
							if (entity == null || !entity.m_6084_())
								continue;
							double dx = entity.m_20185_() - tnt.m_20185_();
							double dz = entity.m_20189_() - tnt.m_20189_();
							double d = Math.sqrt(dx * dx + dz * dz);
							// d > 0 skips an entity exactly on the axis, which would otherwise
							// divide by zero. The entity gets a 0.15 sideways swirl, a 0.05 inward
							// pull, ±0.02 noise, and an upward velocity of 1.
							if (d > 0) {
								Vec3 v = entity.m_20184_();
								double pullFactor = 0.15;
								double radialFactor = 0.05;
								double noise = 0.02;
								entity.m_20256_(new Vec3(
									v.m_7096_() + (-dz / d) * pullFactor - (dx / d) * radialFactor + random_src.nextDouble(-noise, noise),
									1,
									v.m_7094_() + (dx / d) * pullFactor - (dz / d) * radialFactor + random_src.nextDouble(-noise, noise)
								));
								syncMovement(entity, serverLevel);
							}
						}
						PacketHandlerIntern.CHANNEL.send(
							PacketDistributor.ALL.noArg(),
							new ParticleDrawer(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), 23, tnt.m_19879_()));
					}
				} break;
			}
		}
		else { ///clientside
			int fuse = tnt.m_32100_();
			switch (type) {
				case PRISM: {
					if (fuse == 220) PrismSoundClientPack.playMusic(tnt);
				} break;
			}
		}
	}
	/**
	 * Shared tip of each beam at the local origin, white with the given alpha.
	 */
	private static void vertex01(VertexConsumer consumer, Matrix4f pose, int alpha) {
		consumer.m_252986_(pose, 0f, 0f, 0f).m_6122_(255, 255, 255, alpha).m_5752_();
	}
	/**
	 * The three base vertices are fully transparent with colour (0, 200, 255). Each beam fades
	 * from its tip to its base.
	 */
	private static void vertex2(VertexConsumer consumer, Matrix4f pose, float height, float width) {
		consumer.m_252986_(pose, -HALF_SQRT_3 * width, height, -0.5f * width).m_6122_(0, 200, 255, 0).m_5752_();
	}
	private static void vertex3(VertexConsumer consumer, Matrix4f pose, float height, float width) {
		consumer.m_252986_(pose, HALF_SQRT_3 * width, height, -0.5f * width).m_6122_(0, 200, 255, 0).m_5752_();
	}
	private static void vertex4(VertexConsumer consumer, Matrix4f pose, float height, float width) {
		consumer.m_252986_(pose, 0f, height, 1f * width).m_6122_(0, 200, 255, 0).m_5752_();
	}
	/**
	 * Returns false where this method drew the model itself (FLATTEN, PRISM, VOLCANO_MAGMA,
	 * SQUISHY), for INVISIBLE, and for TORNADO after 50 elapsed values. Every other path,
	 * including a null custom type, returns true.
	 */
	public static boolean custom_render(PrimedRenderer renderer, CustomPrimedTNT.PrimedEntity entity, float yaw, float partialTicks, PoseStack posestack, MultiBufferSource bufferSource, int light) {
		CustomExplosionType type = entity.getSettings().getCustom();
		if (type == null)
			return true;
		switch (type) {
			case FLATTEN: {
				posestack.m_85836_();
				int fusef = entity.m_32100_();
				// Over the last 40 fuse values the height scales to fuse / 40, and the model is
				// translated up by 1 − scale in the scaled space.
				if (fusef < 40f) {
					float scale = (float) fusef / 40;
					posestack.m_85841_(1f, scale, 1f);
					posestack.m_252880_(0, 1f - scale, 0);
				}
				posestack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() - 180));
				posestack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
				posestack.m_252880_(0, 0, 0);
				posestack.m_85841_(1f, 1f, 1f);
				posestack.m_85837_(-0.5f, 0.0F, -0.5f);
				TntMinecartRenderer.m_234661_(renderer.getDispatcher(), renderer.curState, posestack,
						bufferSource, light, (fusef / 5) % 2 == 0);
				posestack.m_85849_();
				return false;
			}
			case DIMENSIONAL_COLLAPSE: {
				// Progress includes partialTicks for smooth motion. fade stays 0 until progress
				// 0.8 and reaches 1 at the end, so at 0.9 it is 0.5.
				float progress = (entity.getSettings().getFuseTime() - entity.m_32100_() + partialTicks) / entity.getSettings().getFuseTime();
				float fade = Math.min((progress > 0.8f ? (progress - 0.8f) / 0.2f : 0f), 1f);
				// A fixed seed gives the same rotation sequence every frame, so the beams do not
				// flicker between frames.
				RandomSource randomSource = RandomSource.m_216335_(432L);
				VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110502_());
				posestack.m_85836_();
				posestack.m_252880_(0, 0, 0);
				int i;
				// Beam count grows as (p + p²) / 2 × 60. At p = 0.5 the bound is 22.5, so 23 beams
				// are drawn, and at p = 1 there are 60. Rotations accumulate on the stack without
				// a push per beam, so each beam's orientation builds on the previous ones.
				for (i = 0; i < ((progress + progress * progress) / 2f) * 60f; ++i) {
					posestack.m_252781_(Axis.f_252529_.m_252977_(randomSource.m_188501_() * 360f));
					posestack.m_252781_(Axis.f_252436_.m_252977_(randomSource.m_188501_() * 360f));
					posestack.m_252781_(Axis.f_252403_.m_252977_(randomSource.m_188501_() * 360f));
					posestack.m_252781_(Axis.f_252529_.m_252977_(randomSource.m_188501_() * 360f));
					posestack.m_252781_(Axis.f_252436_.m_252977_(randomSource.m_188501_() * 360f));
					posestack.m_252781_(Axis.f_252403_.m_252977_(randomSource.m_188501_() * 360f + progress * 90f));
					// Beams are 5 to 25 long and 1 to 3 wide, growing by up to 10 and 2 as they
					// fade.
					float height = randomSource.m_188501_() * 20f + 5f + fade * 10f;
					float width  = randomSource.m_188501_() * 2f  + 1f + fade * 2f ;
					Matrix4f matrix4f = posestack.m_85850_().m_252922_();
					int alpha = (int) (255f * (1 - fade));
					// Three triangles share the tip and close the sides of a three-sided pyramid.
					// The base is not drawn.
					vertex01(vertexConsumer, matrix4f, alpha);
					vertex2 (vertexConsumer, matrix4f, height, width);
					vertex3 (vertexConsumer, matrix4f, height, width);

					vertex01(vertexConsumer, matrix4f, alpha);
					vertex3 (vertexConsumer, matrix4f, height, width);
					vertex4 (vertexConsumer, matrix4f, height, width);

					vertex01(vertexConsumer, matrix4f, alpha);
					vertex4 (vertexConsumer, matrix4f, height, width);
					vertex2 (vertexConsumer, matrix4f, height, width);
				}
				posestack.m_85849_();
			} break;
			case PRISM:
			case VOLCANO_MAGMA: {
				posestack.m_85836_();
				int i = entity.m_32100_();
				// Only in the last ten fuse values. growth is 1 − (i − partialTicks + 1) / 10,
				// clamped and raised to the fourth power. At i = 5 with no partial tick that is
				// 0.4⁴ = 0.0256, a scale of about 1.008, reaching 1.3 at the end.
				if (i - partialTicks + 1.0F < 10.0F) {
					float growth = 1.0F - (i - partialTicks + 1.0F) / 10.0F;
					growth = Mth.m_14036_(growth, 0.0F, 1.0F);
					growth *= growth;
					growth *= growth;
					float uniformScale = 1.0F + growth * 0.3F;
					posestack.m_85841_(uniformScale, uniformScale, uniformScale);
				}

				posestack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() - 180));
				posestack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
				posestack.m_252880_(0, 0, 0);
				posestack.m_85841_(1f, 1f, 1f);
				posestack.m_85837_(-0.5f, 0.0F, -0.5f);
				renderer.getDispatcher().m_110912_(renderer.curState,
						posestack, bufferSource, light, OverlayTexture.f_118083_);
				posestack.m_85849_();
				return false;
			}
			case INVERT : {
				int fuseI = entity.m_32100_();
				Minecraft mc = Minecraft.m_91087_();
				// For ten-value cycles the invert effect is loaded on residues 0 to 5 and removed
				// on 6 to 9, and it stays off for the last ten values. It is only loaded when
				// m_109149_ reports no effect, so another active one is not replaced.
				if (fuseI > 10 && (fuseI % 10 < 6)) {
					if (mc.f_91063_.m_109149_() == null) {
						mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/invert.json"));
					}
				}
				else
					mc.f_91063_.m_109086_();
			} break;
			case TORNADO : {
				return entity.getSettings().getFuseTime() - entity.m_32100_() <= 50;
			}
			case INVISIBLE : return false;
			case SQUISHY: {
				posestack.m_85836_();
				int fuse = entity.m_32100_();
				// Over the last 40 values only x and z scale to fuse / 40, squeezing the model
				// into a column.
				if (fuse < 40f) {
					float scale = (float) fuse / 40;
					posestack.m_85841_(scale, 1f, scale);
				}
				posestack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() - 180));
				posestack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
				posestack.m_252880_(0, 0, 0);
				posestack.m_85841_(1f, 1f, 1f);
				posestack.m_85837_(-0.5f, 0.0F, -0.5f);
				TntMinecartRenderer.m_234661_(renderer.getDispatcher(), renderer.curState, posestack,
						bufferSource, light, (fuse / 5) % 2 == 0);
				posestack.m_85849_();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the y of the topmost non-air block in column (x, z) at or below maxHeight. It falls
	 * back to the lowest y when the column is all air, and returns firstY unchanged when that is
	 * not above the lowest y.
	 */
	public static final int getRealHeight(ServerLevel serverLevel, int maxHeight, int x, int z) {
		// The scan starts at the lower of maxHeight and the WORLD_SURFACE heightmap. Passing
		// m_151558_() gives the heightmap value. Passing a lower y caps the search at that y.
		int firstY = Math.min(maxHeight, serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z));
		int lowestTarget = serverLevel.m_141937_(); //min level of the dimension
		if (lowestTarget >= firstY)
			return firstY;
		// The chunk's section array is read directly instead of calling a per-block lookup.
		LevelChunk chunk = serverLevel.m_6325_(x >> 4, z >> 4);
		LevelChunkSection[] sections = chunk.m_7103_();
		int minSec = serverLevel.m_151560_();
		// Index bounds of the sections to scan. As a worked case, take m_141937_() as -64,
		// m_151560_() as -4 and the upper bound as 320: there are 24 sections, so the top index is
		// 23, and firstY 70 gives 70 >> 4 = 4, plus 4 + 1, a start index of 9.
		int minIndex = Math.max(0, (lowestTarget >> 4) - minSec);
		int maxIndex = Math.min(((serverLevel.m_151558_() - serverLevel.m_141937_()) >> 4) - 1,
			(firstY >> 4) - minSec + 1);
		// & 15 gives the local column coordinate even for negatives, so x = -1 maps to 15.
		int cx = x & 15, cz = z & 15;
		for (int sectionIndex = maxIndex; sectionIndex >= minIndex; --sectionIndex) {
			LevelChunkSection section = sections[sectionIndex];
			// Sections for which m_188008_() holds are skipped without reading any block.
			if (section.m_188008_())
				continue;
			PalettedContainer<BlockState> states = section.m_63019_();
			int sectionY = sectionIndex + minSec;
			int chunkY = sectionY << 4;
			int startY = Math.max(0, lowestTarget - chunkY);
			// endY can be negative in the section above firstY, which then scans nothing. In the
			// example, index 8 starts at y 64 and scans local y 6 down to 0, blocks 70 to 64.
			int endY = Math.min(15, firstY - chunkY);
			for (int y = endY; y >= startY; --y)
				if (!states.m_63087_(cx, y, cz).m_60795_())
					return chunkY + y;
		}
		return lowestTarget; ///if all blocks are air, return lowest level
	}
	/**
	 * Runs for IMPLOSION on every call with the elapsed fuse values. There are three phases:
	 * particles until 40, then a shrinking shell cleared per call, then a final sphere and discard
	 * once the radius reaches about 0.
	 */
	private static final void updateVacuum(ServerLevel serverLevel, double centerX, double centerY, double centerZ,
										   int radius, int timePassed, CustomPrimedTNT.PrimedEntity tnt) {
		// For radius 40 the shrink rate is 1.333 per value. The radius is 40 at elapsed 40, 20 at
		// 55 and 0 at 70. Before 40 the value exceeds the radius, 93.3 at elapsed 0, so the pull
		// below reaches further during the charge phase.
		float shrinkRate = radius / 30f;
		float currentRadius = radius - (timePassed - 40) * shrinkRate;
		double curRadSq = currentRadius * currentRadius;
		// Every third elapsed value, entities inside the current radius, excluding those touching
		// the ±1 box at the centre and players passing m_5833_ or the f_35935_ flag, are set
		// moving toward the centre at 1.25.
		if (timePassed % 3 == 0) {
			AABB bounds = new AABB(tnt.m_20185_() - currentRadius, tnt.m_20186_() - currentRadius, tnt.m_20189_() - currentRadius,
				tnt.m_20185_() + currentRadius, tnt.m_20186_() + currentRadius, tnt.m_20189_() + currentRadius);
			AABB inner_bounds = new AABB(tnt.m_20185_() - 1, tnt.m_20186_() - 1, tnt.m_20189_() - 1,
				tnt.m_20185_() + 1, tnt.m_20186_() + 1, tnt.m_20189_() + 1);
			List<Entity> entity_list = serverLevel.m_6249_(tnt, bounds, (ent) -> {
				if (!ent.m_20191_().m_82381_(inner_bounds) && ent.m_20275_(tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_()) <= curRadSq) {
					if (ent instanceof Player player && (player.m_5833_() || player.m_150110_().f_35935_))
						return false;
					return true;
				}
				return false;
			});
			for (Entity entity : entity_list) {
				Vec3 distance = tnt.m_20182_().m_82546_(entity.m_20182_());
				entity.m_20256_(distance.m_82541_().m_82490_(1.25d));
				syncMovement(entity, serverLevel);
			}
		}
		if (timePassed < 40) {
			PacketHandlerIntern.CHANNEL.send(
					PacketDistributor.ALL.noArg(),
					new ParticleDrawer(centerX, centerY, centerZ, 2, radius));
		}
		else if ((currentRadius <= 0.1 && tnt.m_6084_())) {
			ExplosionHandler.regularSphere(serverLevel, (int)centerX, (int)centerY, (int)centerZ, 150,
				true, 3, 50f, null, true, 0.5f,
				new Vec3(-2, -2, -2), false, 0, 0, null, tnt);
			tnt.m_146870_();
		}
		else {
			// The shell between the last and current radius is cleared, with the previous radius
			// capped at radius for the first step. The −0.5 slack on the inner bound keeps thin
			// gaps out of the shell.
			float previousRadius = currentRadius + shrinkRate;
			if (previousRadius > radius)
				previousRadius = radius;
			boolean is_first = timePassed == 40;
			//clear the shell between the previous and the current radius
			int minX = (int)Math.floor(centerX - previousRadius);
			int maxX = (int)Math.ceil(centerX + previousRadius);
			int minY = (int)Math.floor(centerY - previousRadius);
			int maxY = (int)Math.ceil(centerY + previousRadius);
			int minZ = (int)Math.floor(centerZ - previousRadius);
			int maxZ = (int)Math.ceil(centerZ + previousRadius);
			FastMutableBlockPos fastPos = new FastMutableBlockPos();
			int minSec = serverLevel.m_151560_();
			double previousRadiusSq = previousRadius * previousRadius;
			for (int x = minX; x <= maxX; ++x) {
				double dxSq = (x - centerX) * (x - centerX);
				for (int y = minY; y <= maxY; ++y) {
					double dySq = (y - centerY) * (y - centerY);
					for (int z = minZ; z <= maxZ; ++z) {
						double distSq = dxSq + dySq + (z - centerZ) * (z - centerZ);
						if (distSq < previousRadiusSq && distSq >= curRadSq - 0.5) {
							// On the first shell about one block in five is left standing at
							// random.
							if (is_first && random_src.nextFloat() < 0.2f)
								continue;
							if (!ExplosionHandler.getBlockFastNOPOS(serverLevel, x, y, z, minSec).m_60795_()) {
								ExplosionHandler.setBlockFastPosition(serverLevel, fastPos.set(x, y, z), minSec);
								// One cleared block in twenty, on average, emits particles.
								if (random_src.nextInt(20) == 0) {
									serverLevel.m_8767_(ParticleTypes.f_123783_, x + 0.5d, y + 0.5d, z + 0.5d, 4, 0d, 0d, 0d, 0d);
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Drops for ORE's tick: the first three entries are picked 70% of the time, indices 3 to 5
	 * otherwise. The stacks carry counts 2, 3, 2, 1, 1, 1.
	 */
	private static ItemStack[] ore_tnt_drops = {new ItemStack(Items.f_42416_, 2), new ItemStack(Items.f_42413_, 3),
		new ItemStack(Items.f_42417_, 2), new ItemStack(Items.f_42415_, 1), new ItemStack(Items.f_42418_, 1),
		new ItemStack(Items.f_42616_, 1)};
	/**
	 * Falling blocks for ORE's detonation, split 90% for the first three entries and 10% for the
	 * last three.
	 */
	private static BlockState[] ore_tnt_blocks = {Blocks.f_50075_.m_49966_(), Blocks.f_50353_.m_49966_(),
		Blocks.f_50074_.m_49966_(), Blocks.f_50090_.m_49966_(), Blocks.f_50268_.m_49966_(),
		Blocks.f_50721_.m_49966_()};


	/**
	 * Volume 5 and pitch 0.8, followed by five sound events, used as the block sound of the four
	 * summon entries.
	 */
	public static final SoundType BOSS_SUMMON_SOUND_TYPE = new SoundType(5f, .8f, SoundEvents.f_11895_, SoundEvents.f_12029_, SoundEvents.f_215749_, SoundEvents.f_12027_, SoundEvents.f_12026_);
	/**
	 * Volume 1 and pitch 1, used by core_collapse and solar_flare.
	 */
	public static final SoundType FIRE_SOUND_TYPE = new SoundType(1f, 1f, SoundEvents.f_11937_, SoundEvents.f_12204_, SoundEvents.f_11874_, SoundEvents.f_12206_,
		SoundEvents.f_12207_);

	public static String MODID = "apocalypse_tnt";
	public static final boolean send_message = false, send_debug_messages = false;

	/**
	 * Maps a block name to a gui id understood by createMenu. Only sphere_tnt is listed, with id
	 * 0.
	 */
	public static Map<String, Integer> GUI_LIST = new HashMap<>();
	static {
		GUI_LIST.put("sphere_tnt", 0);
	}

	/**
	 * Only id 0 is handled. It opens a NumberInputMenu whose extra data is a fresh unpooled buffer
	 * with pos written by m_130064_. Any other id returns null.
	 */
	public static AbstractContainerMenu createMenu(int id, Inventory inventory, Player player, BlockState blockstate,
		Level world, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit, int gui_id) {
		switch (gui_id) {
			case 0:
				return new NumberInputMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(pos));
			default:
				break;
		}
		return null;
	}

	/**
	 * Appends to the shared tab list in TntModRegistry, so tabs keep the order of these calls.
	 */
	public static void register_tab(TNTBlockCreator.TntModRegistry.TabSettings settings) {
		TNTBlockCreator.TntModRegistry.tabs.add(settings);
	}
	public static RegistryObject<Block> register(String name, RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
		return TNTBlockCreator.TntModRegistry.register(name, tag, settings, tab_name);
	}
	/**
	 * Reached whenever no description strings are given, because Java prefers this fixed-arity
	 * overload over varargs. The RARITY value is passed through directly instead of being turned
	 * into a tooltip line.
	 */
	public static RegistryObject<Block> register(String name, RARITY tag, RegisterList.ExplosionSettings settings, String tab_name) {
		return register(name, tag, settings.tntName(name).build(), tab_name);
	}
	/**
	 * Each string becomes a Component through m_237115_, in the given order. The rarity line goes
	 * last unless the tag is NULL, and the list replaces the plain RARITY in the registry call.
	 */
	public static RegistryObject<Block> register(String name, RARITY tag, RegisterList.ExplosionSettings settings, String tab_name, String... strings) {
		List<Component> tags = new ArrayList<>();
		for (String s : strings)
			tags.add(Component.m_237115_(s));
		if (tag != RARITY.NULL)
			tags.add(Component.m_237113_(tag.getValue()));
		return TNTBlockCreator.TntModRegistry.register(
				name, tags, settings.tntName(name).build(), tab_name
		);
	}
	public static RegistryObject<Item> register_dynamite(String name, RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
		return TNTBlockCreator.TntModRegistry.register_dynamite(name, tag, settings, tab_name);
	}
	/**
	 * Stamps the item name into the settings before build, like the block overloads. Dynamite
	 * takes no description strings.
	 */
	public static RegistryObject<Item> register_dynamite(String name, RARITY tag, RegisterList.ExplosionSettings settings, String tab_name) {
		return TNTBlockCreator.TntModRegistry.register_dynamite(name, tag, settings.tntName(name).build(), tab_name);
	}
	public static RegistryObject<Block> register_landmine(String name, RARITY tag, RegisterList.RawExplosionSettings settings, String tab_name) {
		return TNTBlockCreator.TntModRegistry.register_landmine(name, tag, settings, tab_name);
	}
	/**
	 * Landmines get the same name stamping and also take no description strings.
	 */
	public static RegistryObject<Block> register_landmine(String name, RARITY tag, RegisterList.ExplosionSettings settings, String tab_name) {
		return TNTBlockCreator.TntModRegistry.register_landmine(name, tag, settings.tntName(name).build(), tab_name);
	}
}
