// Host stand-in (not the game): plain stand-in of TieredItem for the mod's build and tests.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) { super(properties); this.tier = tier; }

    public Tier tier() { return tier; }
}
