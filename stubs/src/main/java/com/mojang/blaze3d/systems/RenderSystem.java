// Host stand-in (not the game): plain stand-in of RenderSystem for the mod's build and tests.
package com.mojang.blaze3d.systems;

/** Keeps the render state the mod sets; nothing is drawn. */
public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static boolean blend;
    private static boolean defaultBlendFunc;

    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static boolean isDefaultBlendFunc() {
        return defaultBlendFunc;
    }
}
