// Host stand-in (not the game): plain stand-in of ChestType for the mod's build and tests.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
