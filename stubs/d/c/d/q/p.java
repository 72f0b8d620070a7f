package d.c.d.q;

/** Stand-in for Firebase's Preconditions. */
public final class p {
    public static void j(Object o, String message) {
        if (o == null) throw new NullPointerException(message);
    }
}
