package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;

import java.util.function.BiConsumer;

/** Stand-in for DocumentReference's listener that turns a fetched document into a snapshot. */
public final class DocumentSnapshotListener implements BiConsumer<Document, Exception> {
    private final DocumentReference reference;
    private final SnapshotResultListener listener;

    public DocumentSnapshotListener(DocumentReference reference, SnapshotResultListener listener) {
        this.reference = reference;
        this.listener = listener;
    }

    @Override
    public void accept(Document document, Exception e) {
        listener.accept(e == null ? new DocumentSnapshot(reference.firestore, reference.key, document) : null, e);
    }
}
