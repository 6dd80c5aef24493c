// Host stand-in (not the game): plain stand-in of BowItem for the mod's build and tests.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem implements Vanishable {
    public BowItem(Item.Properties properties) { super(properties); }

    @Override public java.util.function.Predicate<ItemStack> m_6437_() { return s -> s.m_41720_() instanceof ArrowItem; }
    @Override public int m_6615_() { return 15; }
}
