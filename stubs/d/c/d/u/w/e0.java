package d.c.d.u.w;

import java.util.function.BiConsumer;

/** Stand-in for Firestore's QueryListener: a query and the listener of its results. */
public final class e0 {
    final d0 a;
    final BiConsumer<d.c.d.u.y.d_2, Exception> c;

    public e0(d0 query, j.a_2 options, BiConsumer<d.c.d.u.y.d_2, Exception> listener) {
        a = query;
        c = listener;
    }
}
