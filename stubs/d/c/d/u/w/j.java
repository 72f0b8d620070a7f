package d.c.d.u.w;

/** Stand-in for Firestore's EventManager, holding its ListenOptions (a_2). */
public final class j {
    public static final class a_2 {
        public boolean a, b, c;
    }
}
