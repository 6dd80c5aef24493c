// Host stand-in (not the game): plain stand-in of Event for the mod's build and tests.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) throw new UnsupportedOperationException("not cancelable: " + getClass().getName());
        canceled = cancel;
    }
}
