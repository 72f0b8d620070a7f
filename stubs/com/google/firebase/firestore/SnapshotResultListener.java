package com.google.firebase.firestore;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.BiConsumer;

/** Stand-in for DocumentReference.get's listener: completes the result task once. */
public final class SnapshotResultListener implements BiConsumer<DocumentSnapshot, Exception> {
    private final TaskCompletionSource<DocumentSnapshot> result;

    /**
     * Registration and source are ignored here, unlike in Firestore's own listener.
     */
    public SnapshotResultListener(TaskCompletionSource<DocumentSnapshot> result, TaskCompletionSource<?> registration, Source source) {
        this.result = result;
    }

    @Override
    public void accept(DocumentSnapshot snapshot, Exception e) {
        if (e != null) result.setException(e); else result.setResult(snapshot);
    }
}
