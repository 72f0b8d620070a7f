package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.ResourcePath;

/** Stand-in for Firestore's Query: here, one document's path. */
public final class Query {
    final ResourcePath path;

    private Query(ResourcePath path) {
        this.path = path;
    }

    public static Query atPath(ResourcePath path) {
        return new Query(path);
    }
}
