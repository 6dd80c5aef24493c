// Host stand-in (not the game): plain stand-in of TooltipFlag for the mod's build and tests.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
