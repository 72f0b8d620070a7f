package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;

/** Stand-in for Firestore's DocumentSnapshot: database, key, document or null. */
public final class DocumentSnapshot {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    public final Document doc;

    public DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, Document doc) {
        this.firestore = firestore;
        this.key = key;
        this.doc = doc;
    }

    public boolean exists() {
        return doc != null;
    }

    /**
     * Only NONE; Firestore's enum also has ESTIMATE and PREVIOUS.
     */
    public enum ServerTimestampBehavior {
        NONE;

        public static final ServerTimestampBehavior DEFAULT = NONE;
    }
}
