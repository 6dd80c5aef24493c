/*
 * Declares a sound event registry for the apocalypse_tnt namespace, with no sound registered in
 * it.
 */
package net.selnonex.tnt.init;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ApocalypseTntModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
			"apocalypse_tnt");
}
