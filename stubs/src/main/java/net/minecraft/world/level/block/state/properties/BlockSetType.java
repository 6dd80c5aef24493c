// Host stand-in (not the game): plain stand-in of BlockSetType for the mod's build and tests.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

// A family of wooden/stone doors, plates and buttons sharing a sound type.
public record BlockSetType(String name, SoundType f_271136_) {
    public static final BlockSetType f_271479_ = new BlockSetType("stone", SoundType.f_56742_);
}
