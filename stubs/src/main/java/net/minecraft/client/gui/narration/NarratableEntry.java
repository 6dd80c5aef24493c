// Host stand-in (not the game): plain stand-in of NarratableEntry for the mod's build and tests.
package net.minecraft.client.gui.narration;

/** Something the narrator can read. */
public interface NarratableEntry {
}
