package d.c.d.u;

import java.util.function.BiConsumer;

/** Stand-in for DocumentReference's listener that turns a fetched document into a snapshot. */
public final class d_2 implements BiConsumer<d.c.d.u.y.d_2, Exception> {
    private final e_2 reference;
    private final c_2 listener;

    public d_2(e_2 reference, c_2 listener) {
        this.reference = reference;
        this.listener = listener;
    }

    @Override
    public void accept(d.c.d.u.y.d_2 document, Exception e) {
        listener.accept(e == null ? new f_2(reference.b, reference.a, document) : null, e);
    }
}
