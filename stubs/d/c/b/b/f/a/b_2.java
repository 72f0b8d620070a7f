package d.c.b.b.f.a;

import d.c.b.b.a.k;

/** Plain stand-in for the ads SDK's wrapper around a FullScreenContentCallback. */
public class b_2 {
    public final k a;

    public b_2(k a) {
        this.a = a;
    }
}
