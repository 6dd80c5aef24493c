/*
 * A creeper variant that forces m_6128_ to true and limits m_6779_ to players passing m_142066_.
 * It also ignores four damage types and can be made powered permanently.
 */
package net.selnonex.tnt.entities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CreeperLackey extends Creeper {
	public CreeperLackey(EntityType<? extends Creeper> entityType, Level level) {
		super(entityType, level);
		this.m_21153_(1.0F);
	}

	@Override
	public boolean m_6128_() {
		return true;
	}

	public boolean m_6779_(LivingEntity entity) {
		return entity instanceof Player && entity.m_142066_();
	}

	@Override
	public boolean m_6673_(DamageSource damageSource) {
		// This is true for any of the four listed damage types and otherwise defers to Creeper.
		return damageSource.m_276093_(DamageTypes.f_268565_)
				|| damageSource.m_276093_(DamageTypes.f_268448_)
				|| damageSource.m_276093_(DamageTypes.f_268566_)
				|| damageSource.m_276093_(DamageTypes.f_268450_) || super.m_6673_(damageSource);
	}

	/**
	 * Nothing in this class clears this flag once it is set, so m_7090_ then stays true for the
	 * entity's life.
	 */
	private boolean poweredOverride = false;
	public void setPowered() {
		this.poweredOverride = true;
	}

	@Override
	public boolean m_7090_() {
		return this.poweredOverride || super.m_7090_();
	}
}
