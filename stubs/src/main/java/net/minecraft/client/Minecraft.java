// Host stand-in (not the game): plain stand-in of Minecraft for the mod's build and tests.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.sounds.SoundManager;

/** The client: one instance, holding the client level, local player and client systems. */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen screen;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    // one client tick: particles and tickable sounds
    public void m_91398_() {
        f_91061_.tick();
        soundManager.tick();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
