// Host stand-in (not the game): plain stand-in of EntityDimensions for the mod's build and tests.
package net.minecraft.world.entity;

// Width and height of an entity's box.
public class EntityDimensions {
    public final float width;
    public final float height;
    public final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }
}
