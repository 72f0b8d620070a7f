package d.c.d.u.w;

/** Stand-in for Firestore's ListenerRegistration (the one-shot fetch has nothing to remove). */
public final class y {
    public y(r client, e0 listener, d_2<?> asyncListener) {
    }
}
