package d.c.d;

import d.c.d.u.k;

/** Stand-in for FirebaseApp: the default app and its component registry (d_5). */
public final class d_2 {
    private static final d_2 DEFAULT = new d_2();
    private final k firestore = new k(this);
    public final a_2 d_5 = new a_2();

    public static d_2 b() {
        return DEFAULT;
    }

    /** The app is never deleted, so it is always usable. */
    public void a() {
    }

    public final class a_2 {
        public <T> T a(Class<T> type) {
            return type.isInstance(firestore) ? type.cast(firestore) : null;
        }
    }
}
