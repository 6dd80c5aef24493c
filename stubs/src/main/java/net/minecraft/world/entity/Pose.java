// Host stand-in (not the game): plain stand-in of Pose for the mod's build and tests.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, SWIMMING, SLEEPING, DYING }
