package com.google.firebase.firestore;

/** Stand-in for FirebaseFirestoreSettings and its Builder. */
public final class FirebaseFirestoreSettings {
    public final String host;
    public final boolean sslEnabled, persistenceEnabled;

    FirebaseFirestoreSettings(Builder builder) {
        host = builder.host;
        sslEnabled = builder.sslEnabled;
        persistenceEnabled = builder.persistenceEnabled;
    }

    /**
     * Firestore's equals also compares cache size and local cache settings, which this stub does
     * not keep.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseFirestoreSettings && host.equals(((FirebaseFirestoreSettings) o).host)
                && sslEnabled == ((FirebaseFirestoreSettings) o).sslEnabled
                && persistenceEnabled == ((FirebaseFirestoreSettings) o).persistenceEnabled;
    }

    @Override
    public int hashCode() {
        return host.hashCode();
    }

    public static final class Builder {
        public String host = "firestore.googleapis.com";
        public boolean sslEnabled = true, persistenceEnabled = true;

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
