// Host stand-in (not the game): plain stand-in of EndDragonFight for the mod's build and tests.
package net.minecraft.world.level.dimension.end;

/** The dragon fight of an End level; only End levels have one. */
public class EndDragonFight {
}
