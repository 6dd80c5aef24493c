// Host stand-in (not the game): plain stand-in of BossEvent for the mod's build and tests.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * The id is kept but nothing here reads it back, unlike the game's BossEvent, which exposes it
     * through getId.
     */
    private final UUID id;
    protected Component f_18840_; // name
    protected float f_146638_; // progress, 0..1
    protected BossBarColor f_18842_; // color
    protected BossBarOverlay f_18843_; // overlay
    protected boolean f_18844_; // darkenScreen

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    public Component m_18861_() { // getName
        return f_18840_;
    }

    public void m_6456_(Component name) { // setName
        this.f_18840_ = name;
    }

    public float m_142717_() { // getProgress
        return f_146638_;
    }

    public void m_142711_(float progress) { // setProgress
        this.f_146638_ = progress;
    }

    public BossEvent m_7003_(boolean darkenScreen) { // setDarkenScreen
        this.f_18844_ = darkenScreen;
        return this;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
