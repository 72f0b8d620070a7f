package d.c.b.b.j;

/** Stand-in for the Tasks success listener (OnSuccessListener). */
public interface e_2 {
    void b(Object result);
}
