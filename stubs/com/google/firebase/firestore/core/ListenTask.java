/*
 * A missing document reaches the listener as an exception, not as Firestore's nonexistent
 * snapshot.
 */
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

/** Stand-in for FirestoreClient.listen's task: fetches the query's document once and reports it. */
public final class ListenTask implements Runnable {
    private final FirestoreClient client;
    private final QueryListener listener;

    public ListenTask(FirestoreClient client, QueryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        Document document = null;
        Exception error = null;
        try {
            document = client.fetchDocument(listener.query.path);
        } catch (Exception e) {
            error = e;
        }
        listener.listener.accept(document, error);
    }
}
