package d.c.d.u.w;

/** Stand-in for Firestore's DatabaseInfo (the server address is the stand-in server's setting). */
public final class g_2 {
    public g_2(String databaseId, String persistenceKey, String host, boolean ssl) {
    }
}
