// Host stand-in (not the game): plain stand-in of HitResult for the mod's build and tests.
package net.minecraft.world.phys;

/** Where a ray or a projectile hit. */
public abstract class HitResult {
    protected final Vec3 location; // location

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 m_82450_() { return location; } // location
    public abstract Type m_6662_(); // type

    public enum Type { MISS, BLOCK, ENTITY }
}
