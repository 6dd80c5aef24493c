// Host stand-in (not the game): plain stand-in of DefaultAttributes for the mod's build and tests.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.ForgeMod;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier EMPTY = new AttributeSupplier(Map.of());

    static { // the host's own living types; mod types come from EntityAttributeCreationEvent
        SUPPLIERS.put(EntityType.f_20558_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25D).m_22265_()); // creeper
        // The game's zombie moves at 0.23, not 0.25, and also sets follow range, armor and more.
        SUPPLIERS.put(EntityType.f_20501_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22281_, 3.0D).m_22265_()); // zombie
        for (EntityType<? extends LivingEntity> nether : List.of(EntityType.f_20453_, EntityType.f_20551_, EntityType.f_20509_,
                EntityType.f_20497_, EntityType.f_20511_, EntityType.f_20512_)) {
            SUPPLIERS.put(nether, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
        }
        SUPPLIERS.put(EntityType.f_20454_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 100.0D).m_22268_(Attributes.f_22279_, 0.5D).m_22265_()); // giant
        AttributeSupplier.Builder player = new AttributeSupplier.Builder();
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_}) {
            player.m_22268_(a, a.m_22082_());
        }
        // Each player attribute takes its plain default here, so attack damage 2 and speed 0.7
        // where the game gives 1 and 0.1.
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
