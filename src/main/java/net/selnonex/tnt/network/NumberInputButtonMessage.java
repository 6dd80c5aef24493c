/*
 * Carries a button press from the number input screen to the server as four ints: the button id,
 * then the block position. The reading constructor and buffer must use the same order. The handler
 * queues the action on the server's main thread and marks the packet handled. Only button 0 does
 * anything: it runs InputGUIProcedure with the sender's level, the position and the shared
 * NumberInputMenu.guistate map.
 */
package net.selnonex.tnt.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.procedures.InputGUIProcedure;
import net.selnonex.tnt.world.inventory.NumberInputMenu;

/**
 * Sent to the server when a button of the radius screen is pressed.
 */
public class NumberInputButtonMessage {
	private final int buttonID, x, y, z;

	public NumberInputButtonMessage(FriendlyByteBuf buffer) {
		// Reads button, x, y and z in the same order buffer writes them. Any change of order on
		// one side would shift every field.
		this(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt());
	}

	public NumberInputButtonMessage(int buttonID, int x, int y, int z) {
		this.buttonID = buttonID;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static void buffer(NumberInputButtonMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}

	public static void handler(NumberInputButtonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The sender and the fields are read inside the queued task, so the procedure runs on the
		// server's main thread rather than on the network thread.
		context.enqueueWork(() -> handleButtonAction(context.getSender(), message.buttonID, message.x, message.y, message.z));
		context.setPacketHandled(true);
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		// Any other button id is ignored.
		if (buttonID == 0)
			InputGUIProcedure.execute(entity.m_9236_(), x, y, z, NumberInputMenu.guistate, entity);
	}
}
