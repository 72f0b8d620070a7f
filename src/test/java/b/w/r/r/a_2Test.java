package b.w.r.r;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import org.junit.Test;

public class a_2Test {
    @Test
    public void handsTheFutureOnOrRetriesWhenFlagged() throws Exception {
        SettableFuture<Object> done = new SettableFuture<>();
        done.complete("success");

        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        new a_2(worker, done).run();
        assertEquals("success", worker.k.get());

        ConstraintTrackingWorker flagged = new ConstraintTrackingWorker();
        flagged.j_2 = true;
        new a_2(flagged, done).run();
        assertEquals(ConstraintTrackingWorker.RETRY, flagged.k.get());
    }
}
