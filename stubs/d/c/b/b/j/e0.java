package d.c.b.b.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Stand-in for the Tasks Task: completes once, with a result (m) or an exception (l). */
public class e0<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public synchronized void m(T value) {
        result = value;
        finish();
    }

    public synchronized void l(Exception e) {
        error = e;
        finish();
    }

    private void finish() {
        done = true;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    public void c(Executor executor, e_2 listener) {
        then(() -> { if (error == null) executor.execute(() -> listener.b(result)); });
    }

    public void b(Executor executor, d_2 listener) {
        then(() -> { if (error != null) executor.execute(() -> listener.d(error)); });
    }

    private synchronized void then(Runnable r) {
        if (done) r.run(); else waiting.add(r);
    }
}
