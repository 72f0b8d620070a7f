package d.c.b.b.a;

/** Plain stand-in for the ads SDK's LoadAdError. */
public class l extends a_2 {
}
