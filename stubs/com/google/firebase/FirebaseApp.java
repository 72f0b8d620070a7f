package com.google.firebase;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.firestore.FirestoreMultiDbComponent;

/** Stand-in for FirebaseApp: the default app and its component registry (componentRuntime). */
public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    public final ComponentRuntime componentRuntime = new ComponentRuntime(new FirestoreMultiDbComponent(this));

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The app is never deleted, so it is always usable. */
    public void checkNotDeleted() {
    }
}
