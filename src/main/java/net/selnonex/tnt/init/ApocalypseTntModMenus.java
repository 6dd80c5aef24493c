/*
 * Registers the single menu type number_input. IForgeMenuType.create lets NumberInputMenu's
 * constructor also receive the extra data buffer sent when the menu opens.
 */
package net.selnonex.tnt.init;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.world.inventory.NumberInputMenu;

public class ApocalypseTntModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES,
			"apocalypse_tnt");
	public static final RegistryObject<MenuType<NumberInputMenu>> NUMBER_INPUT = REGISTRY.register("number_input",
			() -> IForgeMenuType.create(NumberInputMenu::new));
}
