/*
 * Defines a primed TNT entity whose blast shape, fuse and effects come from a
 * RegisterList.RawExplosionSettings preset, looked up by block or by name. Each constructor ends
 * in setup, which stores the preset's registry index as a synced explosion ID and keeps the preset
 * in settings; a RANDOM preset is swapped for a drawn concrete one. The synced ID, radius and
 * pre-effects flag are written to and read from NBT. On the server, m_32103_ re-reads the preset
 * by ID and hands it to the static real_explode, which dispatches on explosion type to
 * ExplosionHandler, FasterExplosion or TNTCreator, then plays the preset's sound.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ChunkLoader;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastChunkPosList;
import net.selnonex.tnt.lib.main.FasterExplosion;

@SuppressWarnings("all")
public final class CustomPrimedTNT
{
    public static class PrimedEntity extends PrimedTnt
    {
        /**
         * Shared by every instance: setupPreset draws random indices below its size, and m_32103_
         * indexes it with an ID that setup took from RegisterList.registryID, so the code reads
         * the two lists as sharing one order.
         */
        public static List<Block> blocks = new ArrayList<>();

        /**
         * Only assigned inside setupPreset, so m_32085_ and m_8119_ check it for null; it is not
         * synced or saved, so each side rebuilds it through setup.
         */
        private RegisterList.RawExplosionSettings settings = null;

        public final RegisterList.RawExplosionSettings getSettings()
        {
            return settings;
        }

        /**
         * Opaque slot for callers; it is neither synced nor written to NBT, so it is lost on
         * reload.
         */
        private Object extra_data = null;

        public void setExtraData(Object extra_data)
        {
            this.extra_data = extra_data;
        }

        public Object getExtraData()
        {
            return this.extra_data;
        }

        /**
         * The preset is chosen from the path of the entity type's registry name, so that path must
         * exist in RegisterList.registry_names and registryID_names.
         */
        public PrimedEntity(EntityType<PrimedEntity> pType, Level pLevel)
        {
            super(pType, pLevel);
            this.m_20334_(0.0D, 0.20000000298023224D, 0.0D);
            this.setup(BuiltInRegistries.f_256780_.m_7981_(pType).m_135815_());
        }

        /**
         * m_32085_ is called with 80 while settings is still null, so the override passes it
         * through; setup then replaces it with the preset's fuse.
         */
        public PrimedEntity(EntityType<PrimedEntity> type, Level world, double x, double y, double z, LivingEntity igniter)
        {
            super(type, world);
            m_6034_(x, y, z);
            // d0 is a random angle in radians; a draw of 0.25 gives π/2, so the x drift is -0.02
            // and the z drift is about 0.
            double d0 = world.f_46441_.m_188500_() * (double) ((float) Math.PI * 2F);
            m_20334_(-Math.sin(d0) * 0.02, 0.20000000298023224D, -Math.cos(d0) * 0.02);
            m_32085_(80);
            f_19854_ = x;
            f_19855_ = y;
            f_19856_ = z;

            owner = igniter;

            m_32085_(80);
            setup(BuiltInRegistries.f_256780_.m_7981_(type).m_135815_());
        }

        /**
         * The type comes from m_6095_() here instead of a parameter, and is then used the same way
         * as in the other constructors.
         */
        public PrimedEntity(Level pLevel, double pX, double pY, double pZ, @Nullable LivingEntity pOwner)
        {
            super(pLevel, pX, pY, pZ, pOwner);
            this.owner = pOwner;
            m_32085_(80);

            setup(BuiltInRegistries.f_256780_.m_7981_(m_6095_()).m_135815_());
        }

        /**
         * Shadows the superclass owner; the first constructor leaves it null until setOwner is
         * called.
         */
        @Nullable
        private LivingEntity owner;

        @Nullable
        public LivingEntity m_19749_()
        {
            return this.owner;
        }

        public void setOwner(LivingEntity ent)
        {
            this.owner = ent;
        }

        private static final EntityDataAccessor<Integer> EXPLOSION_ID;

        private static final EntityDataAccessor<Boolean> DID_PRE_EFFECTS;

        /**
         * On the server, a preset with explodeOnFall runs m_32103_ and then m_146870_; the
         * superclass result is still returned. settings is read without a null check, so setup
         * must already have run.
         */
        @Override
        public boolean m_142535_(float pFallDistance, float pMultiplier, DamageSource pSource)
        {
            boolean result = super.m_142535_(pFallDistance, pMultiplier, pSource);

            if (!m_9236_().f_46443_)
            {
                if (settings.explodeOnFall())
                {
                    m_32103_();
                    m_146870_();
                }
            }

            return result;
        }

        /**
         * Pre-effects run at most once per entity on the server: the flag is set before
         * TNTCreator.pre_effects and is saved to NBT, so a reloaded entity does not repeat them.
         */
        @Override
        public void onAddedToWorld()
        {
            if (!m_9236_().f_46443_)
                if (f_19804_.m_285897_(DID_PRE_EFFECTS))
                    if (!f_19804_.m_135370_(DID_PRE_EFFECTS))
                    {
                        f_19804_.m_135381_(DID_PRE_EFFECTS, true);

                        TNTCreator.pre_effects((ServerLevel) m_9236_(), this, settings);
                    }

            super.onAddedToWorld();
        }

        /**
         * Each accessor from the static block needs a default here before it can be read or set;
         * all three start at zero or false.
         */
        @Override
        protected void m_8097_()
        {
            super.m_8097_();
            this.f_19804_.m_135372_(EXPLOSION_ID, 0);
            this.f_19804_.m_135372_(RADIUS_OPT, 0);
            this.f_19804_.m_135372_(DID_PRE_EFFECTS, false);
        }

        public void setExplosionID(int val)
        {
            this.f_19804_.m_135381_(EXPLOSION_ID, val);
        }

        public int getExplosionID()
        {
            return this.f_19804_.m_135370_(EXPLOSION_ID);
        }

        /**
         * Zero means unset: the VANILLA_FAST branch of real_explode uses getRadius() only when it
         * is non-zero, otherwise settings.getRadius().
         */
        private static final EntityDataAccessor<Integer> RADIUS_OPT;

        public void setRadius(int val)
        {
            this.f_19804_.m_135381_(RADIUS_OPT, val);
        }

        public int getRadius()
        {
            return this.f_19804_.m_135370_(RADIUS_OPT);
        }

        /**
         * Once settings exist, a value above the preset's fuse time is dropped unless
         * canInstaExplode is set; with a fuse time of 40, 80 is ignored but 20 or 40 is applied.
         */
        public void m_32085_(int fuse)
        {
            if (settings != null)
                if (settings.getFuseTime() < fuse)
                    if (!settings.canInstaExplode())
                        return;

            super.m_32085_(fuse);
        }

        public int m_32100_()
        {
            return super.m_32100_();
        }

        public boolean m_5825_()
        {
            return this.m_20068_();
        }

        /**
         * Values are narrowed to short, so anything outside the short range wraps, e.g. an ID of
         * 40000 is stored as -25536.
         */
        protected void m_7380_(CompoundTag pCompound)
        {
            pCompound.m_128376_("Fuse", (short) this.m_32100_());
            pCompound.m_128376_("ExplosionID", (short) this.getExplosionID());
            pCompound.m_128376_("Radius", (short) this.getRadius());
            pCompound.m_128379_("DidPreEffects", f_19804_.m_135370_(DID_PRE_EFFECTS));
        }

        /**
         * The saved Fuse still passes through the m_32085_ limit. A tag without ExplosionID
         * rebuilds the preset from the entity type and then reapplies Fuse, because setup
         * overwrites it with the preset's fuse. With an ID present, only the synced values are
         * restored and settings stays as the constructor left it.
         */
        protected void m_7378_(CompoundTag pCompound)
        {
            m_32085_(pCompound.m_128448_("Fuse"));
            if (!pCompound.m_128441_("ExplosionID"))
            {
                setup(BuiltInRegistries.f_256780_.m_7981_(m_6095_()).m_135815_());
                m_32085_(pCompound.m_128448_("Fuse"));
            }
            else
            {
                setExplosionID(pCompound.m_128448_("ExplosionID"));
                setRadius(pCompound.m_128448_("Radius"));
                f_19804_.m_135381_(DID_PRE_EFFECTS, pCompound.m_128471_("DidPreEffects"));
            }
        }

        /**
         * indexOf yields -1 for a block not in registryID; m_32103_ answers an ID of -1 by redoing
         * setup from the entity type.
         */
        public void setup(Block b)
        {
            setExplosionID(RegisterList.registryID.indexOf(b));

            setupPreset(RegisterList.registry.get(b));
        }

        /**
         * A non-RANDOM preset is used as is; a RANDOM one is replaced by another registry entry,
         * whose index becomes the synced explosion ID.
         */
        private void setupPreset(RegisterList.RawExplosionSettings preset)
        {
            if (preset.getExplosionType() == RegisterList.ExplosionType.RANDOM)
            {
                // The client reuses the synced ID, while the server draws from 0 to blocks.size()
                // - 1; the server's loop needs at least one non-RANDOM entry to end.
                int random_entry_id = m_9236_().f_46443_ ? getExplosionID() : f_19796_.m_188503_(blocks.size());
                // The server rolls again when it draws a RANDOM preset, which has no blast of its own.
                while (!m_9236_().f_46443_ && RegisterList.registry.get(RegisterList.registryID.get(random_entry_id)).getExplosionType() == RegisterList.ExplosionType.RANDOM)
                    random_entry_id = f_19796_.m_188503_(blocks.size());

                Block b = RegisterList.registryID.get(random_entry_id);

                setExplosionID(RegisterList.registryID.indexOf(b));

                settings = RegisterList.registry.get(b);
                // settings is assigned first, so the fuse equals the limit and the override
                // applies it.
                m_32085_(settings.getFuseTime());
            }
            else
            {
                // m_32085_ runs before settings is replaced, so the limit check uses the previous
                // settings; during construction there are none, so the preset's fuse always
                // applies then.
                m_32085_(preset.getFuseTime());

                settings = preset;
            }
        }

        public void setup(String name)
        {
            setExplosionID(RegisterList.registryID_names.indexOf(name));

            setupPreset(RegisterList.registry_names.get(name));
        }

        @Override
        public void m_8119_()
        {
            super.m_8119_();

            // Runs on both client and server; on the tick the TNT explodes, m_32103_ has run them
            // before the blast
            if (settings != null && !m_213877_())
                TNTCreator.tick_effects(m_9236_(), this, settings);

        }

        /**
         * Shared source for the random explosion-sound pitch in real_explode.
         */
        private static final Random rand = new Random();

        /**
         * Without a source entity, VANILLA_FAST gets no source, MISC and the custom step receive
         * null, and REMOVE_ALL damage has no owner.
         */
        public static void real_explode(int exID, RegisterList.RawExplosionSettings settings, double x, double y, double z, Level world)
        {
            real_explode(exID, settings, x, y, z, world, null);
        }

        /**
         * Does nothing on the client. The position is floored to a block and moved by the preset
         * offset; the shape branches take these block coordinates, VANILLA_FAST takes the raw x
         * and z. After the type branch, any custom explosion runs (MISC has already run its own),
         * then the sound plays at the block.
         */
        public static void real_explode(int exID, RegisterList.RawExplosionSettings settings, double x, double y, double z, Level world, TraceableEntity primedEntity)
        {
            if (world.f_46443_)
                return;

            // Read as three entries for x, y and z.
            final int[] offset = settings.getOffset();
            // The floor: -0.5 gives -1, 3.7 gives 3 and an exact -2.0 gives -2.
            int blockX = (int) Math.floor(x) + offset[0];
            int blockY = (int) Math.floor(y) + offset[1];
            int blockZ = (int) Math.floor(z) + offset[2];

            switch (settings.getExplosionType())
            {
                case CYLINDER ->
                        ExplosionHandler.regularCylinder((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.deathMessage(), primedEntity);
                case ELLIPSOID ->
                        ExplosionHandler.regularEllipsoid((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.getFrustumUp(), settings.getFrustumDown(), settings.deathMessage(), primedEntity);
                // The cone starts below the block by its height; at y 64 with height 10 it starts
                // at 54.
                case CONE ->
                        ExplosionHandler.regularCone((ServerLevel) world, blockX, blockY - settings.getHeight(), blockZ, settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.deathMessage(), primedEntity);
                // The second cone starts above by the height and gets a negated height, mirroring
                // the first; at y 64 with height 10 they start at 54 and at 74 with -10.
                case DUAL_CONE ->
                {
                    ExplosionHandler.regularCone((ServerLevel) world, blockX, blockY - settings.getHeight(), blockZ, settings.getRadius(), settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.deathMessage(), primedEntity);
                    ExplosionHandler.regularCone((ServerLevel) world, blockX, blockY + settings.getHeight(), blockZ, settings.getRadius(), -settings.getHeight(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.deathMessage(), primedEntity);
                }
                // A non-zero height uses radius, width and height; otherwise a non-zero width
                // stands for both width and height; otherwise the radius is used for all three.
                // Radius 5, width 3, height 0 gives 5, 3, 3.
                case CUBE ->
                {
                    if (settings.getHeight() != 0)
                        ExplosionHandler.regularCuboid((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getWidth(), settings.getHeight(), settings.getKeepBedrock(), settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(), settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.deathMessage(), primedEntity);
                    else if (settings.getWidth() != 0)
                        ExplosionHandler.regularCuboid((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getWidth(), settings.getWidth(), settings.getKeepBedrock(), settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(), settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.deathMessage(), primedEntity);
                    else
                        ExplosionHandler.regularCuboid((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getRadius(), settings.getRadius(), settings.getKeepBedrock(), settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(), settings.getBlockDifference(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.deathMessage(), primedEntity);
                }
                case SPHERE ->
                {
                    // A radius of -1 skips only the sphere; the custom explosion and the sound
                    // below still run.
                    if (settings.getRadius() == -1)
                        break;

                    ExplosionHandler.regularSphere((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getKeepBedrock(), settings.getBlockDifference(), settings.getDamage(), settings.getCraterBlock(), settings.airCraterBlocks(), settings.getCraterBlockChance(), settings.getKnockback(), settings.isFixedKnockback(), settings.getFrustumUp(), settings.getFrustumDown(), settings.deathMessage(), primedEntity);
                }
                case VANILLA ->
                {
                    world.m_255391_(null, blockX, blockY, blockZ, settings.getRadius(), settings.getVanillaFire(), Level.ExplosionInteraction.TNT);
                }
                // The source is the traceable itself when it is an Entity, else its m_19749_
                // result. A PrimedEntity gives y through m_20227_(0.0625) and its synced radius
                // when that is non-zero.
                case VANILLA_FAST ->
                        FasterExplosion.level_explode((ServerLevel) world, primedEntity instanceof Entity ? (Entity) primedEntity : primedEntity != null ? primedEntity.m_19749_() : null, x, primedEntity instanceof PrimedEntity ? ((PrimedEntity) primedEntity).m_20227_(0.0625D) : y, z, primedEntity instanceof PrimedEntity && ((PrimedEntity) primedEntity).getRadius() != 0 ? ((PrimedEntity) primedEntity).getRadius() : settings.getRadius(), settings.getVanillaFire(), settings.deathMessage());
                case KNOCKBACK ->
                        ExplosionHandler.knockbackTNT((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(), settings.deathMessage(), primedEntity);
                case MISC -> {
                    if (primedEntity instanceof PrimedEntity)
                    {
                        PrimedEntity tnt = (PrimedEntity) primedEntity;

                        TNTCreator.custom_explosion(settings.getCustom(), settings, blockX, blockY, blockZ, world, tnt);
                    }
                    else
                        TNTCreator.custom_explosion(settings.getCustom(), settings, blockX, blockY, blockZ, world, null);
                }
                // The flags are static on ChunkLoader, so they outlive this call. The dimension's
                // path key gets an empty FastChunkPosList only if it has none yet.
                case REMOVE_ALL ->
                {
                    ChunkLoader.has_remove_all = true;

                    ChunkLoader.removeAllProcessed.putIfAbsent(world.m_46472_().m_135782_().m_135815_(), new FastChunkPosList());

                    if (settings.getDamage() > 0F)
                    {
                        // A damage of exactly Float.MAX_VALUE counts as instakill.
                        final boolean instakill = settings.getDamage() == Float.MAX_VALUE;

                        if (instakill)
                            ChunkLoader.disallowEntitySpawn = true;

                        List<Entity> entities = ExplosionHandler.getAllEntities((ServerLevel) world);

                        entities.forEach((entity ->
                        {
                            if (entity != null)
                            {
                                // Computed per entity from the traceable's m_19749_, so a missing
                                // source gives a damage source with a null owner.
                                final Entity owner = primedEntity != null ? primedEntity.m_19749_() : null;
                                entity.m_6469_(ExplosionHandler.getExplosionDamageSource(world.m_269111_().m_269036_(owner, ExplosionHandler.getIndirectSourceEntity(owner)), settings.deathMessage()), settings.getDamage());

                                // Under instakill, living non-player entities still passing
                                // m_6084_ after the damage get m_6667_; any that still pass are
                                // then handed KILLED through m_142687_ and m_142467_.
                                if (instakill)
                                    if (entity != null && entity.m_6084_())
                                        if (entity instanceof LivingEntity living_entity && !(entity instanceof ServerPlayer))
                                        {
                                            living_entity.m_6667_(ExplosionHandler.getExplosionDamageSource(world.m_269111_().m_269036_(owner, ExplosionHandler.getIndirectSourceEntity(owner)), settings.deathMessage()));
                                            if (living_entity.m_6084_())
                                            {
                                                living_entity.m_142687_(RemovalReason.KILLED);
                                                living_entity.m_142467_(RemovalReason.KILLED);
                                            }
                                        }
                            }
                        }));
                    }

                    ExplosionHandler.removeLoadedChunks((ServerLevel) world, true);
                }
                // A zero width or height falls back to the radius, as in the last CUBE case.
                case REPLACE_CUBIC ->
                        ExplosionHandler.regularCuboidReplace((ServerLevel) world, blockX, blockY, blockZ, settings.getRadius(), settings.getWidth() != 0 ? settings.getWidth() : settings.getRadius(), settings.getHeight() != 0 ? settings.getHeight() : settings.getRadius(), settings.getDamage(), settings.getKnockback(), settings.isFixedKnockback(), settings.getBlockFilter(), settings.deathMessage(), primedEntity);
            }

            //runs custom explosion on any remaining explosion types that dont handle it internally
            if (settings.getExplosionType() != RegisterList.ExplosionType.MISC)
                if (settings.getCustom() != null)
                    if (primedEntity instanceof PrimedEntity)
                    {
                        PrimedEntity tnt = (PrimedEntity) primedEntity;
                        TNTCreator.custom_explosion(settings.getCustom(), settings, blockX, blockY, blockZ, world, tnt);
                    }
                    else
                        TNTCreator.custom_explosion(settings.getCustom(), settings, blockX, blockY, blockZ, world, null);

            // With randomness factor r, the pitch is drawn from [pitch - r, pitch + r); pitch 1.0
            // and r 0.2 gives 0.8 up to 1.2.
            if (settings.getExplosionSound() != null)
            {
                SoundEvent sound = settings.getExplosionSound();

                if (settings.getExplosionSoundRandomnessFactor() != 0)
                    world.m_6263_(null, blockX, blockY, blockZ, sound, SoundSource.BLOCKS, settings.getExplosionSoundVolume(), rand.nextFloat(settings.getExplosionSoundPitch() - settings.getExplosionSoundRandomnessFactor(), settings.getExplosionSoundPitch() + settings.getExplosionSoundRandomnessFactor()));
                else
                    world.m_6263_(null, blockX, blockY, blockZ, settings.getExplosionSound(), SoundSource.BLOCKS, settings.getExplosionSoundVolume(), settings.getExplosionSoundPitch());
            }
        }

        /**
         * Server only. The preset is re-read from the registry by the synced ID, not taken from
         * settings; for a RANDOM type the ID already points at the drawn entry.
         */
        @Override
        protected void m_32103_()
        {
            if (m_9236_().f_46443_)
                return;

            int exID = this.getExplosionID();

            if (exID == -1)
            {
                setup(BuiltInRegistries.f_256780_.m_7981_(m_6095_()).m_135815_());
                exID = this.getExplosionID();
            }

            RegisterList.RawExplosionSettings preset = RegisterList.registry.get(blocks.get(exID));

            if (settings != null)
                TNTCreator.tick_effects(m_9236_(), this, settings);
            real_explode(exID, preset, this.m_20185_(), this.m_20186_(), this.m_20189_(), m_9236_(), PrimedEntity.this);
        }


        /**
         * All three accessors are registered against PrimedEntity.class in this order, which fixes
         * their slots in the synced data.
         */
        static
        {
            EXPLOSION_ID = SynchedEntityData.m_135353_(PrimedEntity.class, EntityDataSerializers.f_135028_);

            DID_PRE_EFFECTS = SynchedEntityData.m_135353_(PrimedEntity.class, EntityDataSerializers.f_135035_);

            RADIUS_OPT = SynchedEntityData.m_135353_(PrimedEntity.class, EntityDataSerializers.f_135028_);
        }
    }
}
