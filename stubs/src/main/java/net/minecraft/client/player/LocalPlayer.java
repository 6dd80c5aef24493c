// Host stand-in (not the game): plain stand-in of LocalPlayer for the mod's build and tests.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * The player on the client side. Its position and motion are its own; inventory, equipment and
 * game mode are read from the server player it mirrors (the stand-in does not sync them).
 */
public class LocalPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;
    private Player twin;

    public LocalPlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }

    public void setServerTwin(Player twin) {
        this.twin = twin;
    }

    public Player serverTwin() {
        return twin;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean m_5833_() {
        return twin != null ? twin.m_5833_() : gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return twin != null ? twin.m_7500_() : gameMode == GameType.CREATIVE;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return twin != null ? twin.m_6844_(slot) : super.m_6844_(slot);
    }

    @Override
    public Inventory m_150109_() {
        return twin != null ? twin.m_150109_() : super.m_150109_();
    }

    // closes the open container screen
    public void m_6915_() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.setScreen(null);
    }
}
