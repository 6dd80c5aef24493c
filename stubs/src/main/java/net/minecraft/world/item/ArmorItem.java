// Host stand-in (not the game): plain stand-in of ArmorItem for the mod's build and tests.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }

    protected final ArmorItem.Type type;
    protected final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public ArmorItem.Type getType() { return type; }
    public ArmorMaterial getMaterial() { return material; }
    public int getDefense() { return material.m_7366_(type); }
}
