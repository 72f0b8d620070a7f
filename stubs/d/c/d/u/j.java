package d.c.d.u;

/** Stand-in for FirebaseFirestoreSettings (a host, b ssl, c persistence) and its Builder (b_2). */
public final class j {
    public final String a;
    public final boolean b, c;

    j(b_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j && a.equals(((j) o).a) && b == ((j) o).b && c == ((j) o).c;
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    public static final class b_2 {
        public String a = "firestore.googleapis.com";
        public boolean b = true, c = true;

        public j a() {
            return new j(this);
        }
    }
}
