package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

import java.util.function.BiConsumer;

/** Stand-in for Firestore's QueryListener: a query and the listener of its results. */
public final class QueryListener {
    final Query query;
    final BiConsumer<Document, Exception> listener;

    public QueryListener(Query query, EventManager.ListenOptions options, BiConsumer<Document, Exception> listener) {
        this.query = query;
        this.listener = listener;
    }
}
