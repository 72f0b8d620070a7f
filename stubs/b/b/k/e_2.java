package b.b.k;

/** Stand-in for the AppCompat activity base: the framework Activity does the work. */
public class e_2 extends android.app.Activity {
}
