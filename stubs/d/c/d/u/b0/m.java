package d.c.d.u.b0;

import java.util.concurrent.Executor;

/** Stand-in for Firestore's Executors: a runs in the calling thread. */
public final class m {
    public static final Executor a = Runnable::run;
}
