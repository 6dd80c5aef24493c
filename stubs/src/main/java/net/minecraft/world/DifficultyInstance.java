// Host stand-in (not the game): plain stand-in of DifficultyInstance for the mod's build and tests.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty m_19048_() { // getDifficulty
        return base;
    }
}
