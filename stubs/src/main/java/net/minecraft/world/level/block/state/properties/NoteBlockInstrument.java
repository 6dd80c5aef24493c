// Host stand-in (not the game): plain stand-in of NoteBlockInstrument for the mod's build and tests.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP, BASS
}
