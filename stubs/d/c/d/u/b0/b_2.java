package d.c.d.u.b0;

/** Stand-in for the AsyncQueue's wrapper of an enqueued task. */
public final class b_2 implements Runnable {
    private final Runnable task;

    public b_2(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
