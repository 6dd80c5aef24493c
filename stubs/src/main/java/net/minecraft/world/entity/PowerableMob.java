// Host stand-in (not the game): plain stand-in of PowerableMob for the mod's build and tests.
package net.minecraft.world.entity;

public interface PowerableMob {
    boolean m_7090_(); // isPowered
}
