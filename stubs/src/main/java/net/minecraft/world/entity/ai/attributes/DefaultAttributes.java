// Host stand-in (not the game): plain stand-in of DefaultAttributes for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.ForgeMod;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier EMPTY = new AttributeSupplier(Map.of());

    static { // the host's own living types; mod types come from EntityAttributeCreationEvent
        AttributeSupplier monster = Monster.m_33035_().m_22265_();
        SUPPLIERS.put(EntityType.f_20558_, monster);
        SUPPLIERS.put(EntityType.f_20501_, monster);
        SUPPLIERS.put(EntityType.f_20454_, monster);
        AttributeSupplier.Builder player = new AttributeSupplier.Builder();
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_}) {
            player.m_22268_(a, a.m_22082_());
        }
        SUPPLIERS.put(EntityType.f_20532_, player.m_22268_(ForgeMod.ENTITY_REACH.get(), ForgeMod.ENTITY_REACH.get().m_22082_()).m_22265_());
    }

    // Stand-in entry point: the loader stores what EntityAttributeCreationEvent was given.
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { // getSupplier
        return SUPPLIERS.getOrDefault(type, EMPTY);
    }
}
