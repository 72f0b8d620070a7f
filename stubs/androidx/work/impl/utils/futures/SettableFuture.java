package androidx.work.impl.utils.futures;

import d.c.c.e.a.b_2;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Stand-in for WorkManager's settable future: set directly, or made to take on another future's outcome. */
public class SettableFuture<V> extends CompletableFuture<V> implements b_2<V> {
    @Override
    public void a(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }

    public boolean n(b_2<? extends V> future) {
        future.a(() -> {
            try {
                complete(future.get());
            } catch (ExecutionException e) {
                completeExceptionally(e.getCause());
            } catch (Exception e) {
                completeExceptionally(e);
            }
        }, Runnable::run);
        return true;
    }
}
