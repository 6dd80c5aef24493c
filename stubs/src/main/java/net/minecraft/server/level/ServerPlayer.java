// Host stand-in (not the game): plain stand-in of ServerPlayer for the mod's build and tests.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_; // connection, set when the player joins
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.f_20532_, level, name);
    }

    public boolean m_143403_(GameType mode) { // setGameMode
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        this.m_150110_().f_35937_ = mode == GameType.CREATIVE;
        if (mode != GameType.CREATIVE && mode != GameType.SPECTATOR) {
            this.m_150110_().f_35935_ = false;
        }
        return true;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }
}
