// Host stand-in (not the game): plain stand-in of InteractionHand for the mod's build and tests.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
