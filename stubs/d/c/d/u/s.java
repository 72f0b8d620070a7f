package d.c.d.u;

/** Stand-in for Firestore's Source. */
public enum s {
    DEFAULT
}
