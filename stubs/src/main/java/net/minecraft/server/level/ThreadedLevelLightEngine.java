// Host stand-in (not the game): plain stand-in of ThreadedLevelLightEngine for the mod's build and tests.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

/** The server level's light engine. */
public class ThreadedLevelLightEngine extends LevelLightEngine {
    public ThreadedLevelLightEngine(boolean hasSkyLight) { super(hasSkyLight); }
}
