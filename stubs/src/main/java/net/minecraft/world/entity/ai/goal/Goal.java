// Host stand-in (not the game): plain stand-in of Goal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_(); // canUse

    public boolean m_8045_() { // canContinueToUse
        return this.m_8036_();
    }

    public void m_8056_() { // start
    }

    public void m_8041_() { // stop
    }

    public void m_8037_() { // tick
    }

    public boolean m_183429_() { // requiresUpdateEveryTick
        return false;
    }

    // Goals not ticked every game tick get half the delay, rounded up.
    protected int m_183277_(int ticks) { // adjustedTickDelay
        return this.m_183429_() ? ticks : (ticks + 1) / 2;
    }

    public void m_7021_(EnumSet<Flag> flags) { // setFlags
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() { // getFlags
        return flags;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
