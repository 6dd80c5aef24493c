// Host stand-in (not the game): plain stand-in of ItemLike for the mod's build and tests.
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item m_5456_();
}
