// Host stand-in (not the game): plain stand-in of MoverType for the mod's build and tests.
package net.minecraft.world.entity;

// What makes an entity move.
public enum MoverType { SELF, PLAYER, PISTON }
