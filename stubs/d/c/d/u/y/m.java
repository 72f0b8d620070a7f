package d.c.d.u.y;

import java.util.Arrays;

/** Stand-in for Firestore's ResourcePath: slash-separated segments. */
public final class m {
    private final String[] segments;

    private m(String[] segments) {
        this.segments = segments;
    }

    public static m w(String path) {
        return new m(Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new));
    }

    /** length() */
    public int o() {
        return segments.length;
    }

    /** canonicalString() */
    public String e() {
        return String.join("/", segments);
    }
}
