package d.c.b.b.a;

/** Plain stand-in for the ads SDK's FullScreenContentCallback: a() dismissed, b() failed to show, c() shown. */
public abstract class k {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
