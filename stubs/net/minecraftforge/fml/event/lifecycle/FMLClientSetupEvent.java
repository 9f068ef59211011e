// Stand-in for Forge 47's FMLClientSetupEvent (not the real class): keeps enqueued work until the host runs it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {}
    private final List<Work> work = new ArrayList<>();

    /**
     * Work only waits in this stub until the host calls runEnqueuedWork, whereas Forge runs it on
     * the main thread after the event by itself.
     */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(new Work(task, done));
        return done;
    }

    /** Host side: runs the enqueued work in order on the calling (main) thread. */
    public void runEnqueuedWork() {
        List<Work> pending = new ArrayList<>(work);
        work.clear();
        for (Work w : pending) {
            try { w.task().run(); w.done().complete(null); }
            catch (RuntimeException | Error e) { w.done().completeExceptionally(e); throw e; }
        }
    }
}
