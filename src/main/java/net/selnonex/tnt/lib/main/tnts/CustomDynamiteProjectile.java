/*
 * Thrown projectile whose explosion kind is an integer ID kept in synced entity data and used as
 * an index into RegisterList's dynamite lists for its item, its damage and its explosion settings.
 * Each constructor calls setup, which stores the index of a name in registryID_names_dynamite. The
 * ID starts at -1, and getExplosionID resolves it from the entity type's registry path whenever it
 * is still -1. On any hit the server side broadcasts event byte 3, removes the entity and runs
 * real_explode, while m_7822_ answers byte 3 with eight particles. The ID is written to and read
 * from saved data as a short under "ExplosionID".
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.Random;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class CustomDynamiteProjectile extends ThrowableItemProjectile{
    public CustomDynamiteProjectile(EntityType<? extends CustomDynamiteProjectile> entityType, Level level, String tntName) {
        super(entityType, level);
        // The ID comes from the path of the entity type's registry name.
        setup(BuiltInRegistries.f_256780_.m_7981_(entityType).m_135815_());
    }

    public CustomDynamiteProjectile(Level level, LivingEntity thrower, String tntName) {
        // The entity type is looked up in types_dynamite by tntName, and the same name then gives
        // the ID.
        super((EntityType) RegisterList.CustomEntityRegistry.types_dynamite.get(tntName).get(), thrower, level);
        setup(tntName);
    }

    public CustomDynamiteProjectile(Level level, double x, double y, double z, String tntName) {
        super((EntityType) RegisterList.CustomEntityRegistry.types_dynamite.get(tntName).get(), x, y, z, level);
        setup(tntName);
    }
    /**
     * indexOf returns -1 for a name not in the list, which leaves the ID at its unresolved value,
     * so getExplosionID tries again on its next call.
     */
    public void setup(String name){
        setExplosionID(RegisterList.registryID_names_dynamite.indexOf(name));
    }
    @Override
    protected Item m_7881_() {
        // The ID must be a valid index into registry_dynamites_Items, or the list lookup throws.
        return RegisterList.registry_dynamites_Items.get(getExplosionID());
    }

    private ParticleOptions getParticle() {
        ItemStack itemstack = this.m_37454_();
        // An empty stack gives the plain f_123813_ particle; otherwise an item particle is built
        // from the stack.
        return itemstack.m_41619_() ? ParticleTypes.f_123813_ : new ItemParticleOption(ParticleTypes.f_123752_, itemstack);
    }

    public void m_7822_(byte id) {
        // Byte 3 is the value the server broadcasts in m_6532_ just before the explosion.
        if (id == 3) {
            ParticleOptions particleoptions = this.getParticle();

            // Eight particles are spawned at the entity's position with zero velocity.
            for (int i = 0; i < 8; ++i) {

                this.m_9236_().m_7106_(particleoptions, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
            }
        }

    }
    private static final Random rand = new Random();
    protected void explode() {
        int explosionID = getExplosionID();
        RegisterList.RawExplosionSettings settings = RegisterList.registry_dynamites.get(explosionID);
        // The explosion is centred on the projectile's position and receives the projectile itself
        // as the last argument.
        CustomPrimedTNT.PrimedEntity.real_explode(explosionID, settings, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_9236_(), this);

    }
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity entity = result.m_82443_();
        int explosionID = this.getExplosionID();
        RegisterList.RawExplosionSettings settings = RegisterList.registry_dynamites.get(explosionID);
        // Damage comes from the same settings entry as the explosion, with a source built from
        // this projectile and its m_19749_ value.
        entity.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), settings.getDamage());
    }

    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Server side: the particle event is sent first, then the entity is removed and the
        // explosion runs; the other side only removes the entity.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)3);
            this.m_146870_();
            this.explode();
        } else {
            this.m_146870_();
        }

    }

    private static final EntityDataAccessor<Integer> EXPLOSION_ID;
    protected void m_8097_() {
        super.m_8097_();
        // -1 marks an ID that has not been resolved yet, which getExplosionID checks for.
        this.f_19804_.m_135372_(EXPLOSION_ID, -1);
    }
    public void setExplosionID(int value) {
        this.f_19804_.m_135381_(EXPLOSION_ID, value);
    }

    public int getExplosionID() {
        // not set yet: resolve it from the entity type's registry name
        if (this.f_19804_.m_135370_(EXPLOSION_ID) == -1) {
            this.setup(BuiltInRegistries.f_256780_.m_7981_(this.m_6095_()).m_135815_());
        }
        return this.f_19804_.m_135370_(EXPLOSION_ID);
    }
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored as a short, so only IDs from -32768 to 32767 are kept unchanged; for example
        // 40000 would be read back as -25536.
        tag.m_128376_("ExplosionID", (short)this.getExplosionID());
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Saved data without the key falls back to resolving the ID from the entity type's
        // registry path.
        if (!tag.m_128441_("ExplosionID")) {
            this.setup(BuiltInRegistries.f_256780_.m_7981_(this.m_6095_()).m_135815_());
            return;
        }
        this.setExplosionID(tag.m_128448_("ExplosionID"));

    }

    static {
        EXPLOSION_ID = SynchedEntityData.m_135353_(CustomDynamiteProjectile.class, EntityDataSerializers.f_135028_);
    }
}
