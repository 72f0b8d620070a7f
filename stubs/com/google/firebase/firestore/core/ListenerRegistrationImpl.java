package com.google.firebase.firestore.core;

/** Stand-in for Firestore's ListenerRegistration (the one-shot fetch has nothing to remove). */
public final class ListenerRegistrationImpl {
    public ListenerRegistrationImpl(FirestoreClient client, QueryListener listener, AsyncEventListener<?> asyncListener) {
    }
}
