// Host stand-in (not the game): plain stand-in of ChatFormatting for the mod's build and tests.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA(false), DARK_RED(false), BOLD(true);

    private final boolean isFormat;

    ChatFormatting(boolean isFormat) { this.isFormat = isFormat; }

    /** True for a style (bold, ...), false for a colour. */
    public boolean isFormat() { return isFormat; }
}
