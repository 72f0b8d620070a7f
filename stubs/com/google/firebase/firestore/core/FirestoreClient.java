package com.google.firebase.firestore.core;

import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.AsyncQueue;

import org.json.JSONObject;

import stubserver.FirebaseStubServer;

/** Stand-in for FirestoreClient: its async queue and a one-shot document fetch over HTTP. */
public final class FirestoreClient {
    public final AsyncQueue asyncQueue;

    public FirestoreClient(Object context, DatabaseInfo databaseInfo, FirebaseFirestoreSettings settings, Object credentials, AsyncQueue queue, Object metadata) {
        asyncQueue = queue;
    }

    /** The client is never terminated, so it is always usable. */
    public void verifyNotTerminated() {
    }

    Document fetchDocument(ResourcePath path) throws Exception {
        String body = FirebaseStubServer.call("GET", "/documents/" + path.canonicalString(), null);
        return new Document(new JSONObject(body).optJSONObject("fields"));
    }
}
