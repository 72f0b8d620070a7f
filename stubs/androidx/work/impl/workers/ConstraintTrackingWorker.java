package androidx.work.impl.workers;

import androidx.work.impl.utils.futures.SettableFuture;

/** Stand-in for WorkManager's ConstraintTrackingWorker: its lock, its "constraints changed" flag and its own future. */
public class ConstraintTrackingWorker {
    public static final String RETRY = "retry";
    public final Object i = new Object();
    public volatile boolean j_2;
    public final SettableFuture<Object> k = new SettableFuture<>();

    /** Settles the worker's future as "retry". */
    public void b() {
        k.complete(RETRY);
    }
}
