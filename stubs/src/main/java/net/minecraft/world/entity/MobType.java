// Host stand-in (not the game): plain stand-in of MobType for the mod's build and tests.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType(); // undefined
    public static final MobType f_21641_ = new MobType(); // undead
}
