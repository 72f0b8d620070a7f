/*
 * Checks both branches of DelegateFutureListener.run on real ConstraintTrackingWorker instances
 * under Robolectric. With constraints met, the worker's future takes the inner future's success.
 * With the unmet flag set, it resolves to retry.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegateFutureListenerTest {
    private static ConstraintTrackingWorker worker() {
        // Each call builds a fresh worker with a random id and empty input data, so each branch
        // starts from its own unset future.
        return new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), null, 0, null, null, null, null, null));
    }

    @Test
    public void handsTheFutureOnOrRetriesWhenConstraintsAreUnmet() throws Exception {
        SettableFuture<ListenableWorker.Result> done = SettableFuture.create();
        // The inner future is completed before run, so mFuture.get() returns at once instead of
        // blocking.
        done.set(ListenableWorker.Result.success());

        ConstraintTrackingWorker worker = worker();
        new DelegateFutureListener(worker, done).run();
        assertEquals(ListenableWorker.Result.success(), worker.mFuture.get());

        ConstraintTrackingWorker unmet = worker();
        unmet.mAreConstraintsUnmet = true;
        new DelegateFutureListener(unmet, done).run();
        assertEquals(ListenableWorker.Result.retry(), unmet.mFuture.get());
    }
}
