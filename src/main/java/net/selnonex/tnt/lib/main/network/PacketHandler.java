/*
 * Creates the mod's network channel and registers eleven server-to-client packet types on it
 * during common setup. For each type, the channel receives its encode method, its buffer-reading
 * constructor and its handle method. The numeric id of each type comes from its position in
 * register, so both sides must make the same calls in the same order.
 */
package net.selnonex.tnt.lib.main.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearConePack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearCuboidPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearCylinderPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearEllipsoidPack;
import net.selnonex.tnt.lib.main.network.client.AdvancedClearSpherePack;
import net.selnonex.tnt.lib.main.network.client.AdvancedReplaceCuboidPack;
import net.selnonex.tnt.lib.main.network.client.ClearMarkedChunkPack;
import net.selnonex.tnt.lib.main.network.client.ClearSectionListPack;
import net.selnonex.tnt.lib.main.network.client.PlayerKnockbackPack;
import net.selnonex.tnt.lib.main.network.client.SimpleClearEntireChunkPack;
import net.selnonex.tnt.lib.main.network.client.SimpleClearEntireLoaded;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PacketHandler {

	/**
	 * Both acceptance tests below compare a peer's value with this exact string, so changing it
	 * makes this build incompatible with peers that still carry the old value.
	 */
	public static final String PROTOCOL_VERSION = "1.3";

	/**
	 * The namespace is TNTCreator.MODID with tntlib appended and the path is network; client and
	 * server must build the identical name to meet on this channel.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation(TNTCreator.MODID + "tntlib", "network"),
			() -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals
	);

	private PacketHandler() {
	}

	@SubscribeEvent
	public static void registerPacket(FMLCommonSetupEvent event) {
		// Common setup fires once, so each packet is registered once.
		PacketHandler.register();
	}

	/**
	 * Ids are handed out from 0 in call order, ending at 10 for the eleventh packet. Inserting or
	 * reordering a registration shifts every later id, so client and server must run the same
	 * sequence.
	 */
	public static void register() {
		int index = 0;

		// Every registration limits its packet to PLAY_TO_CLIENT, so these messages are only
		// accepted travelling from server to client.
		CHANNEL.registerMessage(index++, SimpleClearEntireChunkPack.class, SimpleClearEntireChunkPack::encode, SimpleClearEntireChunkPack::new, SimpleClearEntireChunkPack::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT)
		);
		CHANNEL.registerMessage(index++, AdvancedClearCuboidPack.class, AdvancedClearCuboidPack::encode, AdvancedClearCuboidPack::new, AdvancedClearCuboidPack::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT)
		);
		CHANNEL.registerMessage(index++, AdvancedClearSpherePack.class, AdvancedClearSpherePack::encode, AdvancedClearSpherePack::new, AdvancedClearSpherePack::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT)
		);
		CHANNEL.registerMessage(index++, ClearMarkedChunkPack.class, ClearMarkedChunkPack::encode, ClearMarkedChunkPack::new, ClearMarkedChunkPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, ClearSectionListPack.class, ClearSectionListPack::encode, ClearSectionListPack::new, ClearSectionListPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, AdvancedClearCylinderPack.class, AdvancedClearCylinderPack::encode, AdvancedClearCylinderPack::new, AdvancedClearCylinderPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, AdvancedClearEllipsoidPack.class, AdvancedClearEllipsoidPack::encode, AdvancedClearEllipsoidPack::new, AdvancedClearEllipsoidPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, AdvancedClearConePack.class, AdvancedClearConePack::encode, AdvancedClearConePack::new, AdvancedClearConePack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, PlayerKnockbackPack.class, PlayerKnockbackPack::encode, PlayerKnockbackPack::new, PlayerKnockbackPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, SimpleClearEntireLoaded.class, SimpleClearEntireLoaded::encode, SimpleClearEntireLoaded::new, SimpleClearEntireLoaded::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
		CHANNEL.registerMessage(index++, AdvancedReplaceCuboidPack.class, AdvancedReplaceCuboidPack::encode, AdvancedReplaceCuboidPack::new, AdvancedReplaceCuboidPack::handle,
				Optional.of(NetworkDirection.PLAY_TO_CLIENT)
		);
	}
}
