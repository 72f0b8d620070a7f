package com.google.firebase.firestore.core;

/** Stand-in for Firestore's DatabaseInfo (the server address is the stand-in server's setting). */
public final class DatabaseInfo {
    public DatabaseInfo(String databaseId, String persistenceKey, String host, boolean ssl) {
    }
}
