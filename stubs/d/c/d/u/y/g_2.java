package d.c.d.u.y;

/** Stand-in for Firestore's DocumentKey: the document's path (d_5). */
public final class g_2 {
    public final m d_5;

    public g_2(m path) {
        d_5 = path;
    }
}
