// Host stand-in (not the game): plain stand-in of Abilities for the mod's build and tests.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_; // flying
    public boolean f_35937_; // instabuild (creative building)
    public boolean invulnerable; // stand-in: creative and spectator players take no damage
}
