/*
 * Wires the mod's registers, a post-init listener and one client-to-server message onto the mod
 * bus, then subscribes this instance to the Forge bus so that its tick and command handlers fire.
 * Delayed server work lives in a static concurrent queue: queueServerWork adds an entry from any
 * thread, and every server tick end counts each entry down once and runs those that reach zero
 * after taking them out of the queue.
 */
package net.selnonex.tnt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.selnonex.tnt.entities.ApocalypseTntModEntities;
import net.selnonex.tnt.init.ApocalypseTntModBlocks;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.init.ApocalypseTntModMenus;
import net.selnonex.tnt.init.ApocalypseTntModSounds;
import net.selnonex.tnt.lib.main.tnts.TNTBlockCreator;
import net.selnonex.tnt.network.NumberInputButtonMessage;
import net.selnonex.tnt.other.CheckSectionCommand;
import net.selnonex.tnt.other.ParticleRegistry;
import net.selnonex.tnt.other.ProcessOnloadCommand;

/**
 * The mod's entry point: attaches every register and init to the mod bus, holds the channel of
 * the client-to-server messages, runs queued server work and registers the commands.
 */
@Mod("apocalypse_tnt")
public class ApocalypseTntMod {
	/**
	 * Both sides must report this same string; the two equals checks reject any peer whose channel
	 * version differs.
	 */
	private static final String PROTOCOL_VERSION = "1";
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("apocalypse_tnt", "apocalypse_tnt"),
			() -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

	public ApocalypseTntMod(IEventBus bus) {
		ApocalypseTntModBlocks.REGISTRY.register(bus);
		ApocalypseTntModItems.REGISTRY.register(bus);
		ApocalypseTntModEntities.ENTITY_REGISTRY.register(bus);
		ApocalypseTntModEntities.BLOCK_ENTITY_REGISTRY.register(bus);
		ApocalypseTntModMenus.REGISTRY.register(bus);
		ApocalypseTntModSounds.REGISTRY.register(bus);
		ParticleRegistry.PARTICLE_TYPES.register(bus);
		TNTBlockCreator.TntModRegistry.init(bus);
		bus.addListener(ApocalypseTntModItems::postInit);
		// Message id 0 on this channel: buffer writes it, the constructor reads it back, and
		// handler acts on it. It is accepted only in the client-to-server direction.
		PACKET_HANDLER.registerMessage(0, NumberInputButtonMessage.class, NumberInputButtonMessage::buffer,
				NumberInputButtonMessage::new, NumberInputButtonMessage::handler, Optional.of(NetworkDirection.PLAY_TO_SERVER));
		// Without this, neither tick nor registerCommands receives its event.
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * A concurrent queue lets queueServerWork add entries while tick iterates the queue, without a
	 * ConcurrentModificationException.
	 */
	private static final Queue<Work> workQueue = new ConcurrentLinkedQueue<>();

	private static final class Work {
		private final Runnable action;
		/**
		 * Counted down in place once per tick, so it is not final.
		 */
		private int ticks;

		private Work(int ticks, Runnable action) {
			this.ticks = ticks;
			this.action = action;
		}
	}

	/** Runs the action on the server thread once that many server ticks have passed. */
	public static void queueServerWork(int ticks, Runnable action) {
		// A ticks value of 0 or below still waits for the next tick end. A value of 3 runs at the
		// third tick end that counts the entry.
		workQueue.add(new Work(ticks, action));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		// Only the END phase counts, so each entry loses exactly one per tick rather than two.
		if (event.phase != TickEvent.Phase.END) return;
		List<Work> due = new ArrayList<>();
		for (Work work : workQueue) {
			// The decrement comes first: an entry queued with 1 is due on its first pass.
			if (--work.ticks <= 0) due.add(work);
		}
		// Work queued while these run stays in the queue for the next ticks.
		workQueue.removeAll(due);
		due.forEach(work -> work.action.run());
	}

	/**
	 * Forge fires this each time it builds the server's command dispatcher.
	 */
	@SubscribeEvent
	public void registerCommands(RegisterCommandsEvent event) {
		new CheckSectionCommand(event.getDispatcher());
		new ProcessOnloadCommand(event.getDispatcher());
	}
}
