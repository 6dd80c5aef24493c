// Host stand-in (not the game): plain stand-in of EquipmentSlot for the mod's build and tests.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
