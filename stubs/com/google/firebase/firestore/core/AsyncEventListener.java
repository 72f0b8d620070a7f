package com.google.firebase.firestore.core;

import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

/** Stand-in for Firestore's AsyncEventListener: hands each event to its listener on an executor. */
public final class AsyncEventListener<T> implements BiConsumer<T, Exception> {
    private final Executor executor;
    private final BiConsumer<T, Exception> listener;

    public AsyncEventListener(Executor executor, BiConsumer<T, Exception> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(T value, Exception e) {
        executor.execute(() -> listener.accept(value, e));
    }
}
