/*
 * Holds the mod's block registry for the apocalypse_tnt namespace and its two block entries, whose
 * suppliers Forge calls only once that registry fires.
 */
package net.selnonex.tnt.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.blocks.ErrorBlock;
import net.selnonex.tnt.blocks.NuclearWaste;

public class ApocalypseTntModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS,
			"apocalypse_tnt");
	/**
	 * The id error_block becomes apocalypse_tnt:error_block.
	 */
	public static final RegistryObject<Block> ERROR_BLOCK = REGISTRY.register("error_block", () -> new ErrorBlock());
	public static final RegistryObject<Block> NUCLEAR_WASTE = REGISTRY.register("nuclear_waste",
			() -> new NuclearWaste());
}
