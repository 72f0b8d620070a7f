package d.c.b.b.a.y;

import d.c.b.b.a.l;

/** Plain stand-in for the ads SDK's interstitial load callback: a() failed, b() loaded. */
public abstract class b_2 {
    public abstract void a(l error);

    public abstract void b(Object ad);
}
