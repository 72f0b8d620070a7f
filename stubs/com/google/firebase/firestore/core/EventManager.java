package com.google.firebase.firestore.core;

/** Stand-in for Firestore's EventManager, holding its ListenOptions. */
public final class EventManager {
    public static final class ListenOptions {
        public boolean includeDocumentMetadataChanges, includeQueryMetadataChanges, waitForSyncWhenOnline;
    }
}
