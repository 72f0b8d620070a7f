package com.google.firebase.firestore.util;

import java.util.concurrent.ExecutorService;

/** Stand-in for Firestore's AsyncQueue: one worker thread running tasks in order. */
public final class AsyncQueue {
    private final ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FirestoreWorker");
        t.setDaemon(true);
        return t;
    });

    public void enqueueAndForget(Runnable task) {
        worker.execute(task);
    }
}
