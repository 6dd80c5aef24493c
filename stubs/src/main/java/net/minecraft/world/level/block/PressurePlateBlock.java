// Host stand-in (not the game): plain stand-in of PressurePlateBlock for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PressurePlateBlock extends Block {
    public enum Sensitivity { EVERYTHING, MOBS }

    private final Sensitivity sensitivity;

    public PressurePlateBlock(Sensitivity sensitivity, BlockBehaviour.Properties properties) { super(properties); this.sensitivity = sensitivity; }

    public Sensitivity sensitivity() { return sensitivity; }
}
