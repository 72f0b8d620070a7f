package d.a.a.a;

public final class a_2 {
    public static int l(int a, int b, int c, int d) {
        return (a + b) * c + d;
    }
}
