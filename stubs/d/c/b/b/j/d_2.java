package d.c.b.b.j;

/** Stand-in for the Tasks failure listener (OnFailureListener). */
public interface d_2 {
    void d(Exception e);
}
