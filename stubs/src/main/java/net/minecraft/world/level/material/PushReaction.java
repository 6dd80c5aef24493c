// Host stand-in (not the game): plain stand-in of PushReaction for the mod's build and tests.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY
}
