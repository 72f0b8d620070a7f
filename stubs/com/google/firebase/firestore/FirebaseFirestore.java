package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;

/** Stand-in for FirebaseFirestore: database id (also the lock), settings, client and async queue. */
public class FirebaseFirestore {
    public Object context, authProvider, metadataProvider;
    public String databaseId, persistenceKey;
    public AsyncQueue asyncQueue;
    public FirebaseFirestoreSettings settings;
    public FirestoreClient client;

    public static FirebaseFirestore newInstance(Object context, FirebaseApp app, Object authProvider, String database, FirestoreMultiDbComponent registry, Object metadataProvider) {
        FirebaseFirestore firestore = new FirebaseFirestore();
        firestore.context = context;
        firestore.databaseId = database;
        // Fixed here; Firestore takes the app's name, "[DEFAULT]" only for the default app.
        firestore.persistenceKey = "[DEFAULT]";
        firestore.authProvider = authProvider;
        firestore.asyncQueue = new AsyncQueue();
        firestore.settings = new FirebaseFirestoreSettings.Builder().build();
        firestore.metadataProvider = metadataProvider;
        return firestore;
    }
}
