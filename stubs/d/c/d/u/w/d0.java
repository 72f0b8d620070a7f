package d.c.d.u.w;

import d.c.d.u.y.m;

/** Stand-in for Firestore's Query: here, one document's path. */
public final class d0 {
    final m a;

    private d0(m path) {
        a = path;
    }

    public static d0 a(m path) {
        return new d0(path);
    }
}
