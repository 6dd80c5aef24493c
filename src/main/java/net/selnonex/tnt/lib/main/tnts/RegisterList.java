/*
 * Collects custom explosive blocks with their explosion settings, and registers the primed
 * entities those blocks spawn. Callers build a read-only RawExplosionSettings through the chained
 * ExplosionSettings builder. They then pass it with a block to register, which stores the pair in
 * shared static lists and maps. For ExplosiveBlock instances, register also installs a dispenser
 * behaviour that spawns a primed entity. Entity names queued in CustomEntityRegistry's temporary
 * lists become deferred entity-type registrations when init runs, which then attaches the deferred
 * register to the mod event bus. A dispensed block's entity type is looked up by its settings' tnt
 * name, so that name must have gone through init first.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.TNTCreator.CustomExplosionType;
import net.selnonex.tnt.lib.main.ExplosionHandler.BlockFilter;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT.PrimedEntity;
import net.selnonex.tnt.lib.main.tnts.TNTBlockCreator.TntModRegistry;

/**
 * Static holder subscribed to the mod event bus; every list and map here is shared, mutable state
 * filled during registration.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
final public class RegisterList {
    /**
     * Shape family of an explosion. ExplosionSettings defaults to MISC, and its
     * CustomExplosionType constructor also picks MISC, so MISC is the type that accompanies a
     * custom type.
     */
    public enum ExplosionType {
        CUBE,CYLINDER,SPHERE,ELLIPSOID,CONE,DUAL_CONE,MISC,KNOCKBACK,NULL,VANILLA,VANILLA_FAST,REMOVE_ALL,REPLACE_CUBIC,RANDOM
    }
    /**
     * Filled by register in call order. A block registered twice appears twice here, while the
     * registry map keeps only the last settings given for it.
     */
    public static List<Block> registryID = new ArrayList<>(); //keep order by id as registration
    /**
     * Maps each registered block to its settings; put replaces any earlier settings for the same
     * block.
     */
    public static HashMap<Block, RawExplosionSettings> registry = new HashMap<>();
    public final static List<String> registryID_names = new ArrayList<>(); //keep order by id as registration
    public final static List<String> registryID_names_dynamite = new ArrayList<>(); //keep order by id as registration
    public final static HashMap<String, RawExplosionSettings> registry_names = new HashMap<>();
    /**
     * Gets one entry per register call whose settings yield a crater block, in call order. Its
     * indices line up with registryID only when every registered block has a crater block.
     */
    public final static List<BlockState> blockStateCraterID = new ArrayList<>();

    public static List<RawExplosionSettings> registry_dynamites = new ArrayList<>();
    public static List<Item> registry_dynamites_Items = new ArrayList<>(); //keep order by id as registration

    /**
     * Records a block with its settings, then hooks a dispenser behaviour for that block, but only
     * for ExplosiveBlock instances. The crater state comes from getCraterBlock at this moment, so
     * when only a RegistryObject crater block is set, its get() runs during this call.
     */
    @SuppressWarnings("deprecation")
    public static void register(Block source_block, RawExplosionSettings settings) {
        registry.put(source_block, settings);
        registryID.add(source_block);
        if (settings.getCraterBlock() != null) blockStateCraterID.add(settings.getCraterBlock());
        // Every registered block, explosive or not, is added to PrimedEntity.blocks.
        PrimedEntity.blocks.add(source_block);
        // Plain blocks stop here, so only ExplosiveBlock instances get the dispense behaviour. The
        // pattern variable tnt is what that behaviour reads its settings from.
        if (!(source_block instanceof ExplosiveBlock tnt)) return;

        // dispensers prime the TNT instead of dropping the item
        DispenserBlock.m_52672_(tnt, new DefaultDispenseItemBehavior() {
            // Each dispense builds a fresh primed entity for this block's tnt name and returns the
            // same stack it was given.
            @Override
            protected ItemStack m_7498_(BlockSource blockSource, ItemStack stack) {
                Level world = blockSource.m_7727_();
                // The spawn block is derived from the dispenser's position and the
                // DispenserBlock.f_52659_ property of the dispenser's state.
                BlockPos blockPos = blockSource.m_7961_().m_121945_(blockSource.m_6414_().m_61143_(DispenserBlock.f_52659_));
                // The type is looked up in CustomEntityRegistry.types by the block's tnt name. The
                // cast holds for types made by registerEntity, whose factory is PrimedEntity::new.
                // A name missing from the map makes get return null here.
                PrimedEntity primedTnt = (PrimedEntity) CustomEntityRegistry.types.get(tnt.settings.getTntName()).get().m_20615_(world);
                // setup receives the block before position, motion and fuse are set below.
                primedTnt.setup(tnt);
                // Adding 0.5 to x and z centres the entity on the block, while y stays at the
                // block's bottom. For a target block at (10, 64, -3) the entity goes to (10.5,
                // 64.0, -2.5).
                double d0 = blockPos.m_123341_() + 0.5D;
                double d1 = blockPos.m_123342_() + 0;
                double d2 = blockPos.m_123343_() + 0.5D;
                primedTnt.m_6034_(d0, d1, d2);
                // d3 is the random value scaled by 2π, used below as a horizontal angle.
                double d3 = world.f_46441_.m_188500_() * ((float) Math.PI * 2F);
                // The first and third values are -sin and -cos of one angle times 0.02, so
                // together they have size 0.02 in every direction, while the middle value is fixed
                // at 0.2. For d3 = π/2 the values passed are (-0.02, 0.2, about 0).
                primedTnt.m_20334_(-Math.sin(d3) * 0.02D, 0.2F, -Math.cos(d3) * 0.02D);
                // The fuse comes from the block's settings: 80 unless the builder changed it.
                primedTnt.m_32085_(tnt.settings.getFuseTime());
                // These three fields get the same coordinates that were passed to m_6034_ above.
                primedTnt.f_19854_ = d0;
                primedTnt.f_19855_ = d1;
                primedTnt.f_19856_ = d2;
                world.m_7967_(primedTnt);
                // Uses SoundEvents.f_12512_ at volume and pitch 1 at the entity's coordinates, not
                // the block's own primed sound settings.
                world.m_6263_(null, primedTnt.m_20185_(), primedTnt.m_20186_(), primedTnt.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
                world.m_142346_(null, GameEvent.f_157810_, blockPos);
                // The stack is passed 1 through m_41774_, and that same stack object is returned.
                stack.m_41774_(1);
                return stack;
            }
        });
    }

    /**
     * Read-only snapshot of an ExplosionSettings builder, made only through build() because the
     * constructor is private. Every field except customType is final, and nothing here changes
     * customType. Values therefore stay as they were when build() ran, apart from the two arrays
     * shared with the builder.
     */
    public static final class RawExplosionSettings {
        private final ExplosionType explosionType;
        private final int radius; //default = 0
        private final int width; //default = 0
        private final int height; //default = 0
        private final boolean keep_bedrock;//false => Bedrock break
        private final int blockDifference;//default 0
        private final float damage; //default = 0
        private CustomExplosionType customType; //default = null
        private final int fuse_time; //default = 80
        private final float[] entity_size;
        private final VoxelShape collisionShape;
        private final String tnt_name; //entity name
        private final SoundEvent explosionSound;
        private final RegistryObject<SoundEvent> explosionSoundObject;
        private final float explosionSoundVolume;
        private final float explosionSoundPitch;
        private final float explosionSoundRandomnessFactor;
        private final float primedSoundPitch;
        private final float primedSoundRandomnessFactor;
        private final SoundEvent primedSoundEvent;
        private final RegistryObject<SoundEvent> registryObjectPrimed;
        private final float primedSoundVolume;
        private final BlockState craterState;
        private final RegistryObject<Block> craterStateReg;
        private final boolean airCraterBlocks; //false => air craters ignored
        private final float craterBlockChance;
        private final boolean vanillaFire;
        private final Vec3 knockback; //default = Vec3.ZERO;
        private final boolean fixedKnockback;
        private final BlockFilter replaceFilter;
        private final int[] offset; //default = new int[]{0,0,0};
        private final int frustumUp; //default = 0;
        private final int frustumDown; //default = 0;
        private final SoundType block_sound_type;
        private final boolean canInstaExplode;
        private final boolean customRenderer;
        private final boolean hasItem;
        private final boolean explodeOnFall;
        private final String deathMessage;

        /**
         * Copies each builder field one to one with no checks. The builder's field initialisers
         * are the only defaults these settings ever get.
         */
        private RawExplosionSettings(ExplosionSettings builder) {
            explosionType = builder.explosionType;
            radius = builder.radius;
            width = builder.width;
            height = builder.height;
            keep_bedrock = builder.keepBedrock;
            blockDifference = builder.blockDifference;
            damage = builder.damage;
            explosionSound = builder.explosionSound;
            customType = builder.customType;
            fuse_time = builder.fuse_time;
            explosionSoundRandomnessFactor = builder.explosionSoundRandomnessFactor;
            explosionSoundPitch = builder.explosionSoundPitch;
            explosionSoundVolume = builder.explosionSoundVolume;
            explosionSoundObject = builder.explosionSoundObject;
            primedSoundEvent = builder.primedSoundEvent;
            registryObjectPrimed = builder.registryObjectPrimed;
            primedSoundVolume = builder.primedSoundVolume;
            primedSoundPitch = builder.primedSoundPitch;
            primedSoundRandomnessFactor = builder.primedSoundRandomnessFactor;
            // entity_size and offset are the builder's arrays, not copies. Its setters replace
            // them, so calling one after build() leaves these settings as they are.
            entity_size = builder.entity_size;
            craterStateReg = builder.craterStateReg;
            craterState = builder.craterState;
            airCraterBlocks = builder.airCraterBlocks;
            craterBlockChance = builder.craterBlockChance;
            vanillaFire = builder.vanillaFire;
            knockback = builder.knockback;
            fixedKnockback = builder.fixedKnockback;
            tnt_name = builder.tnt_name;
            collisionShape = builder.collisionShape;
            replaceFilter = builder.replaceFilter;
            offset = builder.offset;
            frustumUp = builder.frustumUp;
            frustumDown = builder.frustumDown;
            block_sound_type = builder.block_sound_type;
            canInstaExplode = builder.canInstaExplode;
            customRenderer = builder.customRenderer;
            hasItem = builder.hasItem;
            explodeOnFall = builder.explodeOnFall;
            deathMessage = builder.deathMessage;
        }

        public String getTntName() {
            return tnt_name;
        }

        public float getDamage() {
            return damage;
        }

        public boolean getKeepBedrock() {
            return keep_bedrock;
        }

        public int getBlockDifference() {
            return blockDifference;
        }

        public ExplosionType getExplosionType() {
            return explosionType;
        }

        public int getRadius() {
            return radius;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public CustomExplosionType getCustom() {
            return customType;
        }

        public int getFuseTime() {
            return fuse_time;
        }

        public float getExplosionSoundVolume() {
            return this.explosionSoundVolume;
        }

        public float getExplosionSoundRandomnessFactor() {
            return this.explosionSoundRandomnessFactor;
        }

        public float getExplosionSoundPitch() {
            return this.explosionSoundPitch;
        }

        /**
         * A RegistryObject sound takes precedence and is read through get() on each call. The
         * builder defaults the plain sound to SoundEvents.f_11913_, so null comes back only if
         * null was passed to explosionSound(SoundEvent) and no RegistryObject was given.
         */
        public SoundEvent getExplosionSound() {
            if (explosionSoundObject != null) return explosionSoundObject.get();
            else if (explosionSound != null) return explosionSound;
            else return null;
        }

        public RegistryObject<SoundEvent> getRegistryObjectPrimed() {
            return registryObjectPrimed;
        }

        public float getPrimedSoundVolume() {
            return this.primedSoundVolume;
        }

        /**
         * Same precedence as getExplosionSound: a set RegistryObject is read through get() on each
         * call; otherwise the plain primed sound is returned, which defaults to
         * SoundEvents.f_12512_.
         */
        public SoundEvent getPrimSound() {
            return registryObjectPrimed != null ? registryObjectPrimed.get() : primedSoundEvent;
        }

        public float getPrimSoundRandomnessFactor() {
            return this.primedSoundRandomnessFactor;
        }

        public float getPrimSoundPitch() {
            return this.primedSoundPitch;
        }

        /**
         * Returns the held array itself, not a copy, so writes into it change what every later
         * caller sees; the same holds for getOffset.
         */
        public float[] getEntitySize() {
            return entity_size;
        }

        public VoxelShape getCollisionShape() {
            return this.collisionShape;
        }

        /**
         * A direct BlockState wins over a RegistryObject block. With only the RegistryObject, the
         * block is fetched through get() on every call and its m_49966_ state is returned. With
         * neither, the result is null, which the builder's field comments call an air crater.
         */
        public BlockState getCraterBlock() {
            return craterState != null ? craterState : craterStateReg != null ? craterStateReg.get().m_49966_() : null;
        }

        public boolean airCraterBlocks() {
            return this.airCraterBlocks;
        }

        public float getCraterBlockChance() {
            return this.craterBlockChance;
        }

        public boolean getVanillaFire() {
            return this.vanillaFire;
        }

        public Vec3 getKnockback() {
            return this.knockback;
        }

        public boolean isFixedKnockback() {
            return this.fixedKnockback;
        }

        public BlockFilter getBlockFilter() {
            return this.replaceFilter;
        }

        public int[] getOffset() {
            return this.offset;
        }

        public int getFrustumUp() {
            return this.frustumUp;
        }

        public int getFrustumDown() {
            return this.frustumDown;
        }

        public SoundType getBlockSoundType() {
            return this.block_sound_type;
        }

        public boolean canInstaExplode() {
            return this.canInstaExplode;
        }

        public boolean hasCustomRenderer() {
            return this.customRenderer;
        }

        public boolean hasItem() {
            return this.hasItem;
        }

        public boolean explodeOnFall() {
            return this.explodeOnFall;
        }

        public String deathMessage() {
            return this.deathMessage;
        }
    }

    /**
     * Chained builder: each setter changes one field and returns this, so calls chain. build() may
     * run repeatedly, each time snapshotting the current values into a new RawExplosionSettings.
     * Unset fields keep the initialisers below, such as an 80 fuse, kept bedrock and a 0.5 crater
     * block chance.
     */
    public static final class ExplosionSettings {
        private ExplosionType explosionType;
        private int radius = 0;
        private int width = 0;
        private int height = 0;
        /**
         * Defaults to true, so per RawExplosionSettings' field comment bedrock is not broken
         * unless keepBedrock(false) is called.
         */
        private boolean keepBedrock = true;
        private int blockDifference = 0;
        private float damage = 0;
        private CustomExplosionType customType;
        private int fuse_time = 80;
        private String tnt_name = "";
        private SoundEvent explosionSound = SoundEvents.f_11913_;
        private float explosionSoundVolume = 4.0F;
        private float explosionSoundPitch = 0.7F;
        private float explosionSoundRandomnessFactor = 0.14F;
        private RegistryObject<SoundEvent> explosionSoundObject = null;
        private SoundEvent primedSoundEvent = SoundEvents.f_12512_;
        private float primedSoundPitch = 1.0F;
        private float primedSoundRandomnessFactor = 0.0F;
        private RegistryObject<SoundEvent> registryObjectPrimed = null;
        private float primedSoundVolume = 1.0F;
        private float[] entity_size = new float[]{1.0F, 1.0F, 1.0F};
        private VoxelShape collisionShape = null;
        private RegistryObject<Block> craterStateReg = null; //default = null => Air crater
        private BlockState craterState = null; //default = null => Air crater
        private boolean airCraterBlocks = false; //false => air craters ignored
        private float craterBlockChance = 0.5F; //Chance to place crater block
        private boolean vanillaFire = false;
        private Vec3 knockback = Vec3.f_82478_;
        private boolean fixedKnockback = false;
        private BlockFilter replaceFilter = null;
        private int[] offset = new int[]{0, 0, 0};
        private int frustumUp = 0;
        private int frustumDown = 0;
        private SoundType block_sound_type = SoundType.f_56740_;
        private boolean canInstaExplode = true;
        private boolean customRenderer = false;
        private boolean hasItem = true;
        private boolean explodeOnFall = false;
        private String deathMessage = "";

        /**
         * With no argument the type is MISC and customType stays null.
         */
        public ExplosionSettings() {
            this.explosionType = ExplosionType.MISC;
        }

        public ExplosionSettings(ExplosionType explosionType) {
            this.explosionType = explosionType;
        }

        /**
         * customType(...) later changes only customType and never explosionType, so a builder made
         * with another ExplosionType keeps that type alongside the custom one.
         */
        public ExplosionSettings(CustomExplosionType customType) {
            this.explosionType = ExplosionType.MISC;
            this.customType = customType;
        }

        public ExplosionSettings tntName(String name) {
            this.tnt_name = name;
            return this;
        }

        /**
         * length and radius both write the radius field, so the last call wins:
         * length(5).radius(3) gives radius 3.
         */
        public ExplosionSettings length(int length) {
            this.radius = length;
            return this;
        }

        public ExplosionSettings radius(int radius) {
            this.radius = radius;
            return this;
        }

        public ExplosionSettings width(int width) {
            this.width = width;
            return this;
        }

        public ExplosionSettings height(int height) {
            this.height = height;
            return this;
        }

        public ExplosionSettings keepBedrock(boolean keepBedrock) {
            this.keepBedrock = keepBedrock;
            return this;
        }

        public ExplosionSettings blockDifference(int blockDifference) {
            this.blockDifference = blockDifference;
            return this;
        }

        public ExplosionSettings damage(float damage) {
            this.damage = damage;
            return this;
        }

        public ExplosionSettings customType(CustomExplosionType customExplosionType) {
            this.customType = customExplosionType;
            return this;
        }

        public ExplosionSettings fuse(int fuse_time) {
            this.fuse_time = fuse_time;
            return this;
        }

        /**
         * Both explosionSound overloads can be set at once, and getExplosionSound prefers the
         * RegistryObject. Passing null here makes the plain sound apply again.
         */
        public ExplosionSettings explosionSound(RegistryObject<SoundEvent> soundRegistryEvent) {
            this.explosionSoundObject = soundRegistryEvent;
            return this;
        }

        public ExplosionSettings explosionSound(SoundEvent soundEvent) {
            this.explosionSound = soundEvent;
            return this;
        }

        public ExplosionSettings explosionSoundVolume(float volume) {
            this.explosionSoundVolume = volume;
            return this;
        }

        public ExplosionSettings explosionSoundPitch(float pitch) {
            this.explosionSoundPitch = pitch;
            return this;
        }

        public ExplosionSettings explosionSoundRandomnessFactor(float randomness_factor) {
            this.explosionSoundRandomnessFactor = randomness_factor;
            return this;
        }

        /**
         * As with the explosion sound, getPrimSound prefers this RegistryObject over the plain
         * primed sound whenever it is non-null.
         */
        public ExplosionSettings primedSound(RegistryObject<SoundEvent> soundRegistryEvent) {
            this.registryObjectPrimed = soundRegistryEvent;
            return this;
        }

        public ExplosionSettings primedSound(SoundEvent soundEvent) {
            this.primedSoundEvent = soundEvent;
            return this;
        }

        public ExplosionSettings primedSoundVolume(float volume) {
            this.primedSoundVolume = volume;
            return this;
        }

        public ExplosionSettings primedSoundPitch(float pitch) {
            this.primedSoundPitch = pitch;
            return this;
        }

        public ExplosionSettings primedSoundRandomnessFactor(float randomness_factor) {
            this.primedSoundRandomnessFactor = randomness_factor;
            return this;
        }

        public ExplosionSettings entitySize(float x, float y, float z) {
            this.entity_size = new float[]{x, y, z};
            return this;
        }

        /**
         * Stores the caller's array itself with no length check, so later writes to that array
         * show through in every settings object built afterwards.
         */
        public ExplosionSettings entitySize(float[] size) {
            this.entity_size = size;
            return this;
        }

        public ExplosionSettings collisionShape(VoxelShape shape) {
            this.collisionShape = shape;
            return this;
        }

        public ExplosionSettings collisionShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
            this.collisionShape = Block.m_49796_(minX, minY, minZ, maxX, maxY, maxZ);
            return this;
        }

        /**
         * If both craterBlock overloads are used, getCraterBlock returns this BlockState and
         * ignores the RegistryObject.
         */
        public ExplosionSettings craterBlock(BlockState blockState) {
            this.craterState = blockState;
            return this;
        }

        public ExplosionSettings craterBlock(RegistryObject<Block> blockState) {
            this.craterStateReg = blockState;
            return this;
        }

        public ExplosionSettings airCraterBlocks(boolean airCraterBlocks) {
            this.airCraterBlocks = airCraterBlocks;
            return this;
        }

        /**
         * Stored as given with no range check.
         */
        public ExplosionSettings craterBlockChance(float chance) {
            this.craterBlockChance = chance;
            return this;
        }

        public ExplosionSettings vanillaFire(boolean fire) {
            this.vanillaFire = fire;
            return this;
        }

        public ExplosionSettings knockback(Vec3 kb) {
            this.knockback = kb;
            return this;
        }

        public ExplosionSettings knockback(double x, double y, double z) {
            this.knockback = new Vec3(x, y, z);
            return this;
        }

        public ExplosionSettings fixedKnockback(boolean fixed) {
            this.fixedKnockback = fixed;
            return this;
        }

        /**
         * Unlike the other setters, this one has an effect at once: each call passes the filter to
         * BlockFilter.registerBlockFilter, whether or not build() is ever called.
         */
        public ExplosionSettings blockFilter(BlockFilter filter) {
            this.replaceFilter = filter;
            BlockFilter.registerBlockFilter(filter);
            return this;
        }

        public ExplosionSettings offset(int x, int y, int z) {
            // A new array, so settings already built from this builder keep their offset.
            this.offset = new int[]{x, y, z};
            return this;
        }

        /**
         * Takes up first and down second; the two bounds are independent fields, so the order they
         * are written in has no effect.
         */
        public ExplosionSettings makeFrustum(int up, int down) {
            this.frustumDown = down;
            this.frustumUp = up;
            return this;
        }

        public ExplosionSettings blockSoundType(SoundType type) {
            this.block_sound_type = type;
            return this;
        }

        /**
         * cantInstaExplode, hasCustomRenderer and explodeOnFall each switch their flag one way
         * only, and this builder offers no way to switch them back.
         */
        public ExplosionSettings cantInstaExplode() {
            this.canInstaExplode = false;
            return this;
        }

        public ExplosionSettings hasCustomRenderer() {
            this.customRenderer = true;
            return this;
        }

        public ExplosionSettings hasItem(boolean hasItem) {
            this.hasItem = hasItem;
            return this;
        }

        public ExplosionSettings explodeOnFall() {
            this.explodeOnFall = true;
            return this;
        }

        public ExplosionSettings deathMessage(String deathMessage) {
            this.deathMessage = deathMessage;
            return this;
        }

        public RawExplosionSettings build() {
            return new RawExplosionSettings(this);
        }
    }

    /**
     * Holds the deferred entity-type register and the maps from entity names to their registry
     * objects and renderer factories. Names sit in the temp lists until init turns them into
     * registrations.
     */
    public static final class CustomEntityRegistry {
        public final static DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, TNTCreator.MODID);
        public final static Map<String, RegistryObject<EntityType<?>>> types = new HashMap<>();
        public static final Map<String, EntityRendererProvider<? extends Entity>> renderer = new HashMap<>();
        public static final ArrayList<String> temp_name_list = new ArrayList<>();
        public static final ArrayList<String> temp_name_list_dynamite = new ArrayList<>();
        public static final Map<String, RegistryObject<EntityType<?>>> types_dynamite = new HashMap<>();

        /**
         * Every queued name is added to REGISTRY before REGISTRY is attached to the bus. Dynamite
         * names go through TntModRegistry.registerDyn. Afterwards only temp_name_list is cleared;
         * temp_name_list_dynamite keeps its names.
         */
        public static void init(IEventBus bus) {
            temp_name_list.forEach(CustomEntityRegistry::registerEntity);
            temp_name_list_dynamite.forEach(TntModRegistry::registerDyn);
            temp_name_list.clear();
            REGISTRY.register(bus);
        }

        /**
         * Records PrimedRenderer::new under the name; the raw cast lets the constructor reference
         * fit the map's wildcard value type.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static final <T extends Entity> void registerRenderer(String name) {
            RegisterList.CustomEntityRegistry.renderer.put(name, (EntityRendererProvider) PrimedRenderer::new);
        }

        /**
         * Registers a deferred entity type under the name and keeps its RegistryObject in types,
         * where register's dispense behaviour looks it up. The supplier runs later and builds a
         * PrimedEntity type in the MISC category. A repeated name replaces the earlier map entry.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Entity> void registerEntity(String name) {
            String registryName = name;
            types.put(registryName, REGISTRY.register(registryName, () -> EntityType.Builder.<PrimedEntity>m_20704_(PrimedEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20702_(32).m_20712_(registryName)));
            // Renderers are recorded only on the client distribution, so the renderer map stays
            // empty on a dedicated server.
            if (FMLEnvironment.dist == Dist.CLIENT) registerRenderer(name);
        }
    }

}
