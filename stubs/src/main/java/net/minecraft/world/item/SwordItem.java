// Host stand-in (not the game): plain stand-in of SwordItem for the mod's build and tests.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends TieredItem implements Vanishable {
    private final float attackDamage;
    private final float attackSpeed;

    // damage and speed are the modifiers the sword adds
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }

    public float m_43299_() { return attackDamage; }
    public float attackSpeed() { return attackSpeed; }

    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }
}
