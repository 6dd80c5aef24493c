// Host stand-in (not the game): plain stand-in of GoalSelector for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    public record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        goals.add(new Entry(priority, goal));
    }

    public List<Entry> goals() {
        return goals;
    }
}
