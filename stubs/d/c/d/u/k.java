package d.c.d.u;

import com.google.firebase.firestore.FirebaseFirestore;

import d.c.d.d_2;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firestore's multi-database component: FirebaseFirestore instances by database name. */
public final class k {
    public final Map<String, FirebaseFirestore> a = new HashMap<>();
    public final d_2 b_4;
    /** Context, auth provider and metadata provider: none here. */
    public Object c, d, e;

    public k(d_2 app) {
        b_4 = app;
    }
}
