package b.w.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import d.c.c.e.a.b_2;

/**
 * Hands the given future to the worker's future, or calls b() on the worker instead when its
 * j_2 flag is set.
 */
public class a_2 implements Runnable {

    public final ConstraintTrackingWorker e;

    public final b_2 d;


    public a_2(ConstraintTrackingWorker worker, b_2 result) {
        this.e = worker;
        this.d = result;
    }

    @Override
    public void run() {
        // Guarded by the worker's lock.
        synchronized (e.i) {
            if (e.j_2) {
                e.b();
            } else {
                e.k.n(d);
            }
        }
    }
}
