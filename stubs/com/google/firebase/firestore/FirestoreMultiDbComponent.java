package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firestore's multi-database component: FirebaseFirestore instances by database name. */
public final class FirestoreMultiDbComponent {
    public final Map<String, FirebaseFirestore> instances = new HashMap<>();
    public final FirebaseApp app;
    /** Context, auth provider and metadata provider: none here. */
    public Object context, authProvider, metadataProvider;

    public FirestoreMultiDbComponent(FirebaseApp app) {
        this.app = app;
    }
}
