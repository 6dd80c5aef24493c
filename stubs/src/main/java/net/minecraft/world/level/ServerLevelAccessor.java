// Host stand-in (not the game): plain stand-in of ServerLevelAccessor for the mod's build and tests.
package net.minecraft.world.level;

/** A level accessor on the server side. */
public interface ServerLevelAccessor extends LevelAccessor {
}
