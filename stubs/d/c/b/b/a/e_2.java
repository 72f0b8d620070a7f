package d.c.b.b.a;

/** Plain stand-in for the ads SDK's AdRequest and its builder. */
public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
