package d.c.d.u.b0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Firestore's AsyncQueue: one worker thread running tasks in order. */
public final class d_2 {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FirestoreWorker");
        t.setDaemon(true);
        return t;
    });

    public void a(Runnable task) {
        worker.execute(task);
    }
}
