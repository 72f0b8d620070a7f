package com.google.firebase.firestore;

/** Stand-in for Firestore's Source. */
public enum Source {
    DEFAULT
}
