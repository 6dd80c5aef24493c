// Host stand-in (not the game): plain stand-in of GoalSelector for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

// Goals kept by priority (lower runs first). Every other tick goals are stopped and started and all
// running goals tick; in between only those that ask for every tick do.
public class GoalSelector {
    public static final class Entry {
        public final int priority;
        public final Goal goal;
        private boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public boolean isRunning() {
            return running;
        }
    }

    private final List<Entry> goals = new ArrayList<>();
    private int tickCount;

    public void m_25352_(int priority, Goal goal) { // addGoal
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) {
            ++i;
        }
        goals.add(i, new Entry(priority, goal));
    }

    public List<Entry> goals() {
        return goals;
    }

    public void tick() {
        boolean full = (tickCount++ & 1) == 0;
        if (full) {
            for (Entry e : goals) {
                if (e.running && !e.goal.m_8045_()) {
                    stop(e);
                }
            }
            for (Entry e : goals) {
                if (!e.running && canReplace(e) && e.goal.m_8036_()) {
                    for (Entry other : goals) {
                        if (other.running && other != e && overlaps(e, other)) {
                            stop(other);
                        }
                    }
                    e.running = true;
                    e.goal.m_8056_();
                }
            }
        }
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && (full || e.goal.m_183429_())) {
                e.goal.m_8037_();
            }
        }
    }

    // A goal may start unless a running goal of equal or better priority holds one of its flags.
    private boolean canReplace(Entry e) {
        for (Entry other : goals) {
            if (other.running && other != e && overlaps(e, other) && other.priority <= e.priority) {
                return false;
            }
        }
        return true;
    }

    private static boolean overlaps(Entry a, Entry b) {
        for (Goal.Flag flag : a.goal.m_7684_()) {
            if (b.goal.m_7684_().contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
    }
}
