package d.c.b.b.a;

/** Plain stand-in for the ads SDK's AdError. */
public class a_2 {
}
