/*
 * Records once, when the class loads, whether the embeddium mod is present.
 */
package net.selnonex.tnt.lib.main.network;

import net.minecraftforge.fml.ModList;

public final class CrossModCore {

	public static final boolean EMBEDDIUM_LOADED = ModList.get().isLoaded("embeddium");

}
