package d.c.d.u.w;

/** Stand-in for FirestoreClient.listen's task: fetches the query's document once and reports it. */
public final class p implements Runnable {
    private final r client;
    private final e0 listener;

    public p(r client, e0 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        d.c.d.u.y.d_2 document = null;
        Exception error = null;
        try {
            document = client.a(listener.a.a);
        } catch (Exception e) {
            error = e;
        }
        listener.c.accept(document, error);
    }
}
