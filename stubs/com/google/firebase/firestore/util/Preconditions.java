/*
 * Returns nothing, where Firestore's checkNotNull returns its argument.
 */
package com.google.firebase.firestore.util;

/** Stand-in for Firestore's Preconditions. */
public final class Preconditions {
    public static void checkNotNull(Object o, String message) {
        if (o == null) throw new NullPointerException(message);
    }
}
