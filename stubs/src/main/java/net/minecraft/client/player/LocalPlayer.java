// Host stand-in (not the game): plain stand-in of LocalPlayer for the mod's build and tests.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The player on the client side. */
public class LocalPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    // closes the open container screen
    public void m_6915_() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.setScreen(null);
    }
}
