package d.c.d.u;

import com.google.firebase.firestore.FirebaseFirestore;

import d.c.d.u.y.g_2;

/** Stand-in for Firestore's DocumentReference: a key (a) in a database (b). */
public final class e_2 {
    public final g_2 a;
    public final FirebaseFirestore b;

    public e_2(g_2 a, FirebaseFirestore b) {
        this.a = a;
        this.b = b;
    }
}
