package d.c.d.u;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.BiConsumer;

/** Stand-in for DocumentReference.get's listener: completes the result task once. */
public final class c_2 implements BiConsumer<f_2, Exception> {
    private final TaskCompletionSource<f_2> result;

    public c_2(TaskCompletionSource<f_2> result, TaskCompletionSource<?> registration, s source) {
        this.result = result;
    }

    @Override
    public void accept(f_2 snapshot, Exception e) {
        if (e != null) result.setException(e); else result.setResult(snapshot);
    }
}
