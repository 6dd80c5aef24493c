// Host stand-in (not the game): plain stand-in of Monster for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder m_33035_() { // createMonsterAttributes: living defaults, follow range 16
        AttributeSupplier.Builder builder = new AttributeSupplier.Builder();
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22278_,
                Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_}) {
            builder.m_22268_(a, a.m_22082_());
        }
        return builder.m_22268_(Attributes.f_22277_, 16.0D);
    }
}
