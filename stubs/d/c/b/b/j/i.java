package d.c.b.b.j;

/** Stand-in for the Tasks TaskCompletionSource: holds the task it completes. */
public class i<T> {
    public final e0<T> a = new e0<>();
}
