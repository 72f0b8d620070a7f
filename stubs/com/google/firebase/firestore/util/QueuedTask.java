package com.google.firebase.firestore.util;

/** Stand-in for the AsyncQueue's wrapper of an enqueued task. */
public final class QueuedTask implements Runnable {
    private final Runnable task;

    public QueuedTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
