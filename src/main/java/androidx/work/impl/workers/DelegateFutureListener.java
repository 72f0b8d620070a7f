package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Hands the given future to the worker's future, or calls setFutureRetry() on the worker instead
 * when its constraints are unmet.
 */
public class DelegateFutureListener implements Runnable {

    public final ConstraintTrackingWorker worker;

    public final ListenableFuture innerFuture;


    public DelegateFutureListener(ConstraintTrackingWorker worker, ListenableFuture innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public void run() {
        // Guarded by the worker's lock.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(innerFuture);
            }
        }
    }
}
