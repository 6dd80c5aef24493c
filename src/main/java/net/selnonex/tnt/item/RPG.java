/*
 * Launcher item that fires TNT as a moving entity. Right-click use (m_7203_) checks for ammo,
 * starts a per-item cooldown and calls fire. fire picks ammo through getProjectile and builds a
 * primed-TNT entity that checks for hits on every tick. It aims the entity with shootFromRotation
 * and shoot, damages the launcher, and spawns the entity only when level.f_46443_ is false.
 * TNT_ONLY, returned by m_6437_, defines what counts as ammo. Ammo is consumed only when neither
 * flag nor the player's f_35937_ is set.
 */
package net.selnonex.tnt.item;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;
import net.selnonex.tnt.lib.main.tnts.RegisterList;

public class RPG extends ProjectileWeaponItem implements Vanishable {

    /**
     * Durability of 35 through m_41503_; fire removes one point per shot.
     */
    public RPG() {
        super(new Item.Properties().m_41503_(35));
    }


    /**
     * Ammo is looked up in three stages. First ProjectileWeaponItem.m_43010_ with the weapon's
     * m_6442_ predicate. Then a scan of inventory slots 0 to m_6643_()-1 with m_6437_, taking the
     * first match. If nothing matches, a new fast_vanilla stack when f_35937_ is set, otherwise
     * ItemStack.f_41583_. Every found result goes through ForgeHooks.getProjectile, so event
     * handlers may replace it.
     */
    public static ItemStack getProjectile(Player plr, ItemStack weapon) {
        // A weapon whose item is not a ProjectileWeaponItem has no predicate to test, so
        // ItemStack.f_41583_ is returned at once.
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem)) {
            return ItemStack.f_41583_;
        } else {
            Predicate<ItemStack> predicate = ((ProjectileWeaponItem) weapon.m_41720_()).m_6442_();
            ItemStack itemstack = ProjectileWeaponItem.m_43010_(plr, predicate);
            if (!itemstack.m_41619_()) {
                return ForgeHooks.getProjectile(plr, weapon, itemstack);
            } else {
                predicate = ((ProjectileWeaponItem) weapon.m_41720_()).m_6437_();

                for (int i = 0; i < plr.m_150109_().m_6643_(); ++i) {
                    ItemStack itemstack1 = plr.m_150109_().m_8020_(i);
                    if (predicate.test(itemstack1)) {
                        return ForgeHooks.getProjectile(plr, weapon, itemstack1);
                    }
                }

                // The fallback lets f_35937_ players shoot with no ammo at all, because fire then
                // receives a fresh fast_vanilla stack.
                return ForgeHooks.getProjectile(plr, weapon, plr.m_150110_().f_35937_ ? new ItemStack(TNTCreator.fast_vanilla.get().m_5456_()) : ItemStack.f_41583_);
            }
        }
    }

    /**
     * flag is true for f_35937_ players or when the stack has Enchantments.f_44952_ at level 1 or
     * more. With flag set, firing goes on even when getProjectile finds nothing. The entity is
     * built, aimed, damaged for and spawned first. Then the sound and the ammo decrement follow.
     */
    public void fire(ItemStack stack, Level level, LivingEntity entityLiving) {


        if (entityLiving instanceof Player plr) {
            boolean flag = plr.m_150110_().f_35937_ || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
            ItemStack itemstack = getProjectile(plr, stack);
            if (!itemstack.m_41619_() || flag) {
                // Empty ammo (reachable only with flag set) or a stack that fails TNT_ONLY is
                // swapped for a new fast_vanilla stack. The shot therefore always uses one of the
                // two kinds handled below.
                if (itemstack.m_41619_() || !m_6437_().test(itemstack)) {
                    itemstack = new ItemStack(TNTCreator.fast_vanilla.get().m_5456_());
                }

                // Captured before spawning, like flag (f_35937_ or f_44952_). Ammo is only used up
                // when both this and the later read of f_35937_ are false.
                boolean flag1 = flag;
                // Entity work runs only when f_46443_ is false; the sound and ammo decrement
                // further down run either way.
                if (!level.f_46443_) {
                    Entity tnt = null;
                    // Items.f_41996_ ammo becomes an anonymous PrimedTnt subclass at the player's
                    // x+0.5, y, z+0.5, with plr as its owner.
                    if (itemstack.m_41720_() == Items.f_41996_) {
                        tnt = new PrimedTnt(level, plr.m_20185_() + 0.5D, plr.m_20186_(), plr.m_20189_() + 0.5D, plr) {
                            @Override
                            public void m_8119_() {
                                super.m_8119_();
                                // After the inherited tick, the sweep runs only while the captured
                                // entityLiving is null or m_213877_ is false, and m_46805_ accepts
                                // the current block position. ProjectileUtil.m_278158_ then looks
                                // for a hit filtered by canHitEntity, and any non-MISS result
                                // triggers onHit.
                                if (entityLiving == null || !entityLiving.m_213877_()) {
                                    if (m_9236_().m_46805_(this.m_20183_())) {
                                        HitResult hitResult = ProjectileUtil.m_278158_(this, this::canHitEntity);
                                        if (hitResult.m_6662_() != HitResult.Type.MISS) {
                                            this.onHit(hitResult);
                                        }
                                    }
                                }
                            }

                            // Targets with m_271807_ false are rejected. With no owner (m_19749_
                            // null) every remaining target counts. Otherwise the owner's m_20365_
                            // must be false for the target and the target's f_19794_ must be
                            // false.
                            protected boolean canHitEntity(Entity pTarget) {
                                if (!pTarget.m_271807_()) {
                                    return false;
                                } else {
                                    Entity entity = this.m_19749_();
                                    return entity == null || !entity.m_20365_(pTarget) && !pTarget.f_19794_;
                                }
                            }

                            // The hit result is not inspected. On the server it calls m_32103_ and
                            // then m_146870_, in that order.
                            private void onHit(HitResult pResult) {
                                if (!m_9236_().f_46443_) {
                                    this.m_32103_();
                                    this.m_146870_();
                                }
                            }
                        };
                    } else if (itemstack.m_41720_() instanceof BlockItem) {
                        Block block = ((BlockItem) itemstack.m_41720_()).m_40614_();
                        if (block instanceof ExplosiveBlock) {
                            // Settings are keyed by the block in RegisterList.registry. The entity
                            // type is keyed by getTntName() in CustomEntityRegistry.types and cast
                            // unchecked to the PrimedEntity type.
                            RegisterList.RawExplosionSettings tnt_settings = RegisterList.registry.get(block);
                            EntityType<CustomPrimedTNT.PrimedEntity> entity_type = (EntityType<CustomPrimedTNT.PrimedEntity>) RegisterList.CustomEntityRegistry.types.get(tnt_settings.getTntName()).get();
                            // Spawned 0.25 higher than the f_41996_ branch, with the same tick
                            // sweep and target filter.
                            tnt = new CustomPrimedTNT.PrimedEntity(entity_type, level, plr.m_20185_() + 0.5D, plr.m_20186_() + 0.25D, plr.m_20189_() + 0.5D, plr) {
                                @Override
                                public void m_8119_() {
                                    super.m_8119_();
                                    if (entityLiving == null || !entityLiving.m_213877_()) {
                                        if (m_9236_().m_46805_(this.m_20183_())) {
                                            HitResult hitResult = ProjectileUtil.m_278158_(this, this::canHitEntity);
                                            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                                                this.onHit(hitResult);
                                            }
                                        }
                                    }
                                }

                                protected boolean canHitEntity(Entity pTarget) {
                                    if (!pTarget.m_271807_()) {
                                        return false;
                                    } else {
                                        Entity entity = this.m_19749_();
                                        return entity == null || !entity.m_20365_(pTarget) && !pTarget.f_19794_;
                                    }
                                }

                                private void onHit(HitResult pResult) {
                                    // Only settings with canInstaExplode() true call m_32103_ on
                                    // contact. Otherwise the motion is set to Vec3.f_82478_, and
                                    // this repeats on any later tick that still finds a hit.
                                    if (tnt_settings.canInstaExplode()) {
                                        if (!m_9236_().f_46443_) {
                                            this.m_32103_();
                                            this.m_146870_();
                                        }
                                    } else {
                                        this.m_20256_(Vec3.f_82478_);
                                    }
                                }
                            };
                        }
                    }
                    // A null tnt ends fire here, so no durability loss, spawn, sound or ammo use
                    // happens for that call.
                    if (tnt == null) {
                        return;
                    }
                    // Pitch comes from m_146909_ and yaw from m_146908_, with a pitch offset of 0
                    // and speed 5. The inaccuracy of 1 is not read by shoot.
                    shootFromRotation(tnt, plr, plr.m_146909_(), plr.m_146908_(), 0, 5f, 1f);
                    // With Enchantments.f_44990_ at level 1 or more, m_20254_(100) is called on
                    // the entity.
                    if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0)
                        tnt.m_20254_(100);
                    // One durability point per shot. The break callback receives the hand that
                    // holds the launcher.
                    stack.m_41622_(1, plr, s -> s.m_21190_(plr.m_21120_(InteractionHand.OFF_HAND) == stack ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND));
                    // The entity is added only after its motion and rotation are set.
                    level.m_7967_(tnt);

                }



                // Pitch varies per shot as 1/(r*0.4+1.2) for the value r from m_188501_; for
                // example r=0.5 gives 1/1.4, about 0.714.
                level.m_6263_(null, plr.m_20185_(), plr.m_20186_(), plr.m_20189_(), SoundEvents.f_11932_, SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F));
                if (!flag1 && !plr.m_150110_().f_35937_) {
                    itemstack.m_41774_(1);
                    if (itemstack.m_41619_()) {
                        plr.m_150109_().m_36057_(itemstack);
                    }
                }

            }
        }
    }


    /**
     * Motion is the normalized (pX,pY,pZ) scaled by pVelocity; for example (0,0,2) at velocity 5
     * gives (0,0,5). Yaw comes from m_14136_(x,z) and pitch from m_14136_(y, horizontal length).
     * Each is multiplied by 57.2957763671875, which is 180/π. Copying both into f_19859_ and
     * f_19860_ makes the previous-tick rotation equal the new one.
     */
    public static void shoot(Entity tnt, double pX, double pY, double pZ, float pVelocity, float pInaccuracy) {
        Vec3 vec3 = (new Vec3(pX, pY, pZ)).m_82541_().m_82490_(pVelocity);
        tnt.m_20256_(vec3);
        double horizontalDistance = vec3.m_165924_();
        tnt.m_146922_((float) (Mth.m_14136_(vec3.f_82479_, vec3.f_82481_) * 57.2957763671875D));
        tnt.m_146926_((float) (Mth.m_14136_(vec3.f_82480_, horizontalDistance) * 57.2957763671875D));
        tnt.f_19859_ = tnt.m_146908_();
        tnt.f_19860_ = tnt.m_146909_();
    }

    /**
     * Angles in degrees are turned into radians by multiplying by π/180; for example 90 becomes
     * about 1.5708. dirX and dirZ both scale by the pitch term. dirY uses pitch plus the offset
     * pZ.
     */
    public static void shootFromRotation(Entity tnt, Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        float dirX = -Mth.m_14031_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        float dirY = -Mth.m_14031_((pX + pZ) * ((float) Math.PI / 180F));
        float dirZ = Mth.m_14089_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        shoot(tnt, dirX, dirY, dirZ, pVelocity, pInaccuracy);
        Vec3 shooterMotion = pShooter.m_20184_();
        // The shooter's horizontal motion is always added, and its vertical motion only while
        // m_20096_ is false.
        tnt.m_20256_(tnt.m_20184_().m_82520_(shooterMotion.f_82479_, pShooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        return 5;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * onArrowNock may return its own result, which ends the call. Without f_35937_, ammo from
     * m_6298_, or f_44952_, the use fails through m_19100_. Otherwise fire runs at once, with no
     * charging.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        boolean flag = !pPlayer.m_6298_(itemstack).m_41619_();
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(itemstack, pLevel, pPlayer, pUsedHand, flag);
        if (ret != null) return ret;
        if (!pPlayer.m_150110_().f_35937_ && !flag && EnchantmentHelper.m_44843_(Enchantments.f_44952_, itemstack) <= 0) {
            return InteractionResultHolder.m_19100_(itemstack);
        } else {
            // The cooldown is set before fire: 5 for f_35937_ players, 25 otherwise. A repeat use
            // while it runs returns m_19096_ without firing.
            if (!pPlayer.m_36335_().m_41519_(itemstack.m_41720_())) {
                pPlayer.m_36335_().m_41524_(itemstack.m_41720_(), pPlayer.m_150110_().f_35937_ ? 5 : 25);
            } else {
                return InteractionResultHolder.m_19096_(itemstack);
            }
            fire(itemstack, pLevel, pPlayer);
            return InteractionResultHolder.m_19096_(itemstack);
        }
    }

    /**
     * Accepts Items.f_41996_ or any BlockItem whose block is an ExplosiveBlock. These are the same
     * two cases fire can turn into an entity.
     */
    public final static Predicate<ItemStack> TNT_ONLY = (i)->{
        if(i.m_41720_() != Items.f_41996_){
            if(!(i.m_41720_() instanceof BlockItem bl && (bl.m_40614_() instanceof ExplosiveBlock))) {
                return false;
            }
        }
        return true;
    };

    @Override
    public Predicate<ItemStack> m_6437_() {
        return TNT_ONLY;
    }

    public int m_6615_() {
        return 300;
    }


    private static final Component tag = Component.m_237115_("apocalypse_tnt.description.rpg");

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(tag);
        tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
    }
}
