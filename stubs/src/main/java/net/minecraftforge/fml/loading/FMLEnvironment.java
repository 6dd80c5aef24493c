// Host stand-in (not the game): plain stand-in of FMLEnvironment for the mod's build and tests.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Client and server run in one process here, so the physical side is the client. */
    public static Dist dist = Dist.CLIENT;
}
