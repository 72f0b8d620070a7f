package d.c.d.u;

import d.c.b.b.j.i;

import java.util.function.BiConsumer;

/** Stand-in for DocumentReference.get's listener: completes the result task once. */
public final class c_2 implements BiConsumer<f_2, Exception> {
    private final i<f_2> result;

    public c_2(i<f_2> result, i<?> registration, s source) {
        this.result = result;
    }

    @Override
    public void accept(f_2 snapshot, Exception e) {
        if (e != null) result.a.l(e); else result.a.m(snapshot);
    }
}
