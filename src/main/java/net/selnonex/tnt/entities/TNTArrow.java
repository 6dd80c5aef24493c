/*
 * Arrow that explodes on any hit. The entity and block hit handlers run the base handling, then
 * call FasterExplosion.level_explode at the arrow's position with the stored power and false when
 * the level is a ServerLevel. power starts at 4, is saved under the float key power by m_7380_,
 * and is read by m_7378_ only when that key exists. m_8119_ adds particles while f_46443_ is true
 * and f_36703_ is false, and m_7941_ returns a TNT_ARROW item stack.
 */
package net.selnonex.tnt.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.main.FasterExplosion;

public class TNTArrow extends AbstractArrow {

	/**
	 * Within this class only m_7378_ changes it, so a tag without a power key leaves it at 4.
	 */
	private float power = 4;

	public TNTArrow(EntityType<? extends TNTArrow> type, Level world) {
		super(type, world);
	}

	public TNTArrow(Level world, LivingEntity shooter) {
		super(ApocalypseTntModEntities.TNTARROW.get(), shooter, world);
	}

	public TNTArrow(Level world, double x, double y, double z) {
		super(ApocalypseTntModEntities.TNTARROW.get(), x, y, z, world);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (this.m_9236_().f_46443_ && !this.f_36703_) {
			this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(),
					this.m_20189_(), 0, 0, 0);
		}
	}

	@Override
	protected ItemStack m_7941_() {
		return new ItemStack(ApocalypseTntModItems.TNT_ARROW.get());
	}

	@Override
	protected void m_5790_(EntityHitResult entityHitResult) {
		super.m_5790_(entityHitResult);
		if (this.m_9236_() instanceof ServerLevel world) {
			FasterExplosion.level_explode(world, this, this.m_20185_(), this.m_20186_(),
					this.m_20189_(), power, false);
		}
		// m_146870_ sits outside the ServerLevel check, so the arrow is removed after a hit on
		// either kind of level.
		this.m_146870_();
	}

	@Override
	protected void m_8060_(BlockHitResult blockHitResult) {
		super.m_8060_(blockHitResult);
		if (this.m_9236_() instanceof ServerLevel world) {
			FasterExplosion.level_explode(world, this, this.m_20185_(), this.m_20186_(),
					this.m_20189_(), power, false);
		}
		// Same order as the entity hit: base handling, then explosion, then removal.
		this.m_146870_();
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		if (compound.m_128441_("power"))
			power = compound.m_128457_("power");
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128350_("power", power);
	}
}
