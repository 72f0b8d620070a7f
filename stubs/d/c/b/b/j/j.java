package d.c.b.b.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for the Tasks TaskExecutors: a runs on the main thread. */
public final class j {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
