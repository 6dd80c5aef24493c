// Host stand-in (not the game): plain stand-in of ParallelDispatchEvent for the mod's build and tests.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    /** Work meant for the main thread; there is one thread here, so it runs at once (a failure is thrown to the caller). */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
