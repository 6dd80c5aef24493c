// Host stand-in (not the game): plain stand-in of BakedModel for the mod's build and tests.
package net.minecraft.client.resources.model;

/** A model ready to draw. */
public interface BakedModel {
}
