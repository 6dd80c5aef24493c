// Host stand-in (not the game): plain stand-in of EntityType for the mod's build and tests.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableSet;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class EntityType<T extends Entity> {
    /**
     * In the game the bolt type is also never saved and has a tracking range of 16 and an update
     * interval of Integer.MAX_VALUE. In this stub it keeps the builder defaults of 5 and 3.
     */
    public static final EntityType<LightningBolt> f_20465_ = of(LightningBolt::new, MobCategory.MISC, "lightning_bolt", 0.0F, 0.0F);
    public static final EntityType<LargeFireball> f_20463_ = of(LargeFireball::new, MobCategory.MISC, "fireball", 1.0F, 1.0F);
    /**
     * The game gives creepers a 0.6 by 1.7 box. This stub keeps the builder default of 0.6 by 1.8.
     */
    public static final EntityType<Creeper> f_20558_ = of(Creeper::new, MobCategory.MONSTER, "creeper");
    /**
     * Zombies are 0.6 by 1.95 in the game. This stub leaves them at the 0.6 by 1.8 default.
     */
    public static final EntityType<Zombie> f_20501_ = of(Zombie::new, MobCategory.MONSTER, "zombie");
    // players are made by the server, not by their type
    public static final EntityType<ServerPlayer> f_20532_ = of(null, MobCategory.MISC, "player");
    /**
     * The game sizes the giant at 3.6 by 12. Here it gets the 0.6 by 1.8 default box.
     */
    public static final EntityType<Giant> f_20454_ = of(Giant::new, MobCategory.MONSTER, "giant");
    // six nether mobs the mod spawns by type only (hell_on_earth); no call site tells which is which,
    // so they are plain mobs: a blaze, a wither skeleton, a flier, three plain monsters
    public static final EntityType<Mob> f_20453_ = of((t, l) -> new Blaze(cast(t), l), MobCategory.MONSTER, "f_20453_");
    public static final EntityType<Mob> f_20551_ = of((t, l) -> new WitherSkeleton(cast(t), l), MobCategory.MONSTER, "f_20551_");
    public static final EntityType<Mob> f_20509_ = of((t, l) -> new FlyingMob(cast(t), l) {}, MobCategory.MONSTER, "f_20509_");
    public static final EntityType<Mob> f_20497_ = of((t, l) -> new Monster(cast(t), l) {}, MobCategory.MONSTER, "f_20497_");
    public static final EntityType<Mob> f_20511_ = of((t, l) -> new Monster(cast(t), l) {}, MobCategory.MONSTER, "f_20511_");
    public static final EntityType<Mob> f_20512_ = of((t, l) -> new Monster(cast(t), l) {}, MobCategory.MONSTER, "f_20512_");
    // types the stand-in's own constructors use
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = of(AreaEffectCloud::new, MobCategory.MISC, "area_effect_cloud", 6.0F, 0.5F);
    /**
     * These types set only a size here. The game's builders also give them their own tracking
     * ranges and update intervals, while in this stub each keeps the defaults of 5 and 3.
     */
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = of(ExperienceOrb::new, MobCategory.MISC, "experience_orb", 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM = of(ItemEntity::new, MobCategory.MISC, "item", 0.25F, 0.25F);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = of(FallingBlockEntity::new, MobCategory.MISC, "falling_block", 0.98F, 0.98F);
    /**
     * The game's builder makes tnt fire immune. Here m_20719_ is not called, so fireImmune() gives
     * false.
     */
    public static final EntityType<PrimedTnt> TNT = of(PrimedTnt::new, MobCategory.MISC, "tnt", 0.98F, 0.98F);
    public static final EntityType<ThrownPotion> POTION = of(ThrownPotion::new, MobCategory.MISC, "potion", 0.25F, 0.25F);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = of(SmallFireball::new, MobCategory.MISC, "small_fireball", 0.3125F, 0.3125F);
    public static final EntityType<WitherSkull> WITHER_SKULL = of(WitherSkull::new, MobCategory.MISC, "wither_skull", 0.3125F, 0.3125F);
    public static final EntityType<ThrownTrident> TRIDENT = of(ThrownTrident::new, MobCategory.MISC, "trident", 0.5F, 0.5F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final boolean canSummon;
    private final ImmutableSet<Block> immuneTo;
    private final int trackingRange;
    private final int updateInterval;
    private final boolean velocityUpdates;
    private final String name;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, boolean canSummon,
            ImmutableSet<Block> immuneTo, int trackingRange, int updateInterval, boolean velocityUpdates, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSummon = canSummon;
        this.immuneTo = immuneTo;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.velocityUpdates = velocityUpdates;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> of(EntityFactory<T> factory, MobCategory category, String name) {
        return vanilla(Builder.m_20704_(factory, category).m_20712_(name));
    }

    private static <T extends Entity> EntityType<T> of(EntityFactory<T> factory, MobCategory category, String name, float width, float height) {
        return vanilla(Builder.m_20704_(factory, category).m_20699_(width, height).m_20712_(name));
    }

    // the host's own types are in the entity type registry as "minecraft:<name>"
    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityType<T> vanilla(EntityType<T> type) {
        ((BuiltInRegistries.Simple<EntityType<?>>) BuiltInRegistries.f_256780_).register(new ResourceLocation("minecraft", type.name), type);
        return type;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityType<T> cast(EntityType<?> type) { return (EntityType<T>) type; }

    // create a new entity of this type in the level (null when the type has no factory)
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory category() { return category; }

    public EntityDimensions dimensions() { return dimensions; }

    public boolean fireImmune() { return fireImmune; }

    public boolean canSummon() { return canSummon; }

    public ImmutableSet<Block> immuneTo() { return immuneTo; }

    public int trackingRange() { return trackingRange; }

    public int updateInterval() { return updateInterval; }

    public boolean velocityUpdates() { return velocityUpdates; }

    public String name() { return name; }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;
        private boolean canSummon = true;
        private ImmutableSet<Block> immuneTo = ImmutableSet.of();
        private int trackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        public Builder<T> m_20698_() {
            canSummon = false;
            return this;
        }

        public Builder<T> m_20714_(Block... blocks) {
            immuneTo = ImmutableSet.copyOf(blocks);
            return this;
        }

        public Builder<T> m_20702_(int range) {
            trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            updateInterval = interval;
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            return m_20702_(range);
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            velocityUpdates = value;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, dimensions, fireImmune, canSummon, immuneTo, trackingRange, updateInterval, velocityUpdates, name);
        }
    }
}
