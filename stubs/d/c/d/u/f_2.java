package d.c.d.u;

import com.google.firebase.firestore.FirebaseFirestore;

import d.c.d.u.y.g_2;

/** Stand-in for Firestore's DocumentSnapshot: database (a), key (b), document or null (c). */
public final class f_2 {
    public final FirebaseFirestore a;
    public final g_2 b;
    public final d.c.d.u.y.d_2 c;

    public f_2(FirebaseFirestore a, g_2 b, d.c.d.u.y.d_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** exists() */
    public boolean a() {
        return c != null;
    }

    /** ServerTimestampBehavior */
    public enum a_2 {
        g
    }
}
