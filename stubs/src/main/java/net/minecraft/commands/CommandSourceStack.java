// Host stand-in (not the game): plain stand-in of CommandSourceStack for the mod's build and tests.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player, or the console (player null). Feedback sent to it is kept in output. */
public class CommandSourceStack {
    private final ServerLevel level;
    @Nullable
    private final ServerPlayer player;
    public final List<Component> output = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, @Nullable ServerPlayer player) {
        this.level = level;
        this.player = player;
    }

    /** getPlayer: null for the console. */
    @Nullable
    public ServerPlayer m_230896_() { return player; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendSuccess; allowLogging would also tell the operators. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        output.add(message.get());
    }
}
