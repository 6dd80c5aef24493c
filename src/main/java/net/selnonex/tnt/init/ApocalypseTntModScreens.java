/*
 * On the client only, passes the number_input menu type and a NumberInputScreen constructor to
 * MenuScreens.m_96206_ during client setup. This is queued onto the main thread, after menu
 * registration has produced the type.
 */
package net.selnonex.tnt.init;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.selnonex.tnt.client.gui.NumberInputScreen;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ApocalypseTntModScreens {
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		event.enqueueWork(() -> {
			MenuScreens.m_96206_(ApocalypseTntModMenus.NUMBER_INPUT.get(), NumberInputScreen::new);
		});
	}
}
